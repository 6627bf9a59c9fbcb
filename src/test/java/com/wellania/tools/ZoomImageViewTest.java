/*
 * Checks ZoomImageView's fit and pan limits for a 60 x 30 bitmap on a 320-pixel square with
 * resizeSize 3.
 */
package com.wellania.tools;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.wellania.paint.effect.pintar.effecto.AdjustmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZoomImageViewTest {
	@Test
	public void fitCoversTheSquareAndPanStaysWithinTheBounds() {
		// Both statics are set before fitting. Worked out, 320 / 30 times 1.5 gives the scale of
		// 16, and the start of -3 is minus resizeSize.
		AdjustmentActivity.screenWidth = 320;
		AdjustmentActivity.resizeSize = 3;
		ZoomImageView view = new ZoomImageView(RuntimeEnvironment.getApplication());
		view.bitmap = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
		view.fitToView();
		// the short side covers the square at 320 / 30, the start is half way to twice that
		assertEquals(16f, view.scale, 0.001f);
		assertEquals(-3f, view.translateX, 0.001f);
		assertEquals(-3f, view.translateY, 0.001f);

		// A huge scroll stops at the far limit: 320 / 16 - 60 + 3 = -37 across and 20 - 30 + 3 =
		// -7 down. Scrolling back stops at -3.
		view.onScroll(null, null, 1000f, 1000f);
		assertEquals(320f / 16 - 60 + 3, view.translateX, 0.001f);
		assertEquals(320f / 16 - 30 + 3, view.translateY, 0.001f);
		view.onScroll(null, null, -1000f, -1000f);
		assertEquals(-3f, view.translateX, 0.001f);
		assertEquals(-3f, view.translateY, 0.001f);
	}
}
