/*
 * Copies the app's raw resources to files under filePath and returns the absolute paths it wrote.
 * Each public field of R.raw is read by reflection and its resource id is looked up again by field
 * name. Every resource except "allapps" has its bytes streamed into "<name>.xml", replacing any
 * older file of that name.
 */
package com.dorridex.cpt.common.util;

import android.content.Context;

import com.dorridex.cptm.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MUtil {
	
	public static List<String> copyResToSdcard(Context context,String filePath) {
		// 一定要注意raw.class
		Field[] fields = R.raw.class.getFields();
		List<String> listPathFiles = new ArrayList<String>();
		  // Failures are caught one field at a time: the stack trace is printed, that path is not
		  // added, and the loop goes on with the next resource.
		  for (Field field : fields) {
		   BufferedOutputStream bos = null;
		   BufferedInputStream bis = null;
		try {
			// A name with no raw resource gives 0, and openRawResource then throws, which is
			// handled like any other failure.
			int ident = context.getResources().getIdentifier(field.getName(), "raw",
					context.getPackageName());
	     if (!field.getName().equals("allapps")) {
	      File pathFile = new File(filePath);
	      if (!pathFile.exists()) {
	       pathFile.mkdirs();
	      }
	      File myFile = new File(pathFile, field.getName() + ".xml");
	      if (myFile.exists()) {
	       myFile.delete();
	      }
	      OutputStream os = new FileOutputStream(myFile);
	      bos = new BufferedOutputStream(os);
	      bis = new BufferedInputStream(context.getResources().openRawResource(ident));
	      int read = 0;
	      byte[] buffer = new byte[1024*20];
	      while ((read = bis.read(buffer)) > 0) {
	       bos.write(buffer, 0, read);
	      }
	      bos.flush();
	      bos.close();
	      bis.close();
	      // A path is added only after its copy has been flushed and closed.
	      listPathFiles.add(myFile.getAbsolutePath());
	     }
	    } catch (Exception e) {
	     e.printStackTrace();
	    } finally {
	     // Closed here too, for a copy that failed partway; a second close does nothing.
	     try {
	      if (bis != null) bis.close();
	      if (bos != null) bos.close();
	     } catch (Exception e) {
	     }
	    }
	  }
	  return listPathFiles;
	}
}
