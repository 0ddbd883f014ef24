/*
 * Search screen opened from the home search box: after the usual setup it puts the trimmed text
 * from the FileNameTag extra into the field and searches at once.
 */
package com.dorridex.cptm.ui;

import android.os.Bundle;

import com.dorridex.cpt.common.util.CommonSetting;

/**
 * 首页搜索框的搜索：与 Search 相同，打开时就搜索 extra "fileNameTag" 中的文字。
 */
public class SearchActivity extends Search {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String key = getIntent().getStringExtra(CommonSetting.FileNameTag);
		// A missing extra becomes "", so search() shows its empty-condition toast instead of
		// throwing.
		key = key == null ? "" : key.trim();
		searchText.setText(key);
		search(key);
	}
}
