// Stand-in for the AmbilWarna colour picker library (not served by the reachable registries): an
// AlertDialog with hue, saturation and value sliders and a swatch of the colour they make.
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * The library's AmbilWarnaDialog is a plain class that wraps an AlertDialog and picks colours on a
 * hue bar and a saturation-value square. This stub is itself the AlertDialog, with three SeekBars,
 * so tests reach its sliders through the dialog's view.
 */
public class AmbilWarnaDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

  public interface OnAmbilWarnaListener {
    void onOk(AmbilWarnaDialog dialog, int color);

    void onCancel(AmbilWarnaDialog dialog);
  }

  private final SeekBar hue;
  private final SeekBar saturation;
  private final SeekBar value;
  private final View swatch;

  public AmbilWarnaDialog(Context context, int color, final OnAmbilWarnaListener listener) {
    super(context);
    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(LinearLayout.VERTICAL);
    swatch = new View(context);
    layout.addView(swatch, LinearLayout.LayoutParams.MATCH_PARENT, 120);
    hue = addSlider(layout, 359, Math.round(hsv[0]));
    saturation = addSlider(layout, 100, Math.round(hsv[1] * 100));
    value = addSlider(layout, 100, Math.round(hsv[2] * 100));
    onProgressChanged(null, 0, false);
    setView(layout);
    setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        listener.onOk(AmbilWarnaDialog.this, getColor());
      }
    });
    setButton(BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        listener.onCancel(AmbilWarnaDialog.this);
      }
    });
    setOnCancelListener(new DialogInterface.OnCancelListener() {
      public void onCancel(DialogInterface dialog) {
        listener.onCancel(AmbilWarnaDialog.this);
      }
    });
  }

  private SeekBar addSlider(LinearLayout layout, int max, int progress) {
    SeekBar slider = new SeekBar(getContext());
    slider.setMax(max);
    slider.setProgress(progress);
    slider.setOnSeekBarChangeListener(this);
    layout.addView(slider);
    return slider;
  }

  private int getColor() {
    return Color.HSVToColor(new float[] {hue.getProgress(), saturation.getProgress() / 100f,
        value.getProgress() / 100f});
  }

  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (value != null) {
      swatch.setBackgroundColor(getColor());
    }
  }

  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
