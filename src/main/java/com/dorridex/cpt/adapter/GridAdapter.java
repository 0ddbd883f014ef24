/*
 * Supplies the nine cells of the main grid, one per position. Each position pairs the icon in
 * ICONS with the label in NAMES at the same index. Every cell is given a fixed height of one third
 * of the screen width.
 */
package com.dorridex.cpt.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.cptm.R;

/**
 * 主界面九宫格，顺序与 MainActivity 的 switch 一致。
 */
public class GridAdapter extends BaseAdapter {

	/**
	 * ICONS and NAMES are parallel arrays: index i of one must belong with index i of the other,
	 * and both must keep the same order.
	 */
	private static final int[] ICONS = { R.drawable.grid_operation,
			R.drawable.grid_choice, R.drawable.grid_wrong, R.drawable.grid_search,
			R.drawable.grid_share, R.drawable.grid_setting, R.drawable.grid_more,
			R.drawable.grid_trial, R.drawable.grid_exit };

	private static final int[] NAMES = { R.string.grid_operation,
			R.string.grid_choice, R.string.grid_wrong, R.string.grid_search,
			R.string.grid_share, R.string.grid_setting, R.string.grid_more,
			R.string.grid_trial, R.string.grid_exit };

	private Context context;
	private int height; // 每格高度：屏幕宽度的三分之一

	public GridAdapter(Context context, DisplayMetrics metrics) {
		this.context = context;
		// Integer division, so a 1080-pixel-wide screen gives 360-pixel cells and a 1081-pixel one
		// also gives 360.
		this.height = metrics.widthPixels / 3;
	}

	@Override
	public int getCount() {
		// The count comes from ICONS alone, so NAMES must be at least as long or getView and
		// getItem fail past its end.
		return ICONS.length;
	}

	@Override
	public Object getItem(int position) {
		return context.getString(NAMES[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.grid_item, parent, false);
			// Height is set only when a row is first inflated; a recycled view keeps the height it
			// already has.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, height));
		}
		((ImageView) convertView.findViewById(R.id.grid_icon))
				.setImageResource(ICONS[position]);
		((TextView) convertView.findViewById(R.id.grid_text))
				.setText(NAMES[position]);
		return convertView;
	}
}
