/*
 * Static description screen. onCreate hides the window title, inflates pointgradedesc, sets the
 * header from the point_grade_desc string, and wires the left title button to close the screen
 * with a slide-right animation.
 */
package com.dorridex.cptm.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cptm.R;

public class PointGradeDescActivity extends IdeaCodeActivity {
	
	private View view;
	
	private Button back_btn;
	
	private TextView title_tv;
	
	
	/**
	 * Only the left title button is registered here. overridePendingTransition runs right after
	 * finish so that the slide replaces the default exit animation.
	 */
	private final View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {

				case R.id.title_bt_left :
					finish();
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
					break;

			}
		}

	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, which it does here; Android throws if the feature
		// is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = getLayoutInflater().inflate(R.layout.pointgradedesc, null); 
		setContentView(view);
		
		title_tv=(TextView) findViewById(R.id.textView);
		title_tv.setText(R.string.point_grade_desc);

		back_btn=(Button) findViewById(R.id.title_bt_left);
		back_btn.setOnClickListener(buttonClickListener);
		
	}

	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... param) {
		
	}

}
