/*
 * Reads question rows from the "wenda" table of a SQLite file on external storage and turns them
 * into Subject objects. Every public method builds the same location: the directory SDCardDiretory
 * + "cpt/" + currentPash_yyt + "/" + a caller-given subfolder, and the file currentPash_yyt +
 * ".db". The CommonSetting static fields are read fresh on each call. Each method opens the
 * database through createDbFileOnSDCard, runs one query, and closes the cursor and the database in
 * finally. Two methods return lists, matching either an exact taoXiBianHao or a substring of tiMu;
 * the third only reports whether a set number has any row.
 */
package com.dorridex.cpt.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;

import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.entity.Subject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WenDaServices {

	public List<Subject> findAllUsersByPosition(String taoxiBianhao,String pashString) {//根据套系编号进行查询
		
		// A null subfolder becomes empty. For example, currentPash_yyt "abc" with a null subfolder
		// gives directory SDCardDiretory + "cpt/abc/" and file "abc.db".
		if(pashString==null)
		{
			pashString="";
		}
		// If this returns null, db.query below throws a NullPointerException inside the try. The
		// catch swallows it, so the method returns null.
		SQLiteDatabase db = createDbFileOnSDCard(CommonSetting.SDCardDiretory
				+ "cpt/" + CommonSetting.currentPash_yyt + "/" + pashString,
				CommonSetting.currentPash_yyt + ".db");
		// 获得相应的游标
		Cursor cursor = null;
		// Stays null, not empty, when no row matches or the query fails, so callers must check for
		// null.
		List<Subject> list = null;
		try {
			cursor = db.query("wenda", new String[] { "taoXiBianHao",
					"daAn1", "daAn2", "daAn3", "img1", "tiMu" }, "taoXiBianHao=?",
					new String[] { taoxiBianhao }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				list = new ArrayList<Subject>();
				while (cursor.moveToNext()) {
					Subject subject = new Subject();
					byte[] bitmapIcon = cursor.getBlob(cursor
							.getColumnIndex("img1"));
					String daan1 = cursor.getString(cursor.getColumnIndex("daAn1"));
					String daan2 = cursor.getString(cursor.getColumnIndex("daAn2"));
					String daan3 = cursor.getString(cursor.getColumnIndex("daAn3"));
					subject.setDaAn1(daan1);
					subject.setDaAn2(daan2);
					subject.setDaAn3(daan3);
					subject.setSubjectContent(cursor.getString(cursor
							.getColumnIndex("tiMu")));
					// Only a non-empty img1 blob is decoded into a Drawable. Otherwise the
					// Subject's image stays null.
					if (bitmapIcon != null && bitmapIcon.length != 0) {
						ByteArrayInputStream bais = new ByteArrayInputStream(
								bitmapIcon);
						 Drawable im = Drawable.createFromStream(bais, "image");
						 subject.setImage(im);
					}
					list.add(subject);
				}
			}
		} catch (Exception e) {
			// 出错时返回已读取的结果
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	/**
	 * True when at least one row has this taoXiBianHao. Calls on the same instance are serialized
	 * by the instance lock, which findAllUsersByPosition and findAllUsersByKey do not take.
	 */
	public  synchronized boolean findAllUsersByNum(String taoxiBianhao,String pashString) {//根据套系编号进行查询
		
		if(pashString==null)
		{
			pashString="";
		}
		SQLiteDatabase db = createDbFileOnSDCard(CommonSetting.SDCardDiretory
				+ "cpt/" + CommonSetting.currentPash_yyt + "/" + pashString,
				CommonSetting.currentPash_yyt + ".db");
		// 获得相应的游标
		Cursor cursor = null;
		boolean flag=false;
		try {
			cursor = db.query("wenda", new String[] { "taoXiBianHao" },
					"taoXiBianHao=?", new String[] { taoxiBianhao }, null, null,
					null);
			if (cursor != null && cursor.getCount() > 0) {
				flag=true;
			}
		} catch (Exception e) {
			// 查询出错视为不存在
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return flag;
	}

	/**
	 * A missing file is first created empty and then opened. A missing parent directory is not
	 * created, so createNewFile throws IOException there and the method returns null. The boolean
	 * result of createNewFile is not checked.
	 */
	private SQLiteDatabase createDbFileOnSDCard(String path, String filename) {
		File dbf = new File(path, filename);
		if (!dbf.exists()) {// 如果文件不存在，则进行创建
			try {
				dbf.createNewFile();
				return SQLiteDatabase.openOrCreateDatabase(dbf, null);// 数据库文件如果不存在，会自动创建
			} catch (IOException ioe) {
			}
		} else {
			return SQLiteDatabase.openOrCreateDatabase(dbf, null);// 数据库文件如果不存在，会自动创建
		}
		return null;
	}

	/**
	 * Unlike the other two query methods, a null pashString is not replaced here, so string
	 * concatenation puts the text "null" into the directory path.
	 */
	public List<Subject> findAllUsersByKey(String key,String pashString) {// 根据一个字段进行模糊查询
		SQLiteDatabase db = createDbFileOnSDCard(CommonSetting.SDCardDiretory
				+ "cpt/" + CommonSetting.currentPash_yyt + "/" + pashString,
				CommonSetting.currentPash_yyt + ".db");
		// 获得相应的游标
		Cursor cursor = null;// 模糊查询语句 name like ?
		List<Subject> list = null;
		try {
			cursor = db.query("wenda",
					new String[] { "taoXiBianHao", "img1", "tiMu","daAn1","daAn2","daAn3" },
					"tiMu like ?", new String[] { "%" + key + "%" }, null,
					null, null);
			if (cursor != null && cursor.getCount() > 0) {
				list = new ArrayList<Subject>();
				while (cursor.moveToNext()) {
					Subject subject = new Subject();
					byte[] bitmapIcon = cursor.getBlob(cursor
							.getColumnIndex("img1"));
					String daan1 = cursor.getString(cursor.getColumnIndex("daAn1"));
					String daan2 = cursor.getString(cursor.getColumnIndex("daAn2"));
					String daan3 = cursor.getString(cursor.getColumnIndex("daAn3"));
					subject.setDaAn1(daan1);
					subject.setDaAn2(daan2);
					subject.setDaAn3(daan3);
					subject.setSubjectContent(cursor.getString(cursor
							.getColumnIndex("tiMu")));
					if (bitmapIcon != null && bitmapIcon.length != 0) {
						ByteArrayInputStream bais = new ByteArrayInputStream(
								bitmapIcon);
						Drawable im = Drawable.createFromStream(bais, "image");
						subject.setImage(im);
					}
					list.add(subject);
				}
			}
		} catch (Exception e) {
			// The stack trace is printed and the method returns whatever was collected: a partial
			// list, or null if no row was read.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

}
