/*
 * Robolectric tests of the adjust screen. Each test writes a JPEG to a temporary folder and opens
 * AdjustmentActivity on its file URI. It then checks what the screen loads, what it hands to
 * PaintActivity through the "image" file-path extra, and what it does on bad input and on cancel.
 * MainActivityTest reuses photo for its gallery.
 */
package com.wellania.paint.effect.pintar.effecto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdjustmentActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A 60 x 30 JPEG, red above blue, with the given EXIF orientation. */
	static File photo(File dir, int orientation) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Blue fills the whole bitmap first, then the clip limits the red fill to the top 15 rows,
		// so the top half is red and the bottom half blue.
		canvas.drawColor(Color.BLUE);
		canvas.clipRect(0, 0, 60, 15);
		canvas.drawColor(Color.RED);
		File file = new File(dir, "photo.jpg");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		// The orientation tag is written into the saved file afterwards, because compress writes
		// plain JPEG data with no orientation tag of its own.
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
		return file;
	}

	static AdjustmentActivity open(Uri uri) {
		// setup() drives create, start, resume and visible, so the screen has loaded its bitmap,
		// or given up, before the test looks.
		return Robolectric.buildActivity(AdjustmentActivity.class, new Intent().setData(uri)).setup().get();
	}

	/** Presses OK and returns the intent it starts. */
	static Intent ok(AdjustmentActivity activity) {
		activity.findViewById(R.id.ok_resize).performClick();
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	static Bitmap image(Intent intent) {
		// The extra holds a path to a file, not the pixels, so the image is read back from disk.
		return BitmapFactory.decodeFile(intent.getStringExtra("image"));
	}

	@Test
	public void okHandsTheFramedPhotoToThePaintScreen() throws Exception {
		AdjustmentActivity activity = open(Uri.fromFile(photo(folder.getRoot(), ExifInterface.ORIENTATION_NORMAL)));
		assertEquals(60, activity.resizeView.bitmap.getWidth());
		Intent paint = ok(activity);
		assertEquals(PaintActivity.class.getName(), paint.getComponent().getClassName());
		Bitmap framed = image(paint);
		// The framed result is a square as wide as Robolectric's default 320-pixel screen, and its
		// point at (40, 40) still comes from the red half.
		assertEquals(320, framed.getWidth());
		assertEquals(320, framed.getHeight());
		assertTrue(Color.red(framed.getPixel(40, 40)) > 200 && Color.blue(framed.getPixel(40, 40)) < 60);
		PaintActivity painting = Robolectric.buildActivity(PaintActivity.class, paint).setup().get();
		assertTrue(Color.red(PaintActivityTest.render(painting.paintView).getPixel(40, 40)) > 200);
	}

	static int parcelSize(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		int size = parcel.dataSize();
		parcel.recycle();
		return size;
	}

	/** On a 1080-pixel-wide screen a detailed photo passes OK and save within the binder's 1 MB. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void fullScreenPhotoReachesThePaintAndShareScreens() throws Exception {
		// Random colours, fixed by seed 1, keep the JPEG from compressing well, so the photo is
		// heavy enough to test the parcel limit.
		int[] pixels = new int[1600 * 1200];
		Random random = new Random(1);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
		}
		File file = new File(folder.getRoot(), "detail.jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(pixels, 1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Intent paint = ok(open(Uri.fromFile(file)));
		assertTrue(parcelSize(paint) < 1024 * 1024);
		PaintActivity painting = Robolectric.buildActivity(PaintActivity.class, paint).setup().get();
		// 360 dp at xxhdpi's factor of 3 gives 1080 pixels.
		assertEquals(1080, painting.paintView.getWidth());
		// Without a mounted card the save button only shows a toast and starts nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		painting.findViewById(R.id.save_btn).performClick();
		Intent share = shadowOf(painting).getNextStartedActivity();
		assertTrue(parcelSize(share) < 1024 * 1024);
	}

	@Test
	public void exifOrientationTurnsThePhoto() throws Exception {
		AdjustmentActivity activity = open(Uri.fromFile(photo(folder.getRoot(), ExifInterface.ORIENTATION_ROTATE_90)));
		// A 90-degree tag turns the 60 x 30 photo into one 30 wide, and after framing the blue
		// half lies under (40, 40).
		assertEquals(30, activity.resizeView.bitmap.getWidth());
		assertTrue(Color.blue(image(ok(activity)).getPixel(40, 40)) > 200);
	}

	@Test
	public void unreadableUriShowsAMessageAndGoesBack() {
		AdjustmentActivity activity = open(Uri.fromFile(new File(folder.getRoot(), "missing.jpg")));
		// The missing file cannot be decoded, so the screen shows a toast and finishes.
		assertEquals("Please try again!!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelGoesBack() throws Exception {
		AdjustmentActivity activity = open(Uri.fromFile(photo(folder.getRoot(), ExifInterface.ORIENTATION_NORMAL)));
		activity.findViewById(R.id.cancel_resize).performClick();
		assertTrue(activity.isFinishing());
		// Cancel finishes without starting the paint screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
