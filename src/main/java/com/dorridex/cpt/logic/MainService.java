/*
 * Sends form POST requests to CommonSetting.WebServiceUrl plus an endpoint name through one shared
 * Volley queue. newTask maps a task id to such a request, and post builds and queues it. Every
 * failure is logged, then handed to the caller's error listener if one is given.
 */
package com.dorridex.cpt.logic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.dorridex.cpt.common.util.CommonSetting;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 与服务端交互：所有请求都以表单POST到 CommonSetting.WebServiceUrl + 接口名，
 * 由Volley在后台线程发送，结果在主线程交回。
 */
public class MainService {

	private static final String TAG = "MainService";

	/**
	 * Created on the first post and reused afterwards; it has no cache and uses HurlStack for
	 * HTTP.
	 */
	private static RequestQueue queue;

	/** 在后台执行任务 */
	public static void newTask(Task task) {
		switch (task.getTaskID()) {
		// Task 25 sends the "userids" map as the form body of "points".
		case 25: // 上传积分
			Map userids = (Map) task.getTaskParam().get("userids");
			Map<String, String> params = new HashMap<String, String>();
			Iterator it = userids.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry e = (Map.Entry) it.next();
				// Keys and values become strings with String.valueOf, so 12 becomes "12" and a
				// null value becomes "null".
				params.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
			}
			post("points", params, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i(TAG, "points: " + response);
				}
			}, null);
			break;
		}
	}

	/** 以表单POST到 WebServiceUrl + name，应答交给listener，出错交给errorListener */
	public static synchronized void post(String name,
			final Map<String, String> params,
			Response.Listener<String> listener,
			final Response.ErrorListener errorListener) {
		if (queue == null) {
			// NoCache and setShouldCache(false) together keep responses from being stored.
			queue = new RequestQueue(new NoCache(), new BasicNetwork(
					new HurlStack()));
			queue.start();
		}
		StringRequest request = new StringRequest(
				com.android.volley.Request.Method.POST,
				CommonSetting.WebServiceUrl + name, listener,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "post failed", error);
						if (errorListener != null) {
							errorListener.onErrorResponse(error);
						}
					}
				}) {
			// Volley calls this to form-encode the body, so the caller's map is read when the
			// request is sent, not when it is built.
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		request.setShouldCache(false);
		queue.add(request);
	}

	/** 网络不可用时提示 */
	public static void alertNetError(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("网络错误");
		builder.setMessage("网络不可用，请检查网络连接");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
