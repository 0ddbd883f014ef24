/*
 * Runnable that downloads a file from a URL into the external storage root with FileDownloader and
 * shows progress in a caller-supplied ProgressDialog. The download runs on whichever thread
 * executes run(). The listener posts each reported size as a PROCESSING message to a Handler,
 * which updates the dialog. When progress equals the maximum, the handler stops the loader,
 * dismisses the dialog and posts message 2. That message opens the package installer on the apk
 * path built in the handler. Any exception in run posts FAILURE, which stops, dismisses and shows
 * a toast.
 */
package com.dorridex.cpt.json;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.wwj.net.download.DownloadProgressListener;
import com.wwj.net.download.FileDownloader;

import java.io.File;

public class DownloadTask2 implements Runnable {
	/**
	 * PROCESSING, FAILURE and the literal 2 used for install are the handler's message codes and
	 * must stay distinct.
	 */
	private static final int PROCESSING = 7;
	private static final int FAILURE = -1;

	private String path;
	private File saveDir = Environment.getExternalStorageDirectory();// 保存到根目录
	private FileDownloader loader;
	private ProgressDialog progressDialog;
	Context context;

	/**
	 * Called on the download thread. The handler field is declared below, but all field
	 * initializers finish during construction, before run can trigger this.
	 */
	DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
		@Override
		public void onDownloadSize(int size) {
			Message msg = new Message();
			msg.what = PROCESSING;
			msg.getData().putInt("size", size);
			handler.sendMessage(msg);
		}
	};

	public DownloadTask2(Context context, ProgressDialog progressDialog,String path) {
		this.path = path;
		this.progressDialog = progressDialog;
		this.context=context;
	}

	// 退出下载
	public void exit() {
		// loader is assigned only in run, so calling exit before run starts does nothing.
		if (loader != null)
			loader.exit();
	}

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so construct this
	 * object on a thread that has one, typically the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROCESSING: // 更新进度
				// For example, size 512 against max 2048 gives num 0.25 and result 25.
				progressDialog.setProgress(msg.getData().getInt("size"));
				float num = (float) progressDialog.getProgress()
						/ (float) progressDialog.getMax();
				int result = (int) (num * 100); // 计算进度
				// Completion is detected only when the reported size equals the maximum exactly.
				if (progressDialog.getProgress() == progressDialog.getMax()) { // 下载完毕后，关闭对话框，弹出确认安裝提示
					exit();
					progressDialog.dismiss();
					Message message = handler.obtainMessage(2);
					message.sendToTarget();
				}else{
					// Every incomplete progress update checks connectivity. With no network, the
					// download stops and a toast is shown.
					if (!isNetworkConnected(context)) {
						exit();
						progressDialog.dismiss();
						Toast.makeText(context, "网络异常！", Toast.LENGTH_LONG)
								.show();
					}
				}
				break;
			case FAILURE: // 下载失败
				exit();
				progressDialog.dismiss();
				Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show();
				break;
			// Opens the fixed apk path with the package-archive MIME type. NEW_TASK lets a
			// non-Activity context start the installer.
			case 2:
				String apkPath = Environment.getExternalStorageDirectory()
						+ "/wljy" + ".apk";
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(new File(apkPath)),
						"application/vnd.android.package-archive");
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(install);
				break;
			}
		}
	};

	public boolean isNetworkConnected(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager
				.getActiveNetworkInfo();
		// A null active network, which means none is available, counts as disconnected.
		return mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting();
	}

	@Override
	public void run() {
		try {// 实例化一个文件下载器
			// The dialog maximum comes from the file size reported before the download starts.
			// Progress sizes are compared against this value.
			loader = new FileDownloader(context, path,
					saveDir, 1);
			// 设置进度条最大值
			progressDialog.setMax(loader.getFileSize());
			// 开始下载
			loader.download(downloadProgressListener);
		} catch (Exception e) {
			e.printStackTrace();
			// Posted to the handler so that the dialog and toast are touched on the handler's
			// thread.
			handler.sendMessage(handler.obtainMessage(FAILURE));// 通知下载失败
		}
	}
}
