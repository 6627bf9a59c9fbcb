/*
 * Robolectric tests of the share screen, each opened by open() on a 40 x 40 JPEG written to the
 * cache folder. They cover showing and sharing that file, and the rating prompt on back, which is
 * remembered in the "add" preferences.
 */
package com.wellania.paint.effect.pintar.effecto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
	static ShareActivity open() throws Exception {
		// Each call rewrites the same cache file.
		File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "painting.jpg");
		FileOutputStream jpeg = new FileOutputStream(saved);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
		jpeg.close();
		Intent intent = new Intent().setData(Uri.fromFile(saved));
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	@Test
	public void showsThePaintingAndSharesTheSavedUri() throws Exception {
		ShareActivity activity = open();
		ImageView painting = (ImageView) activity.findViewById(R.id.final_painting_share);
		// The shown bitmap keeps the file's 40-pixel width.
		assertEquals(40, ((BitmapDrawable) painting.getDrawable()).getBitmap().getWidth());
		activity.findViewById(R.id.share_btn).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The send intent travels inside the chooser as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(activity.getIntent().getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));
		activity.findViewById(R.id.start_again_btn).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backAsksToRateUntilRated() throws Exception {
		ShareActivity activity = open();
		activity.onBackPressed();
		// The first back press shows a rating dialog instead of finishing.
		assertFalse(activity.isFinishing());
		// The negative button here leads to rating: the screen finishes, stores rated = 1 and
		// opens the store page for this package.
		PaintActivityTest.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		assertEquals(1, activity.getSharedPreferences("add", Context.MODE_PRIVATE).getInt("rated", 0));
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), store.getData());

		// Preferences outlive the first activity within the test, so with rated set the second
		// back press finishes at once.
		ShareActivity again = open();
		again.onBackPressed();
		assertTrue(again.isFinishing());
	}
}
