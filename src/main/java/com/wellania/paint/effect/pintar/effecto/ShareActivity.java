/*
 * Displays the image at the launching intent's data URI and loads banner and interstitial ads on
 * creation. The share button sends that same URI through a chooser as a JPEG stream, and the other
 * two buttons close the screen. Back presses consult a private preferences flag. While the flag is
 * 0, a rating dialog appears whose buttons both finish the activity; one of them also stores 1 and
 * opens the store listing. Once 1 is stored, back behaves normally.
 */
package com.wellania.paint.effect.pintar.effecto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ads.AdManager;

/**
 * Shows the finished painting and offers to share it. Both come from the saved file at the intent's
 * data URI.
 */
public class ShareActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		ImageView imageView = (ImageView) findViewById(R.id.final_painting_share);
		// The image and the share stream both read the same intent data, so the caller must set a
		// data URI.
		imageView.setImageURI(getIntent().getData());
		// The start-again and exit buttons behave identically: each only finishes this activity,
		// returning to the previous one on the back stack.
		findViewById(R.id.start_again_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				Intent sharing_intent = new Intent(Intent.ACTION_SEND);
				sharing_intent.setType("image/jpeg");
				// The shared stream is the URI this activity was started with and shows above.
				Uri bmpUri = getIntent().getData();
				sharing_intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
				startActivity(Intent.createChooser(sharing_intent, "Share Image"));
			}
		});

		// The instance is needed for the interstitial load, while the banner load is static and
		// takes the activity itself.
		final AdManager ad = new AdManager(this);
		AdManager.loadBannerAd(ShareActivity.this);
		ad.loadInterstitial();
	}

	@Override
	public void onBackPressed() {
		SharedPreferences preferences = getSharedPreferences("add", MODE_PRIVATE);
		final SharedPreferences.Editor editor = preferences.edit();
		// A missing key reads as 0, so the prompt shows until the rate button stores 1. Declining
		// stores nothing, so the prompt reappears on the next back press.
		int rated = preferences.getInt("rated", 0);
		if (rated == 0) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setMessage("Hey,please rate us 5 stars on the app store. Thanks a lot");
			alertDialogBuilder.setIcon(R.drawable.icon);
			alertDialogBuilder.setTitle(getString(R.string.app_name));
			// Not cancelable, so the dialog can only be left through its two buttons, each of
			// which finishes the activity.
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setNegativeButton("Rate 5 stars!", new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					editor.putInt("rated", 1);
					// commit() writes synchronously, so the flag is persisted before the store
					// intent launches and the activity finishes.
					editor.commit();
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
					dialog.cancel();
					finish();
				}
			});

			alertDialogBuilder.setPositiveButton("No Thanks!", new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					finish();
				}
			});
			alertDialogBuilder.create().show();
		} else {
			super.onBackPressed();
		}
	}
}
