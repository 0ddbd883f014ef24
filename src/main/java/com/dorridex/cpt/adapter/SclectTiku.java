/*
 * Loads the subject catalogue from cpt/init.txt on storage, creating it first from a bundled raw
 * resource, and keeps the subjects of one level in ls. clickitem then records the chosen subject
 * in static fields and CommonSetting and opens a screen chosen by the question type. The
 * constructor must run first, since it fills both CommonSetting.DATA and ls.
 */
package com.dorridex.cpt.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.db.UserInfoServices;
import com.dorridex.cpt.module.util.JSONUtil;
import com.dorridex.cptm.R;
import com.dorridex.cptm.ui.PalyAct;
import com.dorridex.cptm.ui.ReviewErrorActivity;
import com.dorridex.cptm.ui.SubjectAct;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 题库目录：读取 cpt/init.txt（缺少时由 res/raw/init 写出）中某一级别的科目列表，
 * 并按题型打开对应的界面。
 */
public class SclectTiku {

	/**
	 * These static fields are shared across instances, so the last click sets them for every
	 * screen that reads them.
	 */
	public static int kemuindex = 0; // 当前科目在级别列表中的位置
	public static String weizi; // 当前级别 one/two/three/four
	public static String SUB; // 当前科目目录 filename + "/"

	/**
	 * Stays an empty list when the catalogue cannot be read or has no entry for the level, so
	 * getCount-style callers see zero subjects.
	 */
	public ArrayList<HashMap<String, Object>> ls = new ArrayList<HashMap<String, Object>>();

	private Context context;
	private String type; // xzt 选择题, czt 操作题, yyt 填空/问答, syxzt 试用, "" 错题
	private String level;

	public SclectTiku(Context context, String type, String level) {
		this.context = context;
		this.type = type;
		this.level = level;
		// The catalogue is read on every construction, not cached.
		loadCatalog();
	}

	// 读取目录文件，同步到 CommonSetting.DATA
	@SuppressWarnings("unchecked")
	private void loadCatalog() {
		File file = new File(CommonSetting.SDCardDiretory + "cpt/init.txt");
		try {
			// The bundled copy is written only when the file is missing, so an existing file on
			// storage always takes precedence.
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				copy(context.getResources().openRawResource(R.raw.init),
						new FileOutputStream(file));
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			copy(new FileInputStream(file), bytes);
			// Parse errors are only printed, leaving CommonSetting.DATA as it was before the call.
			CommonSetting.DATA = (ArrayList<HashMap<String, Object>>) JSONUtil
					.parseJsonResponse(new String(bytes.toByteArray(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no catalogue parsed, ls keeps its empty list.
		if (CommonSetting.DATA == null) {
			return;
		}
		for (HashMap<String, Object> map : CommonSetting.DATA) {
			// Every entry is checked, so if several share the same index the last one wins.
			if (map.get("index").toString().equals(level)) {
				ls = (ArrayList<HashMap<String, Object>>) map.get("files");
			}
		}
	}

	/**
	 * Both streams are closed in the finally block, even when reading or writing throws.
	 */
	private static void copy(InputStream in, OutputStream out) throws Exception {
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	// 激活用的科目键
	public String getCurrent(int k) {
		// Reads the "filename" value of entry k; k must be a valid index into ls.
		return ls.get(k).get("filename").toString();
	}

	public String getUrl(int k) {
		return ls.get(k).get("url").toString();
	}

	public void clickitem(int k) {
		// For example, a filename of "math" gives SUB "math/".
		SUB = ls.get(k).get("filename").toString() + "/";
		// All four CommonSetting paths are set to the same level before any screen is opened.
		CommonSetting.currentPash_xxt = level;
		CommonSetting.currentPash_yyt = level;
		CommonSetting.currentPash_czt = level;
		CommonSetting.currentPash_kaodian = level;

		// Multiple-choice, operation and trial types all open SubjectAct with the subject and type
		// as extras.
		if ("xzt".equals(type) || "czt".equals(type) || "syxzt".equals(type)) {
			Intent intent = new Intent(context, SubjectAct.class);
			intent.putExtra("sub", SUB);
			intent.putExtra("type", type);
			start(intent);
		} else if ("yyt".equals(type)) {
			new AlertDialog.Builder(context).setTitle("请选择题型")
					.setItems(new String[] { "填空题", "问答题" },
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(context, PalyAct.class);
									intent.putExtra("sub", SUB);
									intent.putExtra("position", level);
									// Choosing the first item adds qtype "tiankong"; the second
									// item sends no qtype at all.
									if (which == 0) {
										intent.putExtra("qtype", "tiankong");
									}
									start(intent);
								}
							}).create().show();
		} else if ("".equals(type)) {
			UserInfoServices u = new UserInfoServices();
			// The first query is tried first: a hit sets TYPE 0, otherwise a hit on the second
			// sets TYPE 1, and with neither a toast is shown and no screen opens.
			if (u.findAllUsersByWrong("1", SUB)) {
				CommonSetting.TYPE = 0;
			} else if (u.findAllUsersByWrong2("1", SUB)) {
				CommonSetting.TYPE = 1;
			} else {
				Toast.makeText(context, "暂无错题", Toast.LENGTH_LONG).show();
				return;
			}
			Intent intent = new Intent(context, ReviewErrorActivity.class);
			intent.putExtra("num", "1");
			intent.putExtra("sub", SUB);
			start(intent);
		}
	}

	private void start(Intent intent) {
		context.startActivity(intent);
	}
}
