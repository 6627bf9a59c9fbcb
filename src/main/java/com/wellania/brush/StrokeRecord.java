/*
 * Pairs a path with the paint it is replayed with on each redraw.
 */
package com.wellania.brush;

import android.graphics.Paint;
import android.graphics.Path;

public final class StrokeRecord
{
  Paint paint;
  Path path;

  StrokeRecord(Path path, Paint paint)
  {
    this.paint = paint;
    this.path = path;
  }
}
