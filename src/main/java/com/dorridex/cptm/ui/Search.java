/*
 * Searches the question bank of the subject chosen on the home screen for a keyword and lists the
 * hits. search() takes the level and subject folder from SclectTiku's static selection, checks
 * that the bank file exists, and sets the CommonSetting path fields to the level. It then queries
 * single-choice, multiple-choice, fill-in and operation questions in that order. Each hit keeps
 * display text, the question object and the activity to open; open() stores the object in the
 * static SE or SUBJECT before starting that activity.
 */
package com.dorridex.cptm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.db.OperationQuestionDB;
import com.dorridex.cpt.db.PlayServices;
import com.dorridex.cpt.db.UserInfoServices;
import com.dorridex.cpt.entity.Subject;
import com.dorridex.cpt.entity.SubjectEntity;
import com.dorridex.cptm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 试题搜索(首页第4格)。在首页所选科目的题库中按题目文字查找：单选 ms、多选 more_select、
 * 填空 tiankong、操作 oprator。点一条结果打开它的详情页，题目经静态的 SE / SUBJECT 传过去。
 */
public class Search extends Activity {
	/** 给 SearchInfo / SearchPlayInfo 的选择题或填空题 */
	public static SubjectEntity SE;
	/** 给 SearchOpInfo 的操作题 */
	public static Subject SUBJECT;

	EditText searchText;
	ListView resultList;
	// 每条结果: "title" 显示文字, "obj" 题目, "cls" 打开的界面
	ArrayList<HashMap<String, Object>> hits = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		searchText = (EditText) findViewById(R.id.search_edit);
		resultList = (ListView) findViewById(R.id.search_list);
		findViewById(R.id.title_bt_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		((Button) findViewById(R.id.search_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(searchText.getText().toString().trim());
			}
		});
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(position);
			}
		});
	}

	/** 在当前科目的题库中搜索 key，结果列在下面 */
	void search(String key) {
		// Clearing and redrawing first means a rejected or fruitless search never leaves the
		// previous results on screen.
		hits.clear();
		show();
		if ("".equals(key)) {
			Toast.makeText(this, getResources().getString(R.string.emptySearchConditionError),
					Toast.LENGTH_LONG).show();
			return;
		}
		// 首页选定的级别和科目: cpt/<级别>/<filename>/<级别>.db
		String level = SclectTiku.weizi;
		String sub = new SclectTiku(this, "", level).ls.get(SclectTiku.kemuindex).get("filename") + "/";
		// The bank path is built from level and folder; for level "one" and filename
		// "OneLevelMSOffice" it checks SDCardDiretory + "cpt/one/OneLevelMSOffice/one.db".
		if (!new File(CommonSetting.SDCardDiretory + "cpt/" + level + "/" + sub + level + ".db").exists()) {
			Toast.makeText(this, R.string.searchNoBank, Toast.LENGTH_SHORT).show();
			return;
		}
		// These fields are set only after the bank file is found, so a search that stops above
		// leaves the earlier level untouched.
		CommonSetting.currentPash_xxt = level;
		CommonSetting.currentPash_yyt = level;
		CommonSetting.currentPash_czt = level;

		UserInfoServices us = new UserInfoServices();
		// The order of these calls fixes the list order: single, multiple, fill-in, then
		// operation, each text prefixed with its kind label.
		add(us.findAllUsersByKey(key, sub), R.string.searchKindSingle, SearchInfo.class);
		add(us.findAllUsersByKey2(key, sub), R.string.searchKindMore, SearchInfo.class);
		add(new PlayServices().findAllUsersByKey(key, sub), R.string.searchKindBlank, SearchPlayInfo.class);
		List<Subject> ops = new OperationQuestionDB().findAllUsersByKey(key, sub);
		// A null operation list is skipped, the same way add() skips a null entity list.
		if (ops != null) {
			for (Subject s : ops) {
				hit(getString(R.string.searchKindOp) + s.getSubjectContent(), s, SearchOpInfo.class);
			}
		}
		show();
		// The toast comes after show(), so the emptied list is already on screen when it appears.
		if (hits.isEmpty()) {
			Toast.makeText(this, R.string.searchNoResult, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Adds nothing for a null list; otherwise each entity's content is prefixed with the kind
	 * label string.
	 */
	private void add(List<SubjectEntity> list, int kind, Class<?> cls) {
		if (list == null)
			return;
		for (SubjectEntity se : list) {
			hit(getString(kind) + se.getContent(), se, cls);
		}
	}

	private void hit(String text, Object obj, Class<?> cls) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// 图片标记不显示在列表里
		map.put("title", text.replaceAll("@##img\\d##@", ""));
		map.put("obj", obj);
		map.put("cls", cls);
		hits.add(map);
	}

	private void show() {
		// A new adapter is set on every call, showing only "title" in the platform one-line row,
		// so the list always reflects hits as it is now.
		resultList.setAdapter(new SimpleAdapter(this, hits, android.R.layout.simple_list_item_1,
				new String[] { "title" }, new int[] { android.R.id.text1 }));
	}

	/** 打开第 position 条结果 */
	void open(int position) {
		HashMap<String, Object> map = hits.get(position);
		Object obj = map.get("obj");
		// Anything that is not a SubjectEntity is taken as a Subject, which matches the objects
		// the operation loop passes to hit().
		if (obj instanceof SubjectEntity) {
			SE = (SubjectEntity) obj;
		} else {
			SUBJECT = (Subject) obj;
		}
		Intent intent = new Intent(this, (Class<?>) map.get("cls"));
		// The result's position in this list goes along under SubjectLocationTag.
		intent.putExtra(CommonSetting.SubjectLocationTag, position);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
