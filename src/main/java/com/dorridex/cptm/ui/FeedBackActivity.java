/*
 * Sends the trimmed text the user typed to the "feedback" endpoint through MainService. Empty
 * input is refused with a toast and nothing is sent. A reply whose result is "ok" closes the
 * screen, while any other reply or a network failure shows a toast and keeps the text.
 */
package com.dorridex.cptm.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorridex.cpt.logic.MainService;
import com.dorridex.cptm.R;
import com.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈：把输入的文字发送到服务端（WebServiceUrl + "feedback"）
 */
public class FeedBackActivity extends Activity {

	private EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);

		((TextView) findViewById(R.id.textView)).setText(R.string.feedbackTitle);
		findViewById(R.id.title_bt_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// The slide-right transition must follow finish to replace the default exit
				// animation.
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});

		content = (EditText) findViewById(R.id.feedback_content);
		findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming means input of only spaces counts as empty.
				String text = content.getText().toString().trim();
				if (text.length() == 0) {
					Toast.makeText(FeedBackActivity.this, R.string.feedbackEmpty,
							Toast.LENGTH_SHORT).show();
					return;
				}
				Map<String, String> params = new HashMap<String, String>();
				params.put("content", text);
				MainService.post("feedback", params, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Only the exact result "ok" counts as success; any other reply shows
						// serviceFailed and the screen stays open.
						if (Utils.findResult(response).equals("ok")) {
							Toast.makeText(FeedBackActivity.this, R.string.feedbackSent,
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(FeedBackActivity.this, R.string.serviceFailed,
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network and HTTP errors show netError; MainService has already logged
						// them.
						Toast.makeText(FeedBackActivity.this, R.string.netError,
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}
