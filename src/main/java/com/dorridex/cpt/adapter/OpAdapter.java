/*
 * Lists a set of papers as rows of text, built from a shared title plus each item's "fileName"
 * value. The title is set separately through setTitle and applies to every row on the next redraw.
 */
package com.dorridex.cpt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorridex.cptm.R;

import java.util.HashMap;
import java.util.List;

/**
 * 套题列表：每行为 “标题 第n套”，n 取自每项的 "fileName"。
 */
public class OpAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, Object>> list;
	/**
	 * Starts empty, so before setTitle is called a row reads " 第3套" for a fileName of 3.
	 */
	private String title = "";

	public OpAdapter(Context context, List<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	public void setTitle(String title) {
		// Null is turned into "", so the row text never begins with "null".
		this.title = title == null ? "" : title;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when there is no recycled view; the text is rewritten on every
		// call either way.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.op_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.listTitle)).setText(title
				+ " 第" + list.get(position).get("fileName") + "套");
		return convertView;
	}
}
