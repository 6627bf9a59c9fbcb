/*
 * Shows a grid of drawables and returns the tapped one's resource ID to the caller as the
 * "resource id" extra with RESULT_OK, or RESULT_CANCELED on back. The "grid type" extra picks the
 * list: "color background" selects the eight background drawables, and any other value selects the
 * thirteen template drawables. The adapter and the click listener both index the chosen array by
 * grid position.
 */
package com.wellania.paint.effect.pintar.effecto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ads.AdManager;

public class TemplateSeletorActivity extends Activity {

	private int[] backgroundResIds = new int[] { R.drawable.back_1, R.drawable.back_2, R.drawable.back_3,
			R.drawable.back_4, R.drawable.back_5, R.drawable.back_7, R.drawable.back_8, R.drawable.back_9 };

	private int[] templateResIds = new int[] { R.drawable.temp_1, R.drawable.temp_2, R.drawable.temp_4,
			R.drawable.temp_5, R.drawable.temp_6, R.drawable.temp_7, R.drawable.temp_9, R.drawable.temp_11,
			R.drawable.temp_12, R.drawable.temp_15, R.drawable.temp_16, R.drawable.temp_17, R.drawable.temp_18 };

	/**
	 * Shared by the adapter and the click listener; it is assigned once in onCreate from the grid
	 * type extra.
	 */
	private int[] resourceIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_background_selector);
		new AdManager(this);
		AdManager.loadBannerAd(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Exact string match; for example, "template" falls through to the template array.
			if (extras.get("grid type").equals("color background")) {
				resourceIds = backgroundResIds;
			} else {
				resourceIds = templateResIds;
			}
		}
		GridView gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(new TemplateAdapter());
		gridView.setOnItemClickListener(new ItemClickListener());
	}

	@Override
	public void onBackPressed() {
		// The canceled result tells the caller that no drawable was chosen.
		setResult(RESULT_CANCELED);
		finish();
	}

	final class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			Intent intent = new Intent();
			// Position maps directly into the array; for example, position 2 in template mode
			// returns R.drawable.temp_4.
			intent.putExtra("resource id", resourceIds[position]);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	final class TemplateAdapter extends BaseAdapter {

		@Override
		public final int getCount() {
			return resourceIds.length;
		}

		@Override
		public final Object getItem(int position) {
			return null;
		}

		@Override
		public final long getItemId(int position) {
			return 0;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// Only a fresh cell is inflated, and every cell has its background reset, so a
			// recycled cell never keeps its old drawable.
			if (convertView == null) {
				convertView = LayoutInflater.from(TemplateSeletorActivity.this).inflate(R.layout.grid_item_layout, null);
			}
			ImageView gridItem = (ImageView) convertView.findViewById(R.id.grid_item);
			gridItem.setBackgroundResource(resourceIds[position]);
			return convertView;
		}
	}
}
