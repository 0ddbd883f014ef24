/*
 * Extracts every entry of a zip archive under a target folder and reports each entry's name, then
 * FINISH, to all registered listeners. Listeners must be added before decompressionZipFile runs,
 * and they are called on the same thread.
 */
package com.dorridex.cpt.module.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压题库 zip。每解出一项通知监听者该项的名字，全部解完后通知 "finish"。
 */
public class ZipUtil {

	public static final String FINISH = "finish";

	public interface ProgressListener {
		void progress(String currFile);
	}

	/**
	 * Listeners are called in the order they were added.
	 */
	private List<ProgressListener> listeners = new ArrayList<ProgressListener>();

	public void addListener(ProgressListener listener) {
		listeners.add(listener);
	}

	private void notifyProgress(String currFile) {
		for (ProgressListener listener : listeners) {
			listener.progress(currFile);
		}
	}

	/**
	 * 把 zipPath 解压到 targetDir 下，保留其中的文件夹。出错时不发 "finish"。
	 */
	public void decompressionZipFile(String zipPath, String targetDir) {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zipPath);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			byte[] buffer = new byte[8192];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// Each entry's name is resolved under targetDir, so "a/b.txt" is written to
				// targetDir/a/b.txt.
				File out = new File(targetDir, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					// Parent folders are created first, since an archive may list a file before
					// its folder entry.
					out.getParentFile().mkdirs();
					InputStream in = zipFile.getInputStream(entry);
					OutputStream os = new FileOutputStream(out);
					try {
						int len;
						while ((len = in.read(buffer)) != -1) {
							os.write(buffer, 0, len);
						}
					} finally {
						// Both streams are closed even if copying fails.
						os.close();
						in.close();
					}
				}
				// Listeners are told about folder entries too, not just files.
				notifyProgress(entry.getName());
			}
			notifyProgress(FINISH);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					// The archive is closed on every path, and a failure to close is ignored.
					zipFile.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
