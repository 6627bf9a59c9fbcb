/*
 * Robolectric tests of the paint screen, each on a fresh PaintActivity. Finger strokes are sent
 * through dispatchTouchEvent, and results are read by rendering paintView into a bitmap. The tests
 * cover undo and redo, the move threshold, the brush, colour and eraser controls, the background
 * pickers and saving. render and press are also used by the other test classes.
 */
package com.wellania.paint.effect.pintar.effecto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaintActivityTest {
	static final int WHITE = Color.WHITE;
	static final int BLUE = 0xFF0000FF;
	PaintActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(PaintActivity.class).setup().get();
	}

	void click(int id) {
		activity.findViewById(id).performClick();
	}

	void touch(int action, float x, float y) {
		activity.paintView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** A horizontal finger stroke along y from x0 to x1, in steps of 10 pixels. */
	void stroke(int x0, int x1, int y) {
		touch(MotionEvent.ACTION_DOWN, x0, y);
		// With x0 50 and x1 150 this sends ten moves, at 60, 70 and so on up to 150, then lifts at
		// 150.
		for (int x = x0 + 10; x <= x1; x += 10) {
			touch(MotionEvent.ACTION_MOVE, x, y);
		}
		touch(MotionEvent.ACTION_UP, x1, y);
	}

	static Bitmap render(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	int pixel(int x, int y) {
		return render(activity.paintView).getPixel(x, y);
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Dialog button listeners run through a posted message, so the main looper is drained
		// before the test checks their effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SeekBar seekBar(View view, int id) {
		return (SeekBar) view.findViewById(id);
	}

	@Test
	public void strokePaintsOverTheBackgroundAndUndoRedo() {
		assertEquals(WHITE, pixel(100, 50));
		stroke(50, 150, 50);
		assertEquals(BLUE, pixel(100, 50));
		// The pixel thirty below the line stays white, so the default brush is thinner than 60
		// pixels.
		assertEquals(WHITE, pixel(100, 80));
		click(R.id.undo_btn);
		assertEquals(WHITE, pixel(100, 50));
		click(R.id.redo_btn);
		assertEquals(BLUE, pixel(100, 50));
	}

	@Test
	public void moveSmallerThanFourPixelsAddsUpBeforeExtendingTheStroke() {
		touch(MotionEvent.ACTION_DOWN, 50, 50);
		// A 2-pixel move stays under the threshold and draws nothing, so (58, 50) stays white.
		// Below, two 3-pixel moves add up to 6 and extend the stroke far enough to reach (58,
		// 100).
		touch(MotionEvent.ACTION_MOVE, 52, 50);
		touch(MotionEvent.ACTION_UP, 52, 50);
		assertEquals(WHITE, pixel(58, 50));
		touch(MotionEvent.ACTION_DOWN, 50, 100);
		touch(MotionEvent.ACTION_MOVE, 53, 100);
		touch(MotionEvent.ACTION_MOVE, 56, 100);
		touch(MotionEvent.ACTION_UP, 56, 100);
		assertEquals(BLUE, pixel(58, 100));
	}

	@Test
	public void brushDialogSetsSizeTransparencyAndBrush() {
		click(R.id.brushes_btn);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View content = shadowOf(dialog).getView();
		// Bars 4 and 6 are found by the ids the brush dialog gives them. A value of 38 widens the
		// stroke past 15 pixels below the line, and 0 makes it so faint that red stays above 240
		// over white.
		seekBar(content, 4).setProgress(38);
		seekBar(content, 6).setProgress(0);
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		stroke(50, 150, 50);
		int wide = pixel(100, 65);
		assertNotEquals(WHITE, wide);
		assertTrue(Color.red(wide) > 240);

		click(R.id.brushes_btn);
		content = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// The brush behind view id 1 does not reach 28 pixels below the line, unlike the one
		// behind id 2 in the next step.
		content.findViewById(1).performClick();
		stroke(50, 150, 150);
		assertEquals(WHITE, pixel(100, 150 + 28));

		click(R.id.brushes_btn);
		content = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		content.findViewById(2).performClick();
		stroke(50, 150, 250);
		assertNotEquals(WHITE, pixel(100, 250 + 28));
	}

	@Test
	public void colourPickerOkColoursTheNextStrokeAndCancelDoesNot() {
		click(R.id.colors_btn);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// Cancel leaves the brush colour at its default blue.
		press(picker, AlertDialog.BUTTON_NEGATIVE);
		stroke(50, 150, 50);
		assertEquals(BLUE, pixel(100, 50));

		click(R.id.colors_btn);
		picker = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup sliders = (ViewGroup) shadowOf(picker).getView();
		((SeekBar) sliders.getChildAt(1)).setProgress(0);
		press(picker, AlertDialog.BUTTON_POSITIVE);
		stroke(50, 150, 150);
		assertEquals(Color.RED, pixel(100, 150));
	}

	@Test
	public void eraserClearsPaintBackToTheBackgroundUntilTheBrushDialogOpens() {
		stroke(50, 150, 50);
		click(R.id.eraser_btn);
		ListView sizes = (ListView) activity.findViewById(R.id.eraser_lv);
		assertEquals(View.VISIBLE, sizes.getVisibility());
		assertEquals(5, sizes.getAdapter().getCount());
		// Position 4 is the last of the five eraser sizes, and choosing it hides the list.
		sizes.performItemClick(null, 4, 0);
		assertFalse(sizes.isShown());
		stroke(50, 150, 50);
		assertEquals(WHITE, pixel(100, 50));

		click(R.id.brushes_btn);
		// Opening and dismissing the brush dialog is enough to end eraser mode, so the next stroke
		// paints blue again.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		stroke(50, 150, 50);
		assertEquals(BLUE, pixel(100, 50));
	}

	Intent pickBackground(int button, int count, int position) {
		click(button);
		// The button starts the selector for a result. Its intent is replayed into a real
		// TemplateSeletorActivity, and the selector's result is fed back to the painting as if the
		// system had returned it.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		TemplateSeletorActivity selector = Robolectric.buildActivity(TemplateSeletorActivity.class, request).setup().get();
		GridView grid = (GridView) selector.findViewById(R.id.gridView);
		assertEquals(count, grid.getAdapter().getCount());
		grid.performItemClick(null, position, 0);
		assertTrue(selector.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
		Intent result = shadowOf(selector).getResultIntent();
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
		return result;
	}

	@Test
	public void colourBackgroundsAndTemplatesBecomeTheBackground() {
		click(R.id.screen_btn);
		assertTrue(activity.findViewById(R.id.backgroud_options_layout).isShown());
		// The colour grid holds 8 entries and position 3 carries back_4, while the template grid
		// holds 13 and position 1 carries temp_2. Each choice then fills the centre of the
		// painting.
		assertEquals(R.drawable.back_4, pickBackground(R.id.color_background, 8, 3).getIntExtra("resource id", 0));
		assertEquals(0xFF4CAF50, pixel(160, 160));
		assertEquals(R.drawable.temp_2, pickBackground(R.id.template_background, 13, 1).getIntExtra("resource id", 0));
		assertEquals(0xFF1E88E5, pixel(160, 160));
	}

	@Test
	public void saveWritesTheJpegAndOpensTheShareScreen() throws Exception {
		stroke(50, 150, 50);
		click(R.id.save_btn);
		// Robolectric reports no mounted external storage by default, so the first save only shows
		// a toast and the screen stays open.
		assertEquals("Please insert SD card!!", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(R.id.save_btn);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		File saved = new File(share.getData().getPath());
		File folder = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
		assertEquals(folder, saved.getParentFile());
		byte[] file = Files.readAllBytes(saved.toPath());
		Bitmap jpeg = BitmapFactory.decodeByteArray(file, 0, file.length);
		// The JPEG has the view's 320-pixel width. The stroke at (100, 50) comes out blue and the
		// untouched (100, 200) close to white, with JPEG allowing some drift.
		assertEquals(320, jpeg.getWidth());
		assertTrue(Color.blue(jpeg.getPixel(100, 50)) > 200 && Color.red(jpeg.getPixel(100, 50)) < 50);
		assertTrue(Color.red(jpeg.getPixel(100, 200)) > 240);
		// The media scanner is told about the same file URI that the share screen receives.
		Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(share.getData(), scan.getData());
	}
}
