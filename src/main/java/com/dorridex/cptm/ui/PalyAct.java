/*
 * Lists the numbered question sets of one subject and opens the chosen set in PlayInfo. onCreate
 * reads the sub, position and qtype extras, getData probes PlayServices or WenDaServices (chosen
 * by qtype) set by set to build the rows, and getTitle2 supplies the list title from the cached
 * init.txt data. A row tap passes the row's one-based number, the subject, the row's title text
 * and qtype on to PlayInfo.
 */
package com.dorridex.cptm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridex.cpt.adapter.OpAdapter;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.db.PlayServices;
import com.dorridex.cpt.db.WenDaServices;
import com.dorridex.cpt.entity.SubjectBean;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cpt.module.util.JSONUtil;
import com.dorridex.cptm.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class PalyAct extends IdeaCodeActivity {
	private String sub = "";

	 private ListView mListView;
	 private OpAdapter mApdater;
	 private ArrayList<SubjectBean> ls;
	 
	 /**
	  * Rows for OpAdapter, each a map holding the set number under "fileName"; filled by getData
	  * before the adapter is created.
	  */
	 private ArrayList<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();
	 private PlayServices playServices = null;
	 
	 WenDaServices wds=null;
	 
	/**
	 * Compared with each entry's "index" value in getTitle2.
	 */
	private String position;
	
	
	private String qtype=null;
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.operationquestions);
			
			sub = getIntent().getStringExtra("sub");
			position=getIntent().getStringExtra("position");	
			qtype =getIntent().getStringExtra("qtype");
			findViewById(R.id.title_bt_right).setVisibility(View.GONE);
			findViewById(R.id.title_bt_left).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
			 mListView = (ListView) findViewById(R.id.listView);
			 mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				 @Override
				public void onItemClick(AdapterView<?> parent, View v, int index,
						long id) {
					 listViewItemClicked(index,v);
				  }	
			 });
			 // Runs before the adapter is built so the adapter receives the filled list.
			 getData();
			 mApdater = new OpAdapter(this, list);
			 mApdater.setTitle(getTitle2(sub));
			 mListView.setAdapter(mApdater);
		}

	 
		/**
		 * Maps "one", "two" or "three" to that folder's cfg.txt on external storage; any other
		 * value, including null, gives null.
		 */
		public String getPash (String position) {
			if ("one".equals(position)) {
				return "/mnt/sdcard/cpt/one/cfg.txt";
			}else if ("two".equals(position)) {
				return "/mnt/sdcard/cpt/two/cfg.txt";
			}else if ("three".equals(position)) {
				return "/mnt/sdcard/cpt/three/cfg.txt";
			}
			return null;
		}
		
		/**
		 * sub must contain a '/'. Only the part before the first one is matched against each
		 * file's "filename". It is looked up under the entry whose "index" equals the position
		 * field, not this parameter. Returns null if nothing matches or init.txt can't be read.
		 */
		private String getTitle2 (String sub) {
			int index = sub.indexOf("/");
			String su = sub.substring(0, index);
			
			// init.txt is parsed once into the static CommonSetting.DATA and reused by later
			// calls; if the file is missing or not valid JSON the error is printed, DATA stays
			// null, the loop below is skipped and the next call tries again.
			if (CommonSetting.DATA==null) {
				try {
					CommonSetting.DATA = (ArrayList<HashMap<String,Object>>) JSONUtil.parseJsonResponse(getDataFromFile(new FileInputStream(
						new File(CommonSetting.SDCardDiretory+"cpt/init.txt"))));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			ArrayList<HashMap<String,Object>>  list = CommonSetting.DATA;
			 
			 for (int i=0;list!=null&&i<list.size();i++) {
				 HashMap<String,Object> map =list.get(i);
				 if (map.get("index").toString().equals(position)) {				
					 ArrayList<HashMap<String,Object>>  ls = (ArrayList<HashMap<String,Object>>)map.get("files");
					 if (ls!=null&&!ls.isEmpty()) {
					  for (int j=0;j<ls.size();j++) {
						  HashMap<String,Object>  mp = ls.get(j);
						  if (mp.get("filename").toString().equals(su)){
							  return mp.get("fileNiname").toString();
						  }
					  }
					 }
				 }
				 
			 }			 
			return null;
		}
		
		/**
		 * Reads the stream to its end in 1024-byte chunks and decodes the bytes with the platform
		 * default charset; a read error returns null. The stream is closed in every case, so the
		 * caller gives up ownership of it.
		 */
		public String getDataFromFile(InputStream fis) {
			ByteArrayOutputStream bStream=null;
			try {
				bStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int length = -1;
				while ((length = fis.read(buffer)) != -1) {
					bStream.write(buffer, 0, length);
				}
				byte[] bytes = bStream.toByteArray();
				return new String(bytes);
			} catch (Exception e) {
				return null;
			} finally {
				try {
					if (fis != null)fis.close();
				} catch (IOException e) {
				}
				try {
					if (bStream!=null)bStream.close();
				} catch (IOException e) {
				}
			}
		}
 
		
		private void listViewItemClicked(int index,View itemView){
			 Intent intent=new Intent();
			 // List indexes start at 0 but set numbers at 1, so the first row sends num "1".
			 intent.putExtra("num", index+1+"");
			 intent.putExtra("sub", sub);
			 intent.putExtra("title", ((TextView)itemView.findViewById(R.id.listTitle)).getText().toString());
			 if (qtype!=null) {
				  intent.putExtra("qtype", qtype);
			}
			 intent.setClass(PalyAct.this, PlayInfo.class);
			 startActivity(intent);
			 this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}

		/**
		 * Picks the data source once: qtype "tiankong" uses PlayServices and anything else,
		 * including null, uses WenDaServices. Numbers are then probed from 1, and the first with
		 * no data ends the list, so sets must be numbered without gaps: if 1, 2 and 3 exist but 4
		 * does not, three rows are added. Probing stops after 1000 numbers.
		 */
		private void getData(){
			
			if ("tiankong".equals(qtype)) {
				playServices = new PlayServices();
			}else {
				wds = new WenDaServices();
			}
			
			for (int i = 0; i < 1000; i++) {
				if ("tiankong".equals(qtype)) {
					boolean isHas = playServices.findAllUsersByNum(i+1+"",sub);
					if (!isHas) {
						return;
					} 
					 			
					HashMap<String,Object> map = new HashMap<String,Object>();

					map.put("fileName", i+1+"");
					list.add(map);
				}else {
					boolean isHas = wds.findAllUsersByNum(i+1+"",sub);
					if (!isHas) {
						return;
					} 
					 			
					HashMap<String,Object> map = new HashMap<String,Object>();
					map.put("fileName", i+1+"");
					list.add(map);
				}
				
			}
		}

		@Override
		public void init() {
		}


		@Override
		public void refresh(Object... param) {
		}
}
