/*
 * Offers a download through a confirmation dialog. On confirm, it shows a horizontal,
 * non-cancelable ProgressDialog and starts a DownloadTask2 for the fixed URL on a new thread. The
 * dialog builder and the progress dialog are created once and reused by later calls to dialog().
 */
package com.dorridex.cpt.json;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Update {

	private static String VERSION_URL = "https://updates.example/mobile/wljy.apk";
	Context context;
	ProgressDialog progressDialog;
	AlertDialog.Builder builder;
	private static final int MSG_UPDATE_DOWNLOAD_PROGRESS = 1;

	private DownloadTask2 task;// 下载任务

	private void exit() {
		if (task != null)
			task.exit(); // 退出下载程序
	}

	public Update(Context context) {
		this.context = context;
	}

	// 下载
	private void download() {
		// Each call creates a new task and thread and replaces the stored reference. The task runs
		// its download on that new thread.
		task = new DownloadTask2(context, progressDialog, VERSION_URL);
		new Thread(task).start();
	}

	public void dialog() {
		// The builder is configured only once, but each call creates and shows a new AlertDialog
		// from it.
		if (builder == null) {
			builder = new AlertDialog.Builder(context);
			builder.setMessage("有新版本，是否需要立即下载？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Created lazily on the first confirm. The same dialog, with its last maximum
					// and progress, is shown again on later confirms.
					if (progressDialog == null) {
						progressDialog = new ProgressDialog(context);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						progressDialog.setMessage("正在下载....");
						progressDialog.setCancelable(false);
					}
					progressDialog.show();
					download();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
