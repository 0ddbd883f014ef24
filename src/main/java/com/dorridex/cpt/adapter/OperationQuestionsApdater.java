/*
 * Lists the subjects of one level by their display name and marks those already on disk as
 * downloaded. setIndex fixes the folder searched, as the parent of the given config path. getView
 * then tests, for each row, whether the entry's "filename" exists in that folder.
 */
package com.dorridex.cpt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorridex.cptm.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 题库列表（目录中某一级别的科目）：每行为科目名，已下载的题库注明“已下载”。
 * setIndex 给出该级别的 cfg.txt 路径，其所在目录即题库目录。
 */
public class OperationQuestionsApdater extends BaseAdapter {

	private List<HashMap<String, Object>> list;
	private Context context;
	/**
	 * Stays "" until setIndex is called, so the download check depends on setIndex running before
	 * the list is drawn.
	 */
	private String dir = "";

	public OperationQuestionsApdater(List<HashMap<String, Object>> list,
			Context context, Object listener) {
		this.list = list;
		this.context = context;
	}

	public void setIndex(String cfgPath) {
		// For example, "/sdcard/cpt/one/cfg.txt" gives "/sdcard/cpt/one".
		dir = new File(cfgPath).getParent();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.op_list_item, parent, false);
		}
		HashMap<String, Object> map = list.get(position);
		// The shown name comes from "fileNiname" while the file checked comes from "filename";
		// both keys must be present, since toString on a missing value throws.
		String name = map.get("fileNiname").toString();
		// The file system is checked again each time a row is bound, so the mark follows downloads
		// made while the list is open.
		if (new File(dir, map.get("filename").toString()).exists()) {
			name = name + "（已下载）";
		}
		((TextView) convertView.findViewById(R.id.listTitle)).setText(name);
		return convertView;
	}
}
