/*
 * Shows the result of an answered question set, passed in as a list of per-question maps under the
 * "data" extra, where "isRight" marks a correct answer. onCreate counts the correct answers, then
 * fillHeader, updateScoreRand and fillMatrix fill the header, the score and progress bars, and a
 * grid of numbered right/wrong cells. scoreView is set only in updateScoreRand, and the submit
 * handler reads its text. Tapping a cell opens Single at that question. The right title button,
 * enabled only for a logged-in user, wraps the score in a TbScore and starts
 * ProfileLoadingActivity.
 */
package com.dorridex.cptm.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.cpt.bean.TbScore;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.db.DBAccess;
import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.entity.ProfileEntity;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cptm.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfileActivity extends IdeaCodeActivity {

	/**
	 * The grid draws at most 9 × 7 = 63 cells; questions past the 63rd get no cell.
	 */
	private final int rowMax = 9;
	private final int colMax = 7;

	private Button back_bt;
	private Button submitscore_bt;
	private TextView title_tv;
	private TextView scoreView;
	private DataHelper datahelper;

	private String fileName;
	private String fileId;

	String userid = "-1";

	private ProfileEntity profile;
	/**
	 * Holds one map per question, in order. Null entries count as wrong.
	 */
	private ArrayList<HashMap<String, Boolean>> copyAns;

	String save = "";

	int right = 0;

	/**
	 * Points per correct answer. It is set to 1 in onCreate, so the score equals the number of
	 * right answers and the maximum equals the question count.
	 */
	int score = 0;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.profile);
		
		Intent intent = getIntent();
		   
		save=intent.getStringExtra("save");

		// The "data" extra must be present. If it is missing, the loop below throws on the null
		// list.
		copyAns = (ArrayList<HashMap<String, Boolean>>) getIntent().getExtras()
				.getSerializable("data");
		
		for (int j = 0; j < copyAns.size(); j++) {

			// A non-null map must hold "isRight", because the Boolean is unboxed here. getAns, by
			// contrast, tolerates a missing key.
			if (copyAns.get(j) != null && copyAns.get(j).get("isRight")) {

				right++;

			}

		}

		score = 1;

		fileName = getIntent().getStringExtra("fileNameTag");
		// The exam's id submitted with the score is the number of the set just answered.
		fileId = SimulateActivity.PS + "";
		 
		
		title_tv = (TextView) findViewById(R.id.textView);
		title_tv.setText(R.string.profilebartitle);

		fillHeader();
		updateScoreRand();
		fillMatrix();

	}

	/** 初始化头部控件 **/
	private void fillHeader() {

		back_bt = (Button) findViewById(R.id.title_bt_left);
		back_bt.setOnClickListener(buttonClickListener);

		submitscore_bt = (Button) findViewById(R.id.title_bt_right);
		submitscore_bt.setText(R.string.profilesubmit);
		submitscore_bt.setOnClickListener(buttonClickListener);

		// Submitting reads the logged-in user's id, so the button is disabled when no login is
		// recorded.
		if (!DBAccess.isLogin(this, CommonSetting.loginUserName)) {
			submitscore_bt.setEnabled(false);
		}
		
		//初始化页面部件内容
		TextView title = (TextView) findViewById(R.id.profileTitle);
		TextView info = (TextView) findViewById(R.id.profileInfo);

		title.setText(getIntent().getStringExtra("title"));
		// Example: 20 maps with 15 right gives a total of 20 and a score of 15.
		info.setText("考试总分:" + copyAns.size()+ "分" + "  您的分数是" + right * score + "分");

	}

	/** 更新对当前页面部件 的内容值，比如答对率、进度条 **/
	private void updateScoreRand() {

		int size = copyAns.size();
		// Integer percentage, rounded down: 15 of 20 gives 75, and 2 of 3 gives 66. An empty list
		// divides by zero here.
		int r = 100 * right / size;

		scoreView = (TextView) findViewById(R.id.scoreView);
		// The submit button sends this text as the score.
		scoreView.setText(right * score + "");

		ProgressBar sb = (ProgressBar) findViewById(R.id.scoreProgress);
		sb.setProgress(r);

		TextView view = (TextView) findViewById(R.id.scoreRightCount);
		TextView view1 = (TextView) findViewById(R.id.scoreWrongCount);
		int prRight = r;
		int prWrong = 100 - r;
		ProgressBar prb = (ProgressBar) findViewById(R.id.profileRightProgress);
		ProgressBar pwb = (ProgressBar) findViewById(R.id.profileWrongProgress);
		// Example: 100 questions, all right, gives r = 100, which equals 1 × 100, so the bar is
		// set to 100. Any other case shows r.
		if (prRight == score * size) {
			prb.setProgress(100);
		} else {
			prb.setProgress(prRight);
		}
		pwb.setProgress(prWrong);
	}

	/** 更新ProgressBar进度 **/
	private int updateProgress(int cur, int max) {
		return Math.round((float) cur / (float) max * 100);
	}

	/**
	 * Unlike the counting loop in onCreate, a null map or a missing key leaves false here, which
	 * is drawn as a wrong cell.
	 */
	private boolean[] getAns() {
		boolean[] an = null;
		an = new boolean[copyAns.size()];
		for (int i = 0; i < copyAns.size(); i++) {
			HashMap<String, Boolean> map = copyAns.get(i);
			if (map != null && map.get("isRight") != null) {
				an[i] = map.get("isRight");
			}
		}
		return an;
	}

	@SuppressLint("NewApi")
	private void fillMatrix() {

		LinearLayout matrix = (LinearLayout) findViewById(R.id.scoreMatrix);
		LinearLayout.LayoutParams lpFW = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lpWW = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		final boolean[] rwMatrix = getAns();

		// The cell index is row * 7 + col, so row 1, column 2 is index 9 with label "10". Once the
		// index reaches the answer count the inner loop breaks, and the later rows are still
		// added, empty.
		for (int row = 0; row < rowMax; row++) {
			LinearLayout ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			for (int col = 0; col < colMax; col++) {
				final int index = row * colMax + col;
				ImageView imge = new ImageView(this);
				TextView item = new TextView(this);
				imge.setPadding(1, 1, 1, 10);
				// The tag holds the 0-based question index. The click listener reads it back and
				// passes it to Single as "location".
				imge.setTag(index);
				if (index + 1 > copyAns.size()) {
					break;
				}
				if (index < rwMatrix.length) {
					imge.setBackgroundResource(rwMatrix[index] ? R.drawable.table_yes
							: R.drawable.table_no);
				} else {
					imge.setBackgroundResource(R.drawable.table_nop);
					imge.setTag(-1);
				}

				int num = index + 1;
				// Labels are zero-padded to two digits, so index 4 shows "05".
				if (num < 10) {
					item.setText("0" + num);
				} else {
					item.setText(num + "");
				}
				imge.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						int position = (Integer) v.getTag();

						if (position != -1) {
							Intent intent = new Intent(ProfileActivity.this,
									Single.class);
							intent.putExtra("fileNameTag", fileName);
							intent.putExtra("save", save);
							Bundle bundle = new Bundle();

							// The answers passed to Single come from this activity's own
							// "mAnswers" extra, not from the "data" list.
							bundle.putSerializable("mAnswers", getIntent().getExtras().getSerializable("mAnswers"));

							intent.putExtra("location", position);
							intent.putExtras(bundle);
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
						} else {

							String tip = getResources().getString(

							R.string.profileNotSubject);

							Toast.makeText(ProfileActivity.this, tip,
									Toast.LENGTH_SHORT).show();

						}

					}
				});
				ll.addView(item, lpWW);
				ll.addView(imge, lpWW);
			}
			matrix.addView(ll, lpFW);
		}
	}

	private final View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.title_bt_left:
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;

			case R.id.title_bt_right:
				TbScore tbScore = new TbScore();

				// Both parses throw NumberFormatException if the set number or the stored user id
				// is not numeric. The filled TbScore travels under the "fileNameTag" key.
				tbScore.setExamFileId(Integer.parseInt(fileId));

				tbScore.setUserId(Long.parseLong(DBAccess.getProfileRecord(
						ProfileActivity.this, CommonSetting.loginUserId)));

				tbScore.setScoreScore(scoreView.getText().toString());

				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("fileNameTag", tbScore);
				intent.putExtras(mBundle);

				intent.setClass(ProfileActivity.this,
						ProfileLoadingActivity.class);
				startActivity(intent);
				break;
			}

		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handled like the title-bar back button, with datahelper closed first. Returning true
		// keeps the system from also handling the key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 按下的如果是BACK，同时没有重复
			if (datahelper != null) {
				datahelper.Close();
			}
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void init() {
		
		
	}

	@Override
	public void refresh(Object... param) {
		
		
	}

}
