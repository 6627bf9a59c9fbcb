/*
 * A finger-painting view that records each touch stroke as a path paired with its own paint, and
 * redraws every stroke on each frame. Touch-down starts a stroke and adds it to the list. Moves
 * extend that same Path object, so the stroke is visible while it is being drawn. Undo and redo
 * only move records between two lists, because onDraw clears the stroke layer and replays the
 * whole list every time. Strokes go onto a transparent layer above a separate background bitmap,
 * so erasing never touches the background.
 */
package com.wellania.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.wellania.paint.effect.pintar.effecto.PaintActivity;

import java.util.ArrayList;

public final class DrawView extends View
  implements View.OnTouchListener
{
  /**
   * The strokes are drawn in list order, so later strokes, including eraser strokes, paint over
   * earlier ones.
   */
  private ArrayList<StrokeRecord> strokes = new ArrayList<>();
  private ArrayList<StrokeRecord> undoneStrokes = new ArrayList<>();
  private int strokeWidth = 10;
  private int eraserWidth = 50;
  /**
   * The default colour for new strokes.
   */
  private int strokeColor = Color.BLUE;
  /**
   * When this is false, touches only move the cursor and trigger a redraw, and no path is
   * recorded.
   */
  boolean drawingEnabled = true;
  private Bitmap drawBitmap;
  private Bitmap backgroundBitmap;
  int screenWidth;
  int screenHeight;
  private Paint strokePaint;
  Canvas bitmapCanvas;
  private Path currentPath;
  private Canvas pathCanvas;
  private int paintAlpha = 255;
  private int brushMode;
  private final int brushModeNormal = 1;
  private final int brushModeShadow = 2;
  /**
   * These are static, so they hold the size of whichever instance was measured last.
   */
  public static int measuredWidth;
  public static int measuredHeight;

  boolean erasing = false;
  private float cursorX;
  private float cursorY;
  private float prevX;
  private float prevY;
  float lastX;
  float lastY;
  private Paint cursorPaint;

  public DrawView(Context context)
  {
    super(context);

    setFocusable(true);
    setFocusableInTouchMode(true);
    setOnTouchListener(this);

    DisplayMetrics displayMetrics = new DisplayMetrics();
    ((PaintActivity)context).getWindowManager()
      .getDefaultDisplay().getMetrics(displayMetrics);
    this.screenWidth = displayMetrics.widthPixels;
    this.screenHeight = displayMetrics.heightPixels;

    // The layer is square, with each side equal to the screen width. For example, a 1080x1920
    // screen gives a 1080x1080 bitmap.
    this.drawBitmap = Bitmap.createBitmap(this.screenWidth, this.screenWidth, Bitmap.Config.ARGB_8888);
    this.bitmapCanvas = new Canvas(this.drawBitmap);
    resetPaint();
    this.pathCanvas = new Canvas();
    this.cursorPaint = new Paint();
    this.cursorPaint.setColor(Color.LTGRAY);
  }

  private void resetPaint()
  {
    this.strokePaint = new Paint();
    this.strokePaint.setAntiAlias(true);
    this.strokePaint.setDither(true);
    this.strokePaint.setColor(Color.BLACK);
    this.strokePaint.setStyle(Paint.Style.STROKE);
    this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
    this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
    this.brushMode = this.brushModeNormal;
  }

  /**
   * Both modes rebuild strokePaint from scratch. Any value other than 1 or 2 is ignored. In shadow
   * mode the glow radius is the stroke width plus 5, so a width of 10 gives a radius of 15.
   */
  public final void setBrushMode(int mode) {
    if (mode == this.brushModeNormal) {
      resetPaint();
    }
    else if (mode == this.brushModeShadow) {
      this.strokePaint = new Paint();
      this.strokePaint.setShadowLayer(this.strokeWidth + 5, 0.0F, 0.0F, this.strokeColor);
      this.strokePaint.setAntiAlias(true);
      this.strokePaint.setDither(true);
      this.strokePaint.setStyle(Paint.Style.STROKE);
      this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
      this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
      this.strokePaint.setAlpha(this.paintAlpha);
      this.brushMode = this.brushModeShadow;
    }
  }

  /**
   * This only changes the template paint. Strokes that already exist keep the alpha copied into
   * their own paint when they began.
   */
  public final void setPaintAlpha(int alpha)
  {
    this.paintAlpha = alpha;
    this.strokePaint.setAlpha(alpha);
  }

  public final int getPaintAlpha()
  {
    return this.paintAlpha;
  }

  /**
   * A null argument gives a plain white square at screen width. Otherwise the given bitmap is
   * scaled to that square, unfiltered, after the previous background is recycled. onMeasure and
   * onDraw both read this field, so it must be set before the first layout.
   */
  public final void setBackgroundBitmap(Bitmap bitmap) {
    if (bitmap == null) {
      this.backgroundBitmap = Bitmap.createBitmap(this.screenWidth, this.screenWidth, Bitmap.Config.ARGB_8888);
      new Canvas(this.backgroundBitmap).drawColor(Color.WHITE);
    }
    else {
      if (this.backgroundBitmap != null) {
        this.backgroundBitmap.recycle();
      }
      this.backgroundBitmap = Bitmap.createScaledBitmap(bitmap, this.screenWidth, this.screenWidth, false);
    }
  }

  @Override
  protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
  {
    super.onSizeChanged(width, height, oldWidth, oldHeight);
  }

  @Override
  protected final void onDraw(Canvas canvas)
  {
    // The stroke layer is wiped to fully transparent before the replay, so undone strokes
    // disappear.
    this.bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

    for (int i = 0; i < this.strokes.size(); i++) {
      if (this.strokes.get(i).paint == null) {
        Log.d("check", i + " paint " + this.strokes.get(i).paint);
      }

      if (this.strokes.get(i).path == null) {
        Log.d("check", i + " path " + this.strokes.get(i).path);
      }

      this.bitmapCanvas.drawPath(this.strokes.get(i).path, this.strokes.get(i).paint);
    }

    canvas.drawBitmap(this.backgroundBitmap, 0.0F, 0.0F, null);

    canvas.drawBitmap(this.drawBitmap, 0.0F, 0.0F, null);

    // The eraser cursor's radius uses integer division. For example, a width of 45 gives a radius
    // of 22.
    if (erasing)
      canvas.drawCircle(cursorX, cursorY, eraserWidth / 2, cursorPaint);
  }

  public final int getStrokeWidth()
  {
    return this.strokeWidth;
  }

  public final void setStrokeWidth(int width) {
    this.strokeWidth = width;
  }

  public final void undo() {
    Log.d("check", "onClickUndo()");

    if (this.strokes.size() > 0) {
      this.undoneStrokes.add(this.strokes
        .remove(this.strokes.size() - 1));
      invalidate();
    }
  }

  public final void setErasing(boolean erasing) {
    this.erasing = erasing;
    Log.d("check", "setErase() " + erasing);
  }
  public final void redo() {
    Log.d("check", "onClickRedo()");

    if (this.undoneStrokes.size() > 0) {
      this.strokes.add(this.undoneStrokes
        .remove(this.undoneStrokes.size() - 1));
      invalidate();
    }
  }

  /**
   * Every event updates the cursor position, so the eraser circle follows the finger even when
   * drawing is disabled.
   */
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    float touchX = event.getX(); float touchY = event.getY(); 
    this.cursorX = touchX;
    this.cursorY = touchY;
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      if (this.drawingEnabled) {
        this.currentPath = new Path();
        // Each stroke gets a copy of the template paint. Later changes to color, width or mode
        // therefore leave earlier strokes unchanged.
        Paint paint = new Paint(this.strokePaint);

        if (!erasing){
          paint.setStrokeWidth(strokeWidth);
          paint.setColor(strokeColor);
          paint.setAlpha(paintAlpha);

        } else {
          paint.setStrokeWidth(eraserWidth);
          // SRC_OUT with a transparent source leaves the covered pixels of the stroke layer fully
          // transparent. The background drawn beneath then shows through.
          paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
          paint.setColor(Color.TRANSPARENT);
        }
        
        // The record holds the same Path object that later moves extend, so redraws during the
        // gesture show the growing stroke.
        this.strokes.add(new StrokeRecord(this.currentPath, paint));
        // A new stroke ends the redo history.
        this.undoneStrokes.clear();

        this.currentPath.reset();

        this.currentPath.moveTo(touchX, touchY);
        this.prevX = touchX;
        this.prevY = touchY;
      }

      invalidate();
      return true;
    case MotionEvent.ACTION_UP:

      if (this.drawingEnabled) {
        // The path ends at the last point accepted by the move threshold, not at the lift
        // position.
        this.currentPath.lineTo(this.prevX, this.prevY);
        this.pathCanvas.drawPath(this.currentPath, this.strokePaint);
      }

      invalidate();
      return true;
    case MotionEvent.ACTION_MOVE:
      if (this.drawingEnabled)
      {

        float dx = Math.abs(touchX - this.prevX);
        float dy = Math.abs(touchY - this.prevY);

        // Only extend the path once the finger moved far enough
        if ((dx >= 4.0F) || (dy >= 4.0F)) {
          this.currentPath.quadTo(this.prevX, this.prevY, (touchX + this.prevX) / 2.0F, (touchY + this.prevY) / 2.0F);

          this.prevX = touchX;
          this.prevY = touchY;
        }
      }

      lastX = event.getX();
      lastY = event.getY();

      invalidate();
      return true;
    }
    return true;
  }

  public final void setEraserWidth(int width)
  {
    this.eraserWidth = width;
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The requested size is replaced by the background bitmap's size, so the view is always the
    // width-sized square.
    setMeasuredDimension(this.backgroundBitmap.getWidth(), 
      this.backgroundBitmap.getHeight());

    measuredWidth = getMeasuredWidth();
    measuredHeight = getMeasuredHeight();
  }

  public final void setStrokeColor(int color)
  {
    this.strokeColor = color;

    // In shadow mode the glow is recolored right away, using the current stroke width for its
    // radius. In normal mode the new color only affects strokes started later.
    if (this.brushMode == this.brushModeShadow)
      this.strokePaint.setShadowLayer(this.strokeWidth + 5, 0.0F, 0.0F, color);
  }
}
