/*
 * Saves a bitmap as a full-quality JPEG in a folder named after the app at the root of external
 * storage. It then tells the media scanner about the new file and keeps its Uri. saveBitmap
 * returns false if storage is not mounted or if any exception occurs, and shows a toast in both
 * the saved and unmounted cases.
 */
package com.wellania.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.wellania.paint.effect.pintar.effecto.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class ImageSaver
{
  private Context context;
  private Uri savedUri;

  public ImageSaver(Context context)
  {
    this.context = context;
  }

  public final boolean saveBitmap(Bitmap bitmap)
  {
    boolean blnSaved = true;
    try {
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            File folder = new File(Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.app_name));
            if(!folder.exists()) {
                folder.mkdir();
            }

            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // The image is compressed fully into memory first, then written to the file in one
            // call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
            // The name joins the app name and the current time in milliseconds, so saves made in
            // different milliseconds do not collide.
            File imageFile = new File(folder.toString(), context.getString(R.string.app_name) + System.currentTimeMillis() + ".jpg");
            // The Uri is stored before the write. After a failed write, getSavedUri still returns
            // the attempted file.
            savedUri = Uri.fromFile(imageFile);
            FileOutputStream fileoutputstream = new FileOutputStream(imageFile);
            try {
                fileoutputstream.write(byteStream.toByteArray());
                fileoutputstream.flush();
            } finally {
                fileoutputstream.close();
            }

            Toast.makeText(context, "file saved to:" + folder, Toast.LENGTH_LONG).show();

            // The scan broadcast makes the new file visible to gallery apps.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedUri));
        }
        else{
            Toast.makeText(context, "Please insert SD card!!", Toast.LENGTH_SHORT).show();

            blnSaved = false;
        }

    }catch (Exception exception) {
        blnSaved = false;
        exception.printStackTrace();
    }

    return blnSaved;
  }

  public final Uri getSavedUri() {
    return savedUri;
  }
}
