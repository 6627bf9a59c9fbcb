/*
 * Launcher screen. The gallery button asks the system picker for an image under request code
 * PICK_IMAGE. onActivityResult forwards the picked URI only after a matching, successful result
 * that is not null. The blank-page button starts the paint screen at once, with no result to wait
 * for.
 */
package com.wellania.paint.effect.pintar.effecto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

/**
 * The launcher. A photo picked from the gallery goes to AdjustmentActivity as the intent's data;
 * the blank page opens PaintActivity without an "image" extra.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	static final int PICK_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.gallery_btn).setOnClickListener(this);
		findViewById(R.id.blank_page_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gallery_btn:
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
			break;
		case R.id.blank_page_btn:
			startActivity(new Intent(this, PaintActivity.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, another request code or a missing result intent starts nothing, so the
		// launcher stays shown.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			startActivity(new Intent(this, AdjustmentActivity.class)
					.setData(data.getData()));
		}
	}
}
