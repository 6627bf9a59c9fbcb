/*
 * Supplies the eraser-size list with one image per entry of the icon array, in array order, so
 * positions run from 0 to 4. No data object is exposed, since getItem returns null and every id is
 * 0. The click handler relies only on the position.
 */
package com.wellania.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.wellania.paint.effect.pintar.effecto.R;

public final class EraserSizeAdapter extends BaseAdapter
{
  private Context context;
  private int[] eraserIcons = { 
    R.drawable.eraser_2, R.drawable.eraser_3, 
    R.drawable.eraser_4, R.drawable.eraser_5, 
    R.drawable.eraser_6 };

  public EraserSizeAdapter(Context context)
  {
    this.context = context;
  }

  @Override
  public final int getCount()
  {
    return this.eraserIcons.length;
  }

  @Override
  public final Object getItem(int position)
  {
    return null;
  }

  @Override
  public final long getItemId(int position)
  {
    return 0L;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // A new ImageView is built on every call and convertView is not reused. The icon is set as the
    // background rather than as the image content.
    ImageView imageView = new ImageView(context);
    imageView.setBackgroundResource(this.eraserIcons[position]);
    return imageView;
  }
}
