/*
 * Logs a user in against the server and records who is logged in. The submit button posts the
 * trimmed username and the password to the "login" endpoint through MainService, and loginListener
 * handles the reply. Only when the reply's result is "ok" and its body yields both "username" and
 * "userid" are they written to the config preferences, after which the screen closes. Network
 * errors, any other result, and a reply missing either field each show a toast and leave the
 * screen open for another try.
 */
package com.dorridex.cptm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.logic.MainService;
import com.dorridex.cptm.R;
import com.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录：成功后把用户名和用户编号存入config偏好（DBAccess从那里读取）
 */
public class LoginActivity extends Activity {

	private EditText username;
	private EditText password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);

		((TextView) findViewById(R.id.textView)).setText(R.string.loginTitle);
		findViewById(R.id.title_bt_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});

		username = (EditText) findViewById(R.id.login_username);
		password = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> params = new HashMap<String, String>();
				// Only the username is trimmed; the password is sent exactly as typed, so leading
				// or trailing spaces stay part of it.
				params.put("username", username.getText().toString().trim());
				params.put("password", password.getText().toString());
				MainService.post("login", params, loginListener, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(LoginActivity.this, R.string.netError,
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	private final Response.Listener<String> loginListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			// findResult gives "" for a non-JSON reply or one without "result", so those replies
			// also take this failure branch.
			if (!Utils.findResult(response).equals("ok")) {
				Toast.makeText(LoginActivity.this, R.string.loginFailed,
						Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// The body is parsed a second time as a whole object; a missing "username" or
				// "userid" makes getString throw and lands in the catch below.
				JSONObject json = new JSONObject(response);
				SharedPreferences.Editor editor = getSharedPreferences(
						CommonSetting.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
				editor.putString(CommonSetting.loginUserName, json.getString("username"));
				editor.putString(CommonSetting.loginUserId, json.getString("userid"));
				// commit writes synchronously, so both values are stored before finish() runs and
				// before another screen reads them.
				editor.commit();
			} catch (JSONException e) {
				Toast.makeText(LoginActivity.this, R.string.loginFailed,
						Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(LoginActivity.this, R.string.loginSuccess,
					Toast.LENGTH_SHORT).show();
			finish();
		}
	};
}
