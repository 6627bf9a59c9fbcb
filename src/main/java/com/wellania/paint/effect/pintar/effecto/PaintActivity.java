/*
 * Loads the PNG at the path in the "image" extra as the DrawView background and wires every
 * toolbar button to that one view, which is the state all handlers share. The brush dialog sets
 * stroke width, alpha and brush mode, and the colour picker sets stroke colour. The eraser list is
 * toggled here and handled by EraserSizeListener, while undo and redo delegate to the view.
 * Background buttons start TemplateSeletorActivity for a result whose resource id replaces the
 * background. Save captures the painting layout and stores it through ImageSaver; on success it
 * opens ShareActivity with the saved URI and finishes.
 */
package com.wellania.paint.effect.pintar.effecto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ads.AdManager;
import com.wellania.brush.DrawView;
import com.wellania.tools.EraserSizeAdapter;
import com.wellania.tools.EraserSizeListener;
import com.wellania.tools.ImageSaver;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Paints over the bitmap read from the PNG file named by the "image" extra. On a successful save it
 * passes the saved URI to ShareActivity.
 */
public class PaintActivity extends Activity {
	/**
	 * Preselected in the colour picker. It only reaches the view after a pick.
	 */
	int brushColor = Color.GREEN;
	/**
	 * Writes the captured painting on save; its saved URI is read only after saveBitmap reports
	 * success.
	 */
	ImageSaver imageSaver;
	/** custom drawing view */
	DrawView paintView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paint);
		paintView = new DrawView(this);
		Bitmap tempBitmap = null;
		// A missing extra or an unreadable file leaves tempBitmap null, and that null is passed to
		// setBackgroundBitmap as is.
		String imagePath = getIntent().getStringExtra("image");
		if (imagePath != null)
			tempBitmap = BitmapFactory.decodeFile(imagePath);
		paintView.setBackgroundBitmap(tempBitmap);
		((RelativeLayout) findViewById(R.id.painting_layout))
				.addView(paintView);
		imageSaver = new ImageSaver(this);

		// Builds the whole dialog in code on every tap. The views are stacked with BELOW rules,
		// which is why each one gets its own id from 1 to 6.
		findViewById(R.id.brushes_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								PaintActivity.this);
						builder.setTitle("Select brush for painting");
						RelativeLayout tempRel = new RelativeLayout(
								PaintActivity.this);
						ImageView simpleBrush = new ImageView(
								PaintActivity.this);
						simpleBrush.setBackgroundResource(R.drawable.simple_brush);
						simpleBrush.setId(1);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						tempRel.addView(simpleBrush, params);
						ImageView blurBrush = new ImageView(PaintActivity.this);
						blurBrush.setBackgroundResource(R.drawable.blur_brush);
						blurBrush.setId(2);
						params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.BELOW, simpleBrush.getId());
						tempRel.addView(blurBrush, params);
						TextView brushOptionTV = new TextView(
								PaintActivity.this);
						brushOptionTV.setText("Adjust Brush Size");
						brushOptionTV.setTextSize(20F);
						brushOptionTV.setId(3);
						params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.BELOW, blurBrush.getId());
						tempRel.addView(brushOptionTV, params);
						final SeekBar brushSize = new SeekBar(
								PaintActivity.this);
						brushSize.setId(4);
						// The bar holds width minus 2, so 0..60 maps to stroke widths 2..62; a
						// current width of 12 shows as 10.
						brushSize.setMax(60);
						brushSize.setProgress(paintView.getStrokeWidth() - 2);
						params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.BELOW,
								brushOptionTV.getId());
						tempRel.addView(brushSize, params);
						TextView transparencyTV = new TextView(
								PaintActivity.this);
						transparencyTV.setText("Adjust Transparency");
						transparencyTV.setTextSize(20F);
						transparencyTV.setId(5);
						params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.BELOW,
								brushSize.getId());
						tempRel.addView(transparencyTV, params);
						final SeekBar transparencyLevel = new SeekBar(
								PaintActivity.this);
						transparencyLevel.setId(6);
						// The bar holds alpha minus 5, so 0..250 maps to 5..255 and the paint can
						// never be set fully transparent here.
						transparencyLevel.setMax(250);
						transparencyLevel.setProgress(paintView
								.getPaintAlpha() - 5);
						params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.BELOW,
								transparencyTV.getId());
						tempRel.addView(transparencyLevel, params);
						builder.setView(tempRel);
						builder.setCancelable(true)
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												// Slider values are applied only on OK; Cancel and
												// the brush picture taps leave width and alpha
												// unchanged.
												paintView.setStrokeWidth(brushSize.getProgress() + 2);
												paintView.setPaintAlpha(transparencyLevel.getProgress() + 5);
											}
										})
								.setNegativeButton("CANCEL",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});
						final AlertDialog alert = builder.create();
						// Tapping a brush picture sets mode 1 or 2 and closes the dialog at once,
						// without reading the sliders.
						simpleBrush
								.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										paintView.setBrushMode(1);
										alert.dismiss();
									}
								});
						blurBrush
								.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										paintView.setBrushMode(2);
										alert.cancel();
									}
								});

						// show() does not block, so erasing is switched off as soon as the dialog
						// opens, whatever the user then picks or cancels.
						alert.show();

						// switch out of erase mode
						paintView.setErasing(false);
						paintView.invalidate();

					}

				});

		findViewById(R.id.colors_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The picker opens at the last accepted colour; onOk stores the pick so
						// the next opening starts there, and cancelling keeps the old one.
						AmbilWarnaDialog dialog = new AmbilWarnaDialog(
								PaintActivity.this, brushColor,
								new AmbilWarnaDialog.OnAmbilWarnaListener() {
									@Override
									public void onOk(AmbilWarnaDialog dialog,
											int color) {
										// color is the color selected by the
										// user.
										brushColor = color;
										paintView
												.setStrokeColor(brushColor);
									}

									@Override
									public void onCancel(AmbilWarnaDialog dialog) {
										// cancel was selected by the user
									}
								});
						dialog.show();
					}
				});

		findViewById(R.id.eraser_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						ListView eraserLV = (ListView) findViewById(R.id.eraser_lv);
						// isShown is false if any ancestor is hidden too. GONE here frees the
						// list's space, unlike the INVISIBLE used for the background options.
						if (eraserLV.isShown()) {
							eraserLV.setVisibility(View.GONE);
						} else {

							eraserLV.setVisibility(View.VISIBLE);
						}

					}
				});

		findViewById(R.id.save_btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Captures the whole painting layout through its drawing cache, so the saved image
				// is the DrawView as currently shown, background included.
				RelativeLayout tempLayout = (RelativeLayout) findViewById(R.id.painting_layout);
				tempLayout.setDrawingCacheEnabled(true);
				tempLayout.buildDrawingCache();
				Bitmap bitMap = tempLayout.getDrawingCache();
				// When saving fails nothing else happens and the editor stays open.
				if (imageSaver.saveBitmap(bitMap)) {
					
					Intent shareIntent = new Intent(PaintActivity.this,
							ShareActivity.class);
					shareIntent.setData(imageSaver.getSavedUri());
					startActivity(shareIntent);
					finish();

				}

			}
		});

		findViewById(R.id.redo_btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paintView.redo();

			}
		});

		findViewById(R.id.undo_btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				paintView.undo();

			}
		});

		findViewById(R.id.color_background).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent select_background_image = new Intent(
								PaintActivity.this,
								TemplateSeletorActivity.class);
						select_background_image.putExtra("grid type",
								"color background");
						// Both background buttons use request 147 and differ only in the "grid
						// type" extra; onActivityResult does not check the request code.
						startActivityForResult(select_background_image, 147);

					}
				});

		findViewById(R.id.template_background).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent select_background_image = new Intent(
								PaintActivity.this,
								TemplateSeletorActivity.class);
						select_background_image.putExtra("grid type",
								"template background");
						startActivityForResult(select_background_image, 147);

					}
				});

		findViewById(R.id.screen_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						View backgroundChanger = findViewById(R.id.backgroud_options_layout);
						if (backgroundChanger.isShown()) {
							// INVISIBLE keeps the options' space in the layout while hidden.
							backgroundChanger.setVisibility(View.INVISIBLE);
						} else {
							backgroundChanger.setVisibility(View.VISIBLE);
						}

					}
				});

		final ListView eraserLV = (ListView) findViewById(R.id.eraser_lv);
		eraserLV.setAdapter(new EraserSizeAdapter(PaintActivity.this));
		eraserLV.setOnItemClickListener(new EraserSizeListener(paintView,
				eraserLV));

		AdManager ad = new AdManager(this);
		AdManager.loadBannerAd(PaintActivity.this);
		ad.loadInterstitial();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. The choice comes back as a drawable resource id, and a
		// missing id reads as 0, which leaves the background unchanged.
		if (resultCode == Activity.RESULT_OK) {
			int resourceID = data.getExtras().getInt("resource id");
			if (resourceID > 0) {
				Bitmap tempBitMap = BitmapFactory.decodeResource(
						getResources(), resourceID);
				paintView.setBackgroundBitmap(tempBitMap);
				paintView.invalidate();
			}
		}

	}

}
