package com.wwj.net.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the wwj multi-thread downloader (com.wwj.net.download.FileDownloader). It downloads
 * the url over one HttpURLConnection into saveDir, the file named by the url's last segment. The
 * constructor asks the server for the length; download reports the bytes so far, the last report
 * (the whole length) only once the file is complete on disk.
 */
public class FileDownloader {

	private String downloadUrl;
	private File saveFile;
	private int fileSize = 0;
	private volatile boolean exit;

	public FileDownloader(Context context, String downloadUrl, File fileSaveDir, int threadNum) throws Exception {
		this.downloadUrl = downloadUrl;
		if (!fileSaveDir.exists()) {
			fileSaveDir.mkdirs();
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		try {
			if (conn.getResponseCode() != 200) {
				throw new RuntimeException("server no response ");
			}
			fileSize = conn.getContentLength();
			if (fileSize <= 0) {
				throw new RuntimeException("Unkown file size ");
			}
		} finally {
			conn.disconnect();
		}
		String name = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
		saveFile = new File(fileSaveDir, name);
	}

	public int getFileSize() {
		return fileSize;
	}

	public void exit() {
		exit = true;
	}

	public int download(DownloadProgressListener listener) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setConnectTimeout(5000);
		int downloadSize = 0;
		InputStream in = conn.getInputStream();
		FileOutputStream out = new FileOutputStream(saveFile);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while (!exit && (len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				downloadSize += len;
				if (downloadSize < fileSize && listener != null) {
					listener.onDownloadSize(downloadSize);
				}
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
		if (!exit && listener != null) {
			listener.onDownloadSize(downloadSize);
		}
		return downloadSize;
	}
}
