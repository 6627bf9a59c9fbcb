package com.wellania.tools;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellania.brush.DrawView;

public final class EraserSizeListener
  implements AdapterView.OnItemClickListener
{
  private ListView listView;
  private DrawView drawView;

  public EraserSizeListener(DrawView drawView, ListView listView)
  {
    this.drawView = drawView;
    this.listView = listView;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Picking any size also turns on erasing. Positions 0 to 4 give widths 50, 40, 30, 20 and 10.
    this.drawView.setErasing(true);
    // The first entry is the largest eraser
    this.drawView.setEraserWidth((5 - position) * 10);
    // The list is hidden but still takes layout space.
    this.listView.setVisibility(View.INVISIBLE);
  }
}
