/*
 * Reads rows of table "tiankong" from a SQLite file found the same way as in OperationQuestionDB,
 * but keyed by currentPash_yyt. Each public method opens the file through createDbFileOnSDCard,
 * runs one query, and closes cursor and database in finally. A taoXiBianHao lookup yields either
 * Subject objects holding tiMu, daAn as analysis and one image, or just a yes/no check. A tiMu
 * substring search yields SubjectEntity objects with text and up to six images.
 */
package com.dorridex.cpt.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;

import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.entity.Subject;
import com.dorridex.cpt.entity.SubjectEntity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlayServices {
	
	public List<Subject> findAllUsersByPosition(String position,String type){
		type=type==null?"":type;
		// currentPash_yyt starts empty, so type "b" gives the directory "<sd>/cpt//b" and the file
		// ".db", that is <sd>/cpt/b/.db.
		SQLiteDatabase db = createDbFileOnSDCard(CommonSetting.SDCardDiretory+"cpt/"+CommonSetting.currentPash_yyt+"/"+type, CommonSetting.currentPash_yyt+".db");
		// A null database or a file without the table throws inside the try and gives null.
		Cursor cursor = null;
		// null when no row matches or the query fails; a failure while reading rows returns the
		// rows already added.
		List<Subject> users = null;
		try {
			cursor = db.query("tiankong", new String[]{"taoXiBianHao","daAn","img1","tiMu"}, "taoXiBianHao=?",new String[]{ position }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				users = new ArrayList<Subject>();
				while (cursor.moveToNext()) {
					Subject subject = new Subject();
					byte[] in = cursor.getBlob(cursor.getColumnIndex("img1"));
					String daAn = cursor.getString(cursor.getColumnIndex("daAn"));
					subject.setAnalysis(daAn);
					String tiMu = cursor.getString(cursor.getColumnIndex("tiMu"));
					subject.setSubjectContent(tiMu);
					// Only img1 is read here; a null or empty blob leaves the image unset.
					if (in != null && in.length != 0) {
						ByteArrayInputStream b = new ByteArrayInputStream(in);
						Drawable userIcon = Drawable.createFromStream(b, "image");
						subject.setImage(userIcon);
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
	/**
	 * Locks this instance only, so it excludes other calls of this method but not the lookups.
	 */
	public synchronized boolean findAllUsersByNum(String num,String type){
		type=type==null?"":type;
		SQLiteDatabase db = createDbFileOnSDCard(CommonSetting.SDCardDiretory+"cpt/"+CommonSetting.currentPash_yyt+"/"+type, CommonSetting.currentPash_yyt+".db");
		Cursor cursor = null;
		try {
			cursor = db.query("tiankong", new String[]{"taoXiBianHao"}, "taoXiBianHao=?", new String[]{ num }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				// finally still closes the cursor and the database after this return.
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
		return false;
	}
	/**
	 * Same rule as in OperationQuestionDB: a missing file is created empty and opened.
	 */
	private SQLiteDatabase createDbFileOnSDCard(String sdcardPath ,String dbfilename){
		SQLiteDatabase database = null ;
		File dbf = new File(sdcardPath, dbfilename);
		if (!dbf.exists()) {			
			try {
				// Creating the empty file needs the directory to exist; otherwise the IOException
				// leaves the result null.
				dbf.createNewFile();
				database = SQLiteDatabase.openOrCreateDatabase(dbf,null);
			} catch (IOException ioex) {

			}
		}else{
			database = SQLiteDatabase.openOrCreateDatabase(dbf,null);
		}
		return database ;
	}
	//根据细节内容查询
	public List<SubjectEntity> findAllUsersByKey(String key,String type){
		// type is used as given, so a null type joins the path as the text "null".
		SQLiteDatabase db = createDbFileOnSDCard(CommonSetting.SDCardDiretory+"cpt/"+CommonSetting.currentPash_yyt+"/"+type, CommonSetting.currentPash_yyt+".db");
		Cursor cursor = null;
		List<SubjectEntity> users = null;
		try {
			// Any % or _ inside key also acts as a LIKE wildcard.
			cursor = db.query("tiankong", new String[]{"daAn","tiMu","img1","img2","img3","img4","img5","img6"}, "tiMu like ?", new String[]{ "%"+key+"%" }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				users = new ArrayList<SubjectEntity>();
				while (cursor.moveToNext()) {
					SubjectEntity subject = new SubjectEntity();
					byte[] in = cursor.getBlob(cursor.getColumnIndex("img1"));
					byte[] in1=cursor.getBlob(cursor.getColumnIndex("img2"));
					byte[] in2=cursor.getBlob(cursor.getColumnIndex("img3"));
					byte[] in3=cursor.getBlob(cursor.getColumnIndex("img4"));
					byte[] in4=cursor.getBlob(cursor.getColumnIndex("img5"));
					byte[] in5=cursor.getBlob(cursor.getColumnIndex("img6"));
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
					// The text columns are read after the images; the order does not matter
					// because each read uses its own column index.
					String daAn = cursor.getString(cursor.getColumnIndex("daAn"));
					String tiMu=cursor.getString(cursor.getColumnIndex("tiMu"));
					subject.setContent(tiMu);
					subject.setAnalysis(daAn);
					users.add(subject);
				}
			}
			return users;
		} catch (Exception e) {
			e.printStackTrace();
			// Returns what was read before the failure: null if it came before the list was made,
			// otherwise the rows already added, possibly none.
			return users;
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
