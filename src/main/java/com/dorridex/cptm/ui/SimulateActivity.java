/*
 * Runs a practice exam over one set of choice questions, one question per ViewPager page. onCreate
 * loads set PS from the single-choice or multiple-choice table according to CommonSetting.TYPE,
 * using SubjectAct.SUB as the folder. Option clicks write straight into the AnswerEntity objects,
 * so selections survive pages being destroyed and rebuilt. handIn() grades from those entities,
 * records wrong answers through UserInfoServices and sends per-question results to
 * ProfileActivity. PS and TYPE are static and read when the screen is created, so the caller sets
 * them first.
 */
package com.dorridex.cptm.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.db.UserInfoServices;
import com.dorridex.cpt.entity.AnswerEntity;
import com.dorridex.cpt.entity.SubjectEntity;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cptm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 模拟考试：作答一套选择题（套号 PS，CommonSetting.TYPE 0 单选题表 ms，1 多选题表 more_select），
 * 一页一题，上一题 / 下一题 / 交卷。交卷时答错的题记入错题（isWrong），再到 ProfileActivity 看成绩。
 * 与 ReviewErrorActivity 同用 activity_review_error 与 show_error 两个布局。
 */
public class SimulateActivity extends IdeaCodeActivity {

	/** 当前作答的套号（taoXiBianHao） */
	public static int PS = 1;

	private ViewPager mViewPager;
	private List<SubjectEntity> subjects;
	private String titleName;

	private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int current = mViewPager.getCurrentItem();
			switch (v.getId()) {
			case R.id.title_bt_left:
				finish();
				break;
			case R.id.bottom_bt_left:
				// Previous does nothing on the first page.
				if (current > 0) {
					mViewPager.setCurrentItem(current - 1);
				}
				break;
			case R.id.bottom_bt_right:
				// Next is not bounds-checked here; ViewPager clamps an index past the last page.
				mViewPager.setCurrentItem(current + 1);
				break;
			case R.id.bottom_bt_middle:
				handIn();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_error);
		titleName = getIntent().getStringExtra("title");

		((TextView) findViewById(R.id.textView)).setText(titleName);
		findViewById(R.id.title_bt_left).setOnClickListener(buttonClickListener);
		// The shared layout's extra controls are hidden because this screen only navigates and
		// hands in.
		findViewById(R.id.title_bt_right).setVisibility(View.GONE);
		findViewById(R.id.bottom_bt_clear).setVisibility(View.GONE);
		findViewById(R.id.composer_buttons_wrapper).setVisibility(View.GONE);
		findViewById(R.id.composer_buttons_show_hide_button).setVisibility(View.GONE);
		findViewById(R.id.bottom_bt_left).setOnClickListener(buttonClickListener);
		findViewById(R.id.bottom_bt_right).setOnClickListener(buttonClickListener);
		Button handIn = (Button) findViewById(R.id.bottom_bt_middle);
		handIn.setText(R.string.handIn);
		handIn.setOnClickListener(buttonClickListener);

		UserInfoServices u = new UserInfoServices();
		// TYPE 0 reads the single-choice table and passes null as the third argument; any other
		// value reads the multiple-choice table.
		if (CommonSetting.TYPE == 0) {
			subjects = u.findAllUsersByPosition(PS + "", SubjectAct.SUB, null);
		} else {
			subjects = u.findAllUsersByPosition2(PS + "", SubjectAct.SUB);
		}
		// A null result becomes an empty list, so the adapter shows no pages and handing in sends
		// two empty lists.
		if (subjects == null) {
			subjects = new ArrayList<SubjectEntity>();
		}
		mViewPager = (ViewPager) findViewById(R.id.subjectViewFilpper);
		mViewPager.setAdapter(new MyPagerAdapter());
	}

	/**
	 * 一题全对（所选恰为正确选项）才算对。每题给 ProfileActivity 一个 {"isRight"} 和一个
	 * {"0".."4" = 是否选了该项}，答错的题记入错题表。
	 */
	private void handIn() {
		ArrayList<HashMap<String, Boolean>> data = new ArrayList<HashMap<String, Boolean>>();
		ArrayList<HashMap<String, Boolean>> mAnswers = new ArrayList<HashMap<String, Boolean>>();
		UserInfoServices u = new UserInfoServices();
		// A question stays right only if every option's selected flag equals its correct flag;
		// with A and C correct and only A chosen, C mismatches and the question is wrong.
		for (SubjectEntity single : subjects) {
			boolean right = true;
			HashMap<String, Boolean> chosen = new HashMap<String, Boolean>();
			List<AnswerEntity> answers = single.getAnswers();
			for (int i = 0; i < answers.size(); i++) {
				AnswerEntity ae = answers.get(i);
				// Keys are option positions as strings, "0" for the first option, in the same
				// order as getAnswers().
				chosen.put(i + "", ae.isSelected());
				if (ae.isSelected() != ae.isCorrect()) {
					right = false;
				}
			}
			HashMap<String, Boolean> isRight = new HashMap<String, Boolean>();
			isRight.put("isRight", right);
			data.add(isRight);
			mAnswers.add(chosen);
			// Wrong questions are recorded with their index and set number in the same table type
			// they were loaded from.
			if (!right) {
				if (CommonSetting.TYPE == 0) {
					u.updateWrong(single.getIndex() + "", PS + "");
				} else {
					u.updateWrong2(single.getIndex() + "", PS + "");
				}
			}
		}
		Intent intent = new Intent(this, ProfileActivity.class);
		Bundle bundle = new Bundle();
		// data and mAnswers are parallel lists in question order; both are ArrayLists of HashMaps,
		// so they can go into the Bundle as Serializable.
		bundle.putSerializable("data", data);
		bundle.putSerializable("mAnswers", mAnswers);
		intent.putExtras(bundle);
		intent.putExtra("title", titleName);
		intent.putExtra("fileNameTag", SubjectAct.SUB);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		// Finishing after the start means Back from the results does not return to the exam that
		// was handed in.
		finish();
	}

	/** 题干、选项中的 @##img1##@ .. @##img6##@ 换成该题的图片 */
	private void show(String text, TextView tv, final SubjectEntity se) {
		// Escaping comes first, so characters such as < and & in the question show literally, and
		// the inserted <br> and <img> tags are not escaped. The markers hold only @, # and digits,
		// which htmlEncode leaves unchanged.
		String str = TextUtils.htmlEncode(text == null ? "" : text)
				.replace("\n", "<br>")
				.replace("@##img1##@", "<img src='0'/>")
				.replace("@##img2##@", "<img src='1'/>")
				.replace("@##img3##@", "<img src='2'/>")
				.replace("@##img4##@", "<img src='3'/>")
				.replace("@##img5##@", "<img src='4'/>")
				.replace("@##img6##@", "<img src='5'/>");
		tv.setText(Html.fromHtml(str, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				Drawable[] images = { se.getImage(), se.getImage1(),
						se.getImage2(), se.getImage3(), se.getImage4(),
						se.getImage5() };
				// source is the index written above; "@##img3##@" becomes src '2' and picks
				// getImage2(). A null drawable is returned as is.
				Drawable drawable = images[Integer.parseInt(source)];
				if (drawable != null) {
					// Bounds are set to the image's own size because Html draws a drawable only
					// within its bounds.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
				}
				return drawable;
			}
		}, null));
	}

	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return subjects.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is inflated fresh and returned as its own key, which isViewFromObject
			// compares by identity.
			View item = View.inflate(SimulateActivity.this, R.layout.show_error, null);
			final SubjectEntity single = subjects.get(position);
			((TextView) item.findViewById(R.id.singleIndex)).setText("第"
					+ (position + 1) + "题 / 共" + subjects.size() + "题");
			TextView content = (TextView) item.findViewById(R.id.singleContent);
			show(single.getContent(), content, single);
			content.setTextSize(getResources().getInteger(
					R.integer.subjectContentNormalFont));
			LinearLayout ll = (LinearLayout) item.findViewById(R.id.singleAnswerLayout);
			final List<AnswerEntity> answers = single.getAnswers();
			RadioGroup rg = new RadioGroup(SimulateActivity.this);
			for (int i = 0; i < answers.size(); i++) {
				final AnswerEntity ae = answers.get(i);
				// TYPE 0 单选：单选按钮，选一项清掉其余；TYPE 1 多选：复选框，各项自选自消
				final CompoundButton button = CommonSetting.TYPE == 0 ? new RadioButton(
						SimulateActivity.this) : new CheckBox(SimulateActivity.this);
				// Option text goes through show() too, so image markers also work inside options.
				show(ae.getContent(), button, single);
				button.setButtonDrawable(CommonSetting.TYPE == 0 ? R.drawable.myradio
						: R.drawable.mycheck);
				button.setPadding(40, 0, 0, 0);
				button.setTextSize(getResources().getInteger(
						R.integer.answerContentSmallFont));
				button.setTextColor(getResources().getColor(R.color.processTextColor));
				// The checked state comes from the entity, so a page rebuilt after scrolling away
				// shows the earlier choice.
				button.setChecked(ae.isSelected());
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// For single choice every flag is cleared before the clicked one is set,
						// keeping at most one selected per question, while the RadioGroup keeps
						// one button checked on screen.
						if (CommonSetting.TYPE == 0) {
							for (AnswerEntity other : answers) {
								other.setSelected(false);
							}
						}
						// For a checkbox, isChecked already holds the toggled state, so clicking
						// twice leaves the option unselected.
						ae.setSelected(button.isChecked());
					}
				});
				if (CommonSetting.TYPE == 0) {
					rg.addView(button);
				} else {
					ll.addView(button);
				}
			}
			if (CommonSetting.TYPE == 0) {
				ll.addView(rg);
			}
			container.addView(item);
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view loses no answers, because they live in the entities.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * These IdeaCodeActivity hooks do nothing on this screen.
	 */
	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}
}
