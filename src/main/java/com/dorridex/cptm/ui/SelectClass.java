/*
 * Lets the user pick a subject from the select_class_items string array. The clicked row's
 * zero-based position is saved as a string under "mydx" through SharedPreUtils, and also passed to
 * MainActivity as the "age" extra. This screen then finishes with a right-slide, the same exit as
 * the back button.
 */
package com.dorridex.cptm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorridex.cpt.common.util.SharedPreUtils;
import com.dorridex.cptm.R;

/**
 * 科目选择：13 个科目，选中后保存 "mydx" 并带 "age" 回到主界面。
 */
public class SelectClass extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectclass);

		findViewById(R.id.title_bt_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
					}
				});

		ListView list = (ListView) findViewById(R.id.selectList);
		list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, getResources()
						.getStringArray(R.array.select_class_items)));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is zero-based, so choosing the first item stores "0" and choosing
				// the thirteenth stores "12".
				new SharedPreUtils(SelectClass.this).putString("mydx", position
						+ "");
				Intent intent = new Intent(SelectClass.this, MainActivity.class);
				intent.putExtra("age", position + "");
				// If a MainActivity is already in the task, the activities above it are cleared,
				// so picking a subject does not grow the back stack.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
	}
}
