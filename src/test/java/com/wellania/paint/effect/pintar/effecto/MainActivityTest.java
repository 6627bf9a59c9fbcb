/*
 * One Robolectric walk from the launcher. A gallery pick, first cancelled and then accepted,
 * reaches the adjust screen through a fake MediaStore provider. The blank page reaches a white
 * paint screen. The static photo field must be set before the provider is asked for a file.
 */
package com.wellania.paint.effect.pintar.effecto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app from its launcher, as a user goes through it; the README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Static because Robolectric creates the provider itself, so the test can hand it the file
	 * only through shared state.
	 */
	static File photo;

	/** The gallery: one photo whose MediaStore orientation is 90. */
	public static class Gallery extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// The row holds one value whatever columns are asked for, so a query for more than one
			// column makes addRow throw, while a single-column query gets 90.
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] { 90 });
			return cursor;
		}

		public ParcelFileDescriptor openFile(Uri uri, String mode) {
			try {
				// Every URI opens the same file, so the id of the picked URI does not matter.
				return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void galleryPickReachesTheAdjustScreenAndBlankPageThePaintScreen() throws Exception {
		// Orientation 0 sets no EXIF rotation, so any turn of the picture must come from the
		// provider's 90.
		photo = AdjustmentActivityTest.photo(folder.getRoot(), 0);
		// Registering under MediaStore's authority makes content resolver calls for media URIs
		// land on Gallery.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		main.findViewById(R.id.gallery_btn).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// A cancelled result must start nothing.
		shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(main).getNextStartedActivity());
		Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent adjust = shadowOf(main).getNextStartedActivity();
		assertEquals(picked, adjust.getData());
		AdjustmentActivity adjustment = Robolectric.buildActivity(AdjustmentActivity.class, adjust).setup().get();
		assertFalse(adjustment.isFinishing());
		// The 60 x 30 photo arrives 30 wide and 60 tall, with the provider's orientation applied.
		assertEquals(30, adjustment.resizeView.bitmap.getWidth());
		assertEquals(60, adjustment.resizeView.bitmap.getHeight());

		main.findViewById(R.id.blank_page_btn).performClick();
		Intent blank = shadowOf(main).getNextStartedActivity();
		assertEquals(PaintActivity.class.getName(), blank.getComponent().getClassName());
		// The intent has no extras at all, so the paint screen gets no image and shows its white
		// background at the centre.
		assertNull(blank.getExtras());
		PaintActivity paint = Robolectric.buildActivity(PaintActivity.class, blank).setup().get();
		assertEquals(Color.WHITE, PaintActivityTest.render(paint.paintView).getPixel(160, 160));
	}
}
