/*
 * Reads questions from table "oprator" in a SQLite file on external storage, whose path is built
 * from CommonSetting.SDCardDiretory, currentPash_czt and the caller's type. Every public method
 * opens the file through createDbFileOnSDCard, runs one query, copies what it needs from the rows,
 * and closes cursor and database in finally, so nothing stays open between calls. Rows are matched
 * by taoXiBianHao, either for full records with decoded images or for a yes/no check, or by a tiMu
 * substring for text only. Exceptions are caught and not thrown: the check then gives false, and
 * the list lookups give null or the rows read so far.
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

public class OperationQuestionDB {
	//通过套习编号查询所有相关数据
	public List<Subject> findAllUsersByPosition(String position,String type){
		type=type==null?"":type;
		// With currentPash_czt "one/" and type "", the directory is "<sd>/cpt/one//" and the file
		// name "one/.db"; File normalises the separators, giving <sd>/cpt/one/one/.db.
		SQLiteDatabase db = createDbFileOnSDCard(CommonSetting.SDCardDiretory+"cpt/"+CommonSetting.currentPash_czt+"/"+type, CommonSetting.currentPash_czt+".db");
		// createDbFileOnSDCard returns null when the file cannot be made, and a new empty file
		// has no table: either way the query throws, and the catch below leaves users null.
		Cursor cursor = null;
		// Stays null when no row matches or the query itself fails; a failure while reading rows
		// returns the rows added so far.
		List<Subject> users = null;
		try {
			// position is bound through ? as a value and is not spliced into the SQL.
			cursor = db.query("oprator", new String[]{"taoXiBianHao","img1","img2","img3","img4","img5","img6","tiMu","caozuobuzhou"}, "taoXiBianHao=?", new String[]{position}, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				users = new ArrayList<Subject>();
				while (cursor.moveToNext()) {
					Subject subject = new Subject();
					String caozuobuzhou = cursor.getString(cursor.getColumnIndex("caozuobuzhou"));
					subject.setCaozuobuzhou(caozuobuzhou);
					String tiMu = cursor.getString(cursor.getColumnIndex("tiMu"));
					subject.setSubjectContent(tiMu);
					byte[] in = cursor.getBlob(cursor.getColumnIndex("img1"));
					byte[] in1=cursor.getBlob(cursor.getColumnIndex("img2"));
					byte[] in2=cursor.getBlob(cursor.getColumnIndex("img3"));
					byte[] in3=cursor.getBlob(cursor.getColumnIndex("img4"));
					byte[] in4=cursor.getBlob(cursor.getColumnIndex("img5"));
					byte[] in5=cursor.getBlob(cursor.getColumnIndex("img6"));
					// A null or zero-length blob leaves that image unset on the Subject; img1 to
					// img6 map to setImage to setImage5 in order.
					if(in !=null&&in.length!=0){
						ByteArrayInputStream b=new ByteArrayInputStream(in);
						Drawable userIcon=Drawable.createFromStream(b, "image");
						subject.setImage(userIcon);
					}
					if(in1!=null&&in1.length!=0){
						ByteArrayInputStream b=new ByteArrayInputStream(in1);
						Drawable userIcon=Drawable.createFromStream(b, "image");
						subject.setImage1(userIcon);
					}
					if(in2!=null&&in2.length!=0){
						ByteArrayInputStream b=new ByteArrayInputStream(in2);
						Drawable userIcon=Drawable.createFromStream(b, "image");
						subject.setImage2(userIcon);
					}
					if(in3!=null&&in3.length!=0){
						ByteArrayInputStream b=new ByteArrayInputStream(in3);
						Drawable userIcon=Drawable.createFromStream(b, "image");
						subject.setImage3(userIcon);
					}
					if(in4!=null&&in4.length!=0){
						ByteArrayInputStream b=new ByteArrayInputStream(in4);
						Drawable userIcon=Drawable.createFromStream(b, "image");
						subject.setImage4(userIcon);
					}
					if(in5!=null&&in5.length!=0){
						ByteArrayInputStream b=new ByteArrayInputStream(in5);
						Drawable userIcon=Drawable.createFromStream(b, "image");
						subject.setImage5(userIcon);
					}
					users.add(subject);
				}
			}
		}catch (Exception e) {
			
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			if(db!=null){
				db.close();
			}
		}
		return users;				
		
	}
	//通过套习编号查询判断该记录是否存在
	public synchronized boolean findAllUsersByNum(String num,String type){
		type=type==null?"":type;
		SQLiteDatabase db = createDbFileOnSDCard(CommonSetting.SDCardDiretory+"cpt/"+CommonSetting.currentPash_czt+"/"+type, CommonSetting.currentPash_czt+".db");
		Cursor cursor = null;
		try {
			cursor = db.query("oprator", new String[]{"taoXiBianHao"}, "taoXiBianHao=?", new String[]{ num }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				// Returning here still runs finally, which closes the cursor and the database.
				return true;
			}
		}catch (Exception e) {
			
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			if(db!=null){
				db.close();
			}
		}
		// Reached both when nothing matches and when anything throws, including when the database
		// is null.
		return false;
	}
	/**
	 * Opens the file, creating it empty when missing. Parent directories are not created, so a
	 * missing one ends in IOException and null.
	 */
	private SQLiteDatabase createDbFileOnSDCard(String sdcardPath ,String dbfilename){
		SQLiteDatabase database = null ;
		File dbf = new File(sdcardPath, dbfilename);
		if (!dbf.exists()) {
			
			try {
				// Its boolean result is not checked; openOrCreateDatabase runs next either way.
				dbf.createNewFile();
				database = SQLiteDatabase.openOrCreateDatabase(dbf,null);
			} catch (IOException ioex) {
			}
		}else{
			database = SQLiteDatabase.openOrCreateDatabase(dbf,null);
		}
		return database ;
	}
	

	//通过细节内容查询(返回题目内容和操作步骤)
	public List<Subject> findAllUsersByKey(String key,String type){
		type=type==null?"":type;
		SQLiteDatabase db = createDbFileOnSDCard(CommonSetting.SDCardDiretory+"cpt/"+CommonSetting.currentPash_czt+"/"+type, CommonSetting.currentPash_czt+".db");
		// Only this lookup checks for null before it queries.
		if(db==null){
			return null;
		}
		Cursor cursor = null;
		try {
			// key sits between % wildcards, so any % or _ it contains also acts as a wildcard in
			// LIKE.
			cursor = db.query("oprator", new String[]{"taoXiBianHao","tiMu","caozuobuzhou"}, "tiMu like ?", new String[]{ "%"+key+"%" }, null, null, null);
			List<Subject> users = null;
			if (cursor != null && cursor.getCount() > 0) {
				users = new ArrayList<Subject>();
				while (cursor.moveToNext()) {
					Subject subject = new Subject();
					String tiMu = cursor.getString(cursor.getColumnIndex("tiMu"));
					subject.setSubjectContent(tiMu);
					String caozuobuzhou = cursor.getString(cursor.getColumnIndex("caozuobuzhou"));
					subject.setCaozuobuzhou(caozuobuzhou);
					users.add(subject);
				}
			}	
			return users;
		} catch (Exception e) {
			// A failure gives null, just as a search with no matches does.
			return null;
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			if(db!=null){
				db.close();
			}
		}

	}


}
