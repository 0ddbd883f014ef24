/*
 * Settings screen with three entries: back, check for updates, and the points and grade
 * description. One listener is shared by all three views and dispatches on the clicked view's id.
 * The update entry hands off to Update.dialog(), and the points entry opens
 * PointGradeDescActivity. Back slides right and forward slides left, so the animation follows the
 * direction of navigation.
 */
package com.dorridex.cptm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dorridex.cpt.json.Update;
import com.dorridex.cptm.R;

/**
 * 设置：检查更新、积分与等级说明。
 */
public class MainSetActivity extends Activity {

	private final View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Only the three ids wired in onCreate reach this switch; any other id falls through
			// and does nothing.
			switch (view.getId()) {

			case R.id.title_bt_left:
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;

			case R.id.set_update:
				new Update(MainSetActivity.this).dialog();
				break;

			case R.id.set_point:
				Intent intent = new Intent(MainSetActivity.this,
						PointGradeDescActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mainset);

		findViewById(R.id.title_bt_left).setOnClickListener(buttonClickListener);
		findViewById(R.id.set_update).setOnClickListener(buttonClickListener);
		findViewById(R.id.set_point).setOnClickListener(buttonClickListener);
	}
}
