/*
 * Shows a bitmap that can be pinch-zoomed and panned inside a square view whose side is the
 * adjustment screen width. Pinch gestures go to the scale detector, and scrolls and flings go to
 * the gesture detector only while no pinch is in progress. All of them change scale and
 * translateX/translateY, which onDraw applies. fitToView sets the zoom range from the bitmap size.
 * clampTranslation then keeps the translation within bounds computed from the current scale.
 */
package com.wellania.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.wellania.paint.effect.pintar.effecto.AdjustmentActivity;

public final class ZoomImageView extends ImageView
  implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener
{
  private GestureDetector gestureDetector;
  private ScaleGestureDetector scaleDetector;
  /**
   * The translation is in bitmap units, because onDraw scales the canvas before drawing at the
   * translated position.
   */
  float scale;
  float minScale = 0.25F;
  float maxScale = 1.0F;
  float translateX;
  float translateY;
  float minTranslateX;
  float minTranslateY;
  float maxTranslateX;
  float maxTranslateY;
  float viewHeight;
  float viewWidth;
  boolean scaling = false;
  boolean scrolling = false;
  public Bitmap bitmap;

  public ZoomImageView(Context context)
  {
    super(context);

    this.gestureDetector = new GestureDetector(context, this);
    this.scaleDetector = new ScaleGestureDetector(context, this);
    this.viewWidth = AdjustmentActivity.screenWidth;
    // Both sides use the screen width, which makes the view square.
    this.viewHeight = AdjustmentActivity.screenWidth;
    this.scale = 1.0F;
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {

    int calculatedWidth = (int) this.viewWidth;
    int calculatedHeight = (int) this.viewHeight;

    setMeasuredDimension(calculatedWidth, calculatedHeight);
  }

  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (bitmap != null) {
      // A recycled bitmap is dropped rather than drawn, so later draws skip it.
      if (this.bitmap.isRecycled()) {
        Log.w("ResizeView", "I got a recycled Bitmap to Draw");
        this.bitmap = null;
      } else{
        canvas.scale(this.scale, this.scale);
        canvas.drawBitmap(this.bitmap, this.translateX, this.translateY, null);
      }
    }
  }

  /**
   * maxTranslate is the negative resize size, and minTranslate leaves that same margin at the far
   * edge. For example, view 1080, scale 1.125, bitmap width 2160, resizeSize 0: min = 960 - 2160 -
   * 0 = -1200, so translateX stays within -1200..0.
   */
  private void clampTranslation() {
    this.maxTranslateX = (-AdjustmentActivity.resizeSize);
    this.maxTranslateY = (-AdjustmentActivity.resizeSize);
    this.minTranslateX = (this.viewWidth / this.scale - bitmap.getWidth() - this.maxTranslateX);
    this.minTranslateY = (this.viewHeight / this.scale - bitmap.getHeight() - this.maxTranslateY);

    // When the bitmap is smaller than the view, min would exceed max, so both collapse to max and
    // the image is pinned.
    if (this.minTranslateX > this.maxTranslateX) {
      this.minTranslateX = this.maxTranslateX;
    }
    if (this.minTranslateY > this.maxTranslateY) {
      this.minTranslateY = this.maxTranslateY;
    }
    this.translateX = Math.min(Math.max(this.minTranslateX, this.translateX), this.maxTranslateX);
    this.translateY = Math.min(Math.max(this.translateY, this.minTranslateY), this.maxTranslateY);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event)
  {
    super.onTouchEvent(event);

    // Returning false on a down with no bitmap means the view receives no further events from that
    // gesture.
    if ((event.getAction() == MotionEvent.ACTION_DOWN) && (this.bitmap == null)) {
      return false;
    }

    this.scaleDetector.onTouchEvent(event);

    // Skipping the gesture detector during a pinch keeps two-finger zooms from also panning.
    if (!this.scaling) {
      this.gestureDetector.onTouchEvent(event);
    }

    if (event.getAction() == MotionEvent.ACTION_UP) {
      this.scaling = (this.scrolling = false);
    }

    return true;
  }

  public final synchronized void fitToView()
  {
    if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
      float bitmapWidth = this.bitmap.getWidth();
      float bitmapHeight = this.bitmap.getHeight();

      // The larger ratio makes the bitmap fill the square view in both directions. For example,
      // screen width 1080 and bitmap 2160x1440 give max(0.5, 0.75) = 0.75, so the range is 0.75 to
      // 1.5 and the scale becomes 1.125.
      float fitScale = Math.max(AdjustmentActivity.screenWidth / bitmapWidth, AdjustmentActivity.screenWidth / bitmapHeight);

      this.minScale = fitScale;
      this.maxScale = (fitScale * 2.0F);

      this.scale = (this.minScale + this.maxScale);
      this.scale /= 2.0F;

      invalidate();
      clampTranslation();
      invalidate();
    }
    else {
      this.bitmap = null;
    }
  }

  @Override
  public final boolean onDown(MotionEvent event) {
    return true;
  }
  @Override
  public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
    this.scrolling = true;

    // The event time and both velocities are divided by 10 until their magnitude is at most 1. For
    // example, time 12345 becomes 0.12345 and velocity -2500 becomes -0.25, which gives a deltaX
    // of about -0.031. Each axis is then clamped toward its bound in the direction of travel.
    float timeFactor = moveEvent.getEventTime();

    // Scale the event time and velocities down to at most 1
    while (timeFactor > 1.0F) {
      timeFactor /= 10.0F;
    }

    while (Math.abs(velocityX) > 1.0F) {
      velocityX /= 10.0F;
    }

    while (Math.abs(velocityY) > 1.0F) {
      velocityY /= 10.0F;
    }

    float deltaX = timeFactor * velocityX;
    float deltaY = timeFactor * velocityY;

    if (deltaX < 0.0F) {
      this.translateX = Math.max(this.minTranslateX, this.translateX + deltaX);
    } else {
      this.translateX = Math.min(this.maxTranslateX, this.translateX + deltaX);
    }
    if (deltaY < 0.0F) {
      this.translateY = Math.max(this.minTranslateY, this.translateY + deltaY);
    } else {
      this.translateY = Math.min(this.maxTranslateY, this.translateY + deltaY);
    }
    invalidate();
    return true;
  }
  @Override
  public final void onLongPress(MotionEvent event) {
  }
  @Override
  public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
    this.scrolling = true;

    // The scroll distance is the previous position minus the current one, so it is subtracted.
    // Only the bound in the direction of travel is checked.
    if (distanceX > 0.0F) {
      this.translateX = Math.max(this.minTranslateX, this.translateX - distanceX);
    } else {
      this.translateX = Math.min(this.maxTranslateX, this.translateX - distanceX);
    }
    if (distanceY > 0.0F) {
      this.translateY = Math.max(this.minTranslateY, this.translateY - distanceY);
    } else {
      this.translateY = Math.min(this.maxTranslateY, this.translateY - distanceY);
    }

    invalidate();
    return true;
  }
  @Override
  public final void onShowPress(MotionEvent event) {
  }
  @Override
  public final boolean onSingleTapUp(MotionEvent event) {
    return false;
  }
  @Override
  public final boolean onScale(ScaleGestureDetector detector) {
    this.scale *= detector.getScaleFactor();
    // The accumulated scale is clamped to the range set by fitToView, then the translation bounds
    // are recomputed for the new scale.
    this.scale = Math.max(this.minScale, Math.min(this.scale, this.maxScale));
    clampTranslation();
    invalidate();
    return true;
  }
  @Override
  public final boolean onScaleBegin(ScaleGestureDetector detector) {
    this.scaling = true;
    return true;
  }
  @Override
  public final void onScaleEnd(ScaleGestureDetector detector) {
    this.scaling = false;
  }
}
