/*
 * Sends one exam score to the server as soon as the screen is created, then closes. The TbScore
 * comes from the intent extra under CommonSetting.FileNameTag, and its exam file id, user id and
 * score are posted as strings to "score". Each outcome shows a toast and finishes the activity, so
 * the loading layout is visible only while the request is pending.
 */
package com.dorridex.cptm.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorridex.cpt.bean.TbScore;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.logic.MainService;
import com.dorridex.cptm.R;
import com.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交成绩：把ProfileActivity放在"fileNameTag"中的TbScore发送到服务端（WebServiceUrl + "score"）
 */
public class ProfileLoadingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.profile_loading);

		// The caller must put a TbScore under this key; without one, tbScore is null and reading
		// its fields throws.
		TbScore tbScore = (TbScore) getIntent().getSerializableExtra(
				CommonSetting.FileNameTag);
		Map<String, String> params = new HashMap<String, String>();
		params.put("examFileId", String.valueOf(tbScore.getExamFileId()));
		params.put("userId", String.valueOf(tbScore.getUserId()));
		params.put("score", tbScore.getScoreScore());
		MainService.post("score", params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Any result other than "ok", including a non-JSON reply, shows serviceFailed;
				// netError is kept for transport failures.
				Toast.makeText(ProfileLoadingActivity.this,
						Utils.findResult(response).equals("ok") ? R.string.scoreSent
								: R.string.serviceFailed, Toast.LENGTH_SHORT).show();
				finish();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(ProfileLoadingActivity.this, R.string.netError,
						Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}
