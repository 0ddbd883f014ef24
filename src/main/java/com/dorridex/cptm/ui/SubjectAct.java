/*
 * Lists the numbered question sets for the current subject folder and opens the chosen one.
 * onCreate stores the "sub" extra in the static SUB, and getData() probes set numbers through the
 * DB services. add() appends one row per existing set, keeping list, types and sets aligned by
 * index. A click on a choice row writes that row's table into CommonSetting.TYPE and its set
 * number into SimulateActivity.PS before starting SimulateActivity. A click on an operation row
 * passes "sub" and "num" extras to OqInfo.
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
import com.dorridex.cpt.db.OperationQuestionDB;
import com.dorridex.cpt.db.UserInfoServices;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cptm.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 套题列表：选择题（"xzt"）先列单选题表 ms 的各套，再列多选题表 more_select 的各套，点一套进入
 * SimulateActivity 作答；试用（"syxzt"）只列第一套单选题；操作题（"czt"）列 oprator 的各套，
 * 点一套进入 OqInfo。
 */
public class SubjectAct extends IdeaCodeActivity {

	/** 当前科目目录 filename + "/"，由 extra "sub" 给出 */
	public static String SUB = "";

	private String type;
	private ListView mListView;
	private OpAdapter mApdater;
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	// 每一行对应的题表（CommonSetting.TYPE：0 单选，1 多选）与套号
	private ArrayList<Integer> types = new ArrayList<Integer>();
	private ArrayList<Integer> sets = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operationquestions);

		// SUB is static and SimulateActivity also reads it, so it is set here before any set can
		// be opened.
		SUB = getIntent().getStringExtra("sub");
		type = getIntent().getStringExtra("type");
		findViewById(R.id.title_bt_right).setVisibility(View.GONE);
		findViewById(R.id.title_bt_left).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int index,
					long id) {
				listViewItemClicked(index, v);
			}
		});
		getData();
		mApdater = new OpAdapter(this, list);
		// "czt" gets the operation title and "syxzt" the trial title; any other type, including
		// null, gets the choice title.
		mApdater.setTitle(getString("czt".equals(type) ? R.string.operationSets
				: "syxzt".equals(type) ? R.string.trialSets : R.string.choiceSets));
		mListView.setAdapter(mApdater);
	}

	/**
	 * 从 1 开始逐套探测，遇到第一个不存在的套号即停。行号连续编排，每行记下它的题表和套号。
	 */
	private void getData() {
		if ("czt".equals(type)) {
			OperationQuestionDB db = new OperationQuestionDB();
			// Probing stops at the first missing set or at 1000; with sets 1 to 3 present and 4
			// missing, it adds three rows. Operation rows store -1 as their table, which the click
			// handler never reads for "czt".
			for (int i = 1; i <= 1000 && db.findAllUsersByNum(i + "", SUB); i++) {
				add(-1, i);
			}
			return;
		}
		UserInfoServices u = new UserInfoServices();
		for (int i = 1; i <= 1000 && u.findAllUsersByNum(i + "",
				CommonSetting.currentPash_xxt, SUB); i++) {
			add(0, i);
			// 试用只给第一套
			if ("syxzt".equals(type)) {
				// Returning after the first row means trial mode lists at most set 1 of the
				// single-choice table, skips the multiple-choice table, and lists nothing if set 1
				// is missing.
				return;
			}
		}
		// Multiple-choice rows continue the numbering; three single sets and two multiple sets
		// give rows 1 to 5, while sets holds 1, 2, 3, 1, 2.
		for (int i = 1; i <= 1000 && u.findAllUsersByNum2(i + "",
				CommonSetting.currentPash_xxt, SUB); i++) {
			add(1, i);
		}
	}

	private void add(int table, int set) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// "fileName" is the row's 1-based position in the whole list, not its set number.
		map.put("fileName", list.size() + 1 + "");
		list.add(map);
		types.add(table);
		sets.add(set);
	}

	private void listViewItemClicked(int index, View itemView) {
		Intent intent = new Intent();
		// The title passed on is whatever text the row view shows in listTitle.
		intent.putExtra("title", ((TextView) itemView.findViewById(R.id.listTitle)).getText().toString());
		if ("czt".equals(type)) {
			intent.putExtra("sub", SUB);
			intent.putExtra("num", sets.get(index) + "");
			intent.setClass(SubjectAct.this, OqInfo.class);
		} else {
			CommonSetting.TYPE = types.get(index);
			SimulateActivity.PS = sets.get(index);
			intent.setClass(SubjectAct.this, SimulateActivity.class);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}
}
