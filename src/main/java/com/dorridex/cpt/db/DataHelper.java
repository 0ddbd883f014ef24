/*
 * Creates and writes the app's SQLite database, which has three tables. The first records a
 * version flag and downloaded state per question bank, keyed by name. The other two hold
 * fileId/userId pairs for favourites and likes.
 */
package com.dorridex.cpt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用自己的数据库：已下载题库的版本、收藏、喜欢。
 */
public class DataHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "cpt_app.db";
	private static final int DB_VERSION = 1;

	public DataHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// name is the primary key, which is what lets SaveFileVersion overwrite an earlier row for
		// the same bank.
		db.execSQL("CREATE TABLE IF NOT EXISTS file_version (name TEXT PRIMARY KEY, flag TEXT, downloaded INTEGER)");
		// favorites and love have no key, so saving the same pair twice stores two rows.
		db.execSQL("CREATE TABLE IF NOT EXISTS favorites (fileId TEXT, userId TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS love (fileId TEXT, userId TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 记下题库 name 的版本 flag；同名的旧记录被替换。
	 */
	public void SaveFileVersion(String name, String flag, boolean downloaded) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("flag", flag);
		values.put("downloaded", downloaded ? 1 : 0);
		// replace deletes any row with the same name and inserts this one, so only the newest flag
		// is kept.
		getWritableDatabase().replace("file_version", null, values);
	}

	/** 收藏 */
	public void SaveFavorite(String fileId, String userId) {
		save("favorites", fileId, userId);
	}

	/** 喜欢 */
	public void SaveLove(String fileId, String userId) {
		save("love", fileId, userId);
	}

	private void save(String table, String fileId, String userId) {
		ContentValues values = new ContentValues();
		values.put("fileId", fileId);
		values.put("userId", userId);
		// Each call adds a new row, even for a pair that already exists.
		getWritableDatabase().insert(table, null, values);
	}

	/**
	 * Closes the database opened by getWritableDatabase in the save methods.
	 */
	public void Close() {
		close();
	}
}
