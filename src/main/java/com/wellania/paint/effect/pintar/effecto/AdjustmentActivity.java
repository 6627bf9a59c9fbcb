/*
 * Loads the image from the intent's data URI at a reduced sample size and turns it upright using
 * MediaStore or EXIF orientation. It then shows the image in a ZoomImageView inside a square
 * layout. onClick renders whatever resizeView shows when OK is pressed, so it relies on onCreate
 * having set the view up. OK draws the view into an RGB_565 bitmap, writes it as PNG to the cache
 * and starts PaintActivity with that path before finishing, while cancel only finishes. Screen
 * width and height live in static fields filled in onCreate.
 */
package com.wellania.paint.effect.pintar.effecto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ads.AdManager;
import com.wellania.tools.ZoomImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the image from the launching intent's data URI in a zoomable square view. On OK it renders
 * that view into a bitmap and hands it to PaintActivity as the path of a PNG file.
 */
public class AdjustmentActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Set from the default display in onCreate; being static, these hold whatever the last created
	 * instance wrote.
	 */
	public static int screenWidth;
	static int screenHeight;
	public static int resizeSize;
	ZoomImageView resizeView;
	/**
	 * Decoded source bitmap; after a rotation it is recycled and nulled, and only the rotated copy
	 * held by the view stays in use.
	 */
	private Bitmap tempBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adjustment);

		AdManager ad = new AdManager(this);
		AdManager.loadBannerAd(AdjustmentActivity.this);
		ad.loadInterstitial();

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		findViewById(R.id.ok_resize).setOnClickListener(this);
		findViewById(R.id.cancel_resize).setOnClickListener(this);

		// Grows linearly with screen width: at 1080 px, (1080 + 260) * 1.2 / 180 = 8.93, truncated
		// to 8.
		resizeSize = (int) ((screenWidth + 260) * 1.2F / 180F);

		try {
			Uri imageUri = getIntent().getData();
			// With no data URI nothing is decoded and resizeView stays null, so OK later only
			// shows the progress view and keeps the activity open.
			if (imageUri != null) {
				resizeView = new ZoomImageView(getApplicationContext());
				float orientation = getImageOrientation(this, imageUri);
				Log.i("check", "URI:" + imageUri);
				// Requests about 1.5 screen widths in both directions, e.g. 1620 x 1620 on a 1080
				// px wide screen.
				tempBitmap = decodeSampledBitmap(imageUri,
						screenWidth + (screenWidth / 2),
						screenWidth + (screenWidth / 2));
				// Null means the decode failed (missing file, IO error or unreadable data), so the
				// activity closes instead of showing an empty view.
				if (tempBitmap == null) {
					Toast.makeText(this, "Please try again!!",
							Toast.LENGTH_LONG).show();
					System.gc();
					finish();
					return;
				}
				Log.i("check", "tempBitmap:" + tempBitmap.getWidth() + ":"
						+ tempBitmap.getWidth());
				RelativeLayout resizedImageLayout = (RelativeLayout) findViewById(R.id.resized_image_layout);
				resizedImageLayout.removeAllViews();
				// The image area is a square as wide as the screen less 10 dp, placed 5 dp below
				// its parent's top and centred horizontally.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						screenWidth - dpToPx(10), screenWidth - dpToPx(10));
				params.topMargin = dpToPx(5);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				resizedImageLayout.setLayoutParams(params);
				resizedImageLayout.addView(resizeView);
				// Only 90, 180 or 270 reach this branch; for 90 and 270 the rotated copy has width
				// and height swapped.
				if (orientation != 0F) {

					Bitmap rotated = rotateBitmap(tempBitmap, (int) orientation);
					tempBitmap.recycle();
					tempBitmap = null;
					resizeView.bitmap = rotated;
					resizeView.fitToView();
				} else {
					resizeView.bitmap = tempBitmap;
					resizeView.fitToView();
				}
			}
		} catch (Exception e) {
			Toast.makeText(this, "Some  Problem Occured!! Please try again",
					Toast.LENGTH_LONG).show();
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		// OK after a successful start and cancel both break to finish() below; the early returns
		// keep the activity open with the progress view still visible.
		switch (v.getId()) {
		case R.id.ok_resize:
			findViewById(R.id.progress).setVisibility(View.VISIBLE);
			if (resizeView != null) {

				// Forces an exact measure and layout at the view's layout-param size, so getWidth
				// and getHeight below give the size that gets drawn.
				resizeView.measure(View.MeasureSpec.makeMeasureSpec(
						resizeView.getLayoutParams().width,
						View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(
								resizeView.getLayoutParams().height,
								View.MeasureSpec.EXACTLY));
				resizeView.layout(0, 0, resizeView.getMeasuredWidth(),
						resizeView.getMeasuredHeight());

				// RGB_565 has no alpha channel and uses 2 bytes per pixel, so any transparent area
				// comes out opaque.
				Bitmap resizedBitmap = Bitmap.createBitmap(

				resizeView.getWidth(), resizeView.getHeight(),
						Bitmap.Config.RGB_565);
				Canvas bitmapholder = new Canvas(resizedBitmap);
				resizeView.draw(bitmapholder);

				if (resizedBitmap != null) {
					// The PNG goes through a file in the cache, as an intent could not carry its bytes.
					File imageFile = new File(getCacheDir(), "image.png");
					try {
						FileOutputStream fos = new FileOutputStream(imageFile);
						resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.close();
					} catch (IOException e) {
						Toast.makeText(this, "Some  Problem Occured!! Please try again",
								Toast.LENGTH_LONG).show();
						return;
					}
					Intent i = new Intent(this, PaintActivity.class);
					i.putExtra("image", imageFile.getPath());
					startActivity(i);
					break;
				}

			}
			return;
		case R.id.cancel_resize:

			break;

		default:

			return;
		}

		finish();
	}

	private int dpToPx(float dp) {
		Resources r = this.getResources();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				r.getDisplayMetrics());
	}

	/**
	 * Reads the stream twice: first with inJustDecodeBounds to get only the size, then reopens it
	 * to decode pixels at the chosen sample size. It returns null on a missing file (after a
	 * toast) or on any IO error.
	 */
	private final Bitmap decodeSampledBitmap(Uri imageUri, int reqWidth,
			int reqHeight) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			InputStream stream = getContentResolver().openInputStream(imageUri);
			BitmapFactory.decodeStream(stream, null, options);
			stream.close();
			final int photosHeight = options.outHeight;
			final int photosWidth = options.outWidth;
			int inSampleSize = 1;
			// The factor comes from the shorter side. A 4000 x 3000 photo with 1620 requested
			// gives round(3000 / 1620) = 2, about 2000 x 1500. BitmapFactory rounds factors that
			// are not powers of two down to one.
			if (photosHeight > reqHeight || photosWidth > reqWidth) {
				if (photosWidth > photosHeight) {
					inSampleSize = Math.round((float) photosHeight
							/ (float) reqHeight);
				} else {
					inSampleSize = Math.round((float) photosWidth
							/ (float) reqWidth);
				}
			}
			options.inSampleSize = inSampleSize;
			options.inJustDecodeBounds = false;

			stream = getContentResolver().openInputStream(imageUri);
			bitmap = BitmapFactory.decodeStream(stream, null, options);
			stream.close();
		} catch (FileNotFoundException e) {
			Log.e("check", "decodeBitmap: " + e.toString());
			Toast.makeText(
					getApplicationContext(),
					"The file doesnot exist on phone. Please download it and then try",
					Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Log.e("check", "decodeBitmap: " + e.toString());
		}
		return bitmap;
	}

	/**
	 * Rotates about the centre, and createBitmap shifts the result so it starts at the origin.
	 * When a new bitmap is produced the input is recycled, so callers must use only the returned
	 * one. Zero degrees or a null bitmap returns the input unchanged.
	 */
	private static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		if (degrees != 0 && bitmap != null) {
			Matrix m = new Matrix();
			m.setRotate(degrees, (float) bitmap.getWidth() / 2,
					(float) bitmap.getHeight() / 2);
			try {
				Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), m, true);
				if (bitmap != b2) {
					bitmap.recycle();
					bitmap = b2;
				}
			} catch (OutOfMemoryError ex) {

				throw ex;
			}
		}
		return bitmap;
	}

	/**
	 * Returns the clockwise degrees needed to turn the image upright. Content URIs read the
	 * MediaStore orientation column and file URIs map the EXIF 90/180/270 tags. Every other case
	 * gives 0, including other schemes, flipped EXIF values and a failed read.
	 */
	private static float getImageOrientation(final Context context,
			final Uri photoUri) {

		float rotate = 0;

		if (photoUri.getScheme().equals("content")) {
			String[] orientationColumn = { MediaStore.Images.Media.ORIENTATION };
			Cursor cur = context.getContentResolver().query(photoUri,
					orientationColumn, null, null, null);
			if (cur != null) {
				if (cur.moveToFirst()) {
					rotate = cur.getInt(0);
				}
				cur.close();
			}
		} else if (photoUri.getScheme().equals("file")) {
			ExifInterface imgParams;
			try {
				imgParams = new ExifInterface(photoUri.getPath());
				int orientation = imgParams.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);

				if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					rotate = 90;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
					rotate = 180;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					rotate = 270;
				}
			} catch (IOException e) {
				Log.e("Image", "Error checking exif", e);
			}
		}

		return rotate;
	}
}
