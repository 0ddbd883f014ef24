package com.wwj.net.download;

/**
 * Stand-in for the listener of the wwj multi-thread downloader (com.wwj.net.download): told the
 * number of bytes downloaded so far.
 */
public interface DownloadProgressListener {

	public void onDownloadSize(int size);
}
