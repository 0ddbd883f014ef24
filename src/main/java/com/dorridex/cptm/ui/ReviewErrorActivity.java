/*
 * Shows a user's previously wrong subjects as swipeable pages, each with its correct answers
 * marked and, in one mode, an analysis text. onCreate reads "num" and "sub" from the launching
 * Intent, binds the title and bottom-bar buttons to one shared click listener, then loads the
 * subject list through UserInfoServices and gives its size to MyPagerAdapter. The adapter builds
 * each page on demand from the shared subjects list and turns image markers in the text into
 * inline pictures. Page changes reach subjectChange, which keeps the current index and answer
 * group that the clear button and answer listeners rely on. A slide-out row of icons passes fileId
 * and userid to ProcessUtil save calls.
 */
package com.dorridex.cptm.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.cpt.adapter.ImagePage;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.common.util.FilpperCallback;
import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.db.UserInfoServices;
import com.dorridex.cpt.entity.AnswerEntity;
import com.dorridex.cpt.entity.SubjectEntity;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cpt.module.util.ProcessUtil;
import com.dorridex.cptm.R;

import java.util.HashMap;
import java.util.List;

import org.xml.sax.XMLReader;

/**
 * Implements FilpperCallback so that subjectChange can be called with the index of the page now
 * shown.
 */
public class ReviewErrorActivity extends IdeaCodeActivity implements
		FilpperCallback {

	private static String TAG = "ReviewErrorActivity";

	private Button bottom_bt_clear;
	private Button previous_bt;
	private Button next_bt;
	private Button confirm_bt;
	private Button feedBack_bt;
	private Button goBack_bt;
	/**
	 * onPause adds the time since baseLine to elapsedTime and moves baseLine up; e.g. baseLine
	 * 1000 ms and a pause at 4000 ms add 3000 ms and set baseLine to 4000.
	 */
	private long baseLine = 0;
	private long elapsedTime = 0;
	private int score = 0;
	private int progressValue = 1; // 答题进度
	/**
	 * Raised by one each time the adapter instantiates a page, so a page that is destroyed and
	 * built again is counted again.
	 */
	private int totalSubjectCount = 0; // 题目总数
	private int hadAnsweredCount = 0;

	private TextView textpaperTitle_tv;
	private TextView totalTime_tv;
	private TextView totalScore_tv;
	private Chronometer chronometer = null; // 计时

	private TextView title_tv;
	private String num;
	private ViewPager mViewPager = null;
	private List<SubjectEntity> subjects = null;
	private List<AnswerEntity> currentAnswerGroup = null;
	MyPagerAdapter mAdapter;
	String sub;
	private ImageView composerButtonsShowHideButtonIcon;

	private boolean areButtonsShowing;
	private RelativeLayout composerButtonsWrapper;
	private final int iconOffset = 40;
	private RelativeLayout composerButtonsShowHideButton;
	private int screenWidth = 0;
	private ProgressBar progressBar = null; // 答题进度
	/**
	 * One listener serves the toggle, title and bottom-bar buttons and chooses its action by the
	 * id of the tapped view.
	 */
	private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			// paper bar
			case R.id.bottom_bt_clear:
				// With an empty list there is nothing to remove, so the tap does nothing.
				if (subjects.size() == 0) {
				} else {
					// currentSubjectLocation is the page shown, set by subjectChange. A new adapter is
					// built because MyPagerAdapter fixes its count at construction and would not
					// see the shorter list; it opens on page 0, so the location follows it.
					subjects.remove(currentSubjectLocation);
					try {
						mViewPager.setAdapter(new MyPagerAdapter(
								ReviewErrorActivity.this, subjects.size()));
						currentSubjectLocation = 0;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.composer_buttons_show_hide_button:
				// The menu is shown or hidden with 300 ms animations while the icon turns between
				// 0 and -225 degrees; the flag is flipped afterwards so the next tap does the
				// opposite.
				if (!areButtonsShowing) {
					ProcessUtil.startAnimationsIn(composerButtonsWrapper, 300);
					composerButtonsShowHideButtonIcon
							.startAnimation(ProcessUtil.getRotateAnimation(0,
									-225, 300));
				} else {
					ProcessUtil.startAnimationsOut(composerButtonsWrapper, 300);
					composerButtonsShowHideButtonIcon
							.startAnimation(ProcessUtil.getRotateAnimation(-225,
									0, 300));
				}
				areButtonsShowing = !areButtonsShowing;

				break;
			// title bar
			case R.id.title_bt_left:
				finish();
				break;
			case R.id.title_bt_right:

				// Opens the feedback screen with the push_left enter and exit animations.
				Intent feedbackintent = new Intent();
				feedbackintent.setClass(ReviewErrorActivity.this,
						FeedBackActivity.class);
				ReviewErrorActivity.this.startActivity(feedbackintent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			// bottom bar
			case R.id.bottom_bt_left:
				int current = mViewPager.getCurrentItem();
				// Moves back only when not already on the first page.
				if (current > 0) {
					mViewPager.setCurrentItem(current - 1);
				}
				break;
			case R.id.bottom_bt_right:
				current = mViewPager.getCurrentItem();
				// The current index is never negative, so this always asks for the next page;
				// ViewPager keeps the index within its page count, so on the last page nothing
				// moves.
				if (current >= 0) {
					mViewPager.setCurrentItem(current + 1);
				}
				break;
			}
		}
	};

	/**
	 * Order matters: fillHeader sets composerButtonsWrapper and composerButtonsShowHideButton,
	 * which setPathMenuIconListener and the start animation read, and datahelper must exist before
	 * any menu icon saves through it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_error);
		num = getIntent().getStringExtra("num");
		sub = getIntent().getStringExtra("sub");
		datahelper = new DataHelper(ReviewErrorActivity.this);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels; // 屏幕宽度（像素）

		ProcessUtil.initOffset(ReviewErrorActivity.this);
		fillHeader();
		fillSubjects();
		setPathMenuIconListener();
		// Spins the toggle button once, 360 degrees in 200 ms, when the screen opens.
		composerButtonsShowHideButton.startAnimation(ProcessUtil
				.getRotateAnimation(0, 360, 200));

	}

	/**
	 * Looks up the header, menu and bottom-bar views and attaches the shared listener; the screen
	 * title is set to fixed text.
	 */
	private void fillHeader() {
		composerButtonsWrapper = (RelativeLayout) findViewById(R.id.composer_buttons_wrapper);
		composerButtonsShowHideButton = (RelativeLayout) findViewById(R.id.composer_buttons_show_hide_button);
		composerButtonsShowHideButton.setOnClickListener(buttonClickListener);
		composerButtonsShowHideButtonIcon = (ImageView) findViewById(R.id.composer_buttons_show_hide_button_icon);

		goBack_bt = (Button) findViewById(R.id.title_bt_left);
		goBack_bt.setOnClickListener(buttonClickListener);
		feedBack_bt = (Button) findViewById(R.id.title_bt_right);
		feedBack_bt.setText(R.string.feedback);
		feedBack_bt.setOnClickListener(buttonClickListener);
		previous_bt = (Button) findViewById(R.id.bottom_bt_left);
		bottom_bt_clear = (Button) findViewById(R.id.bottom_bt_clear);
		bottom_bt_clear.setOnClickListener(buttonClickListener);
		previous_bt.setOnClickListener(buttonClickListener);
		next_bt = (Button) findViewById(R.id.bottom_bt_right);
		next_bt.setOnClickListener(buttonClickListener);
		confirm_bt = (Button) findViewById(R.id.bottom_bt_middle);
		confirm_bt.setOnClickListener(buttonClickListener);
		title_tv = (TextView) findViewById(R.id.textView);
		textpaperTitle_tv = (TextView) findViewById(R.id.textpaperTitle);
		totalTime_tv = (TextView) findViewById(R.id.testpaperInfoTotalTime);
		totalScore_tv = (TextView) findViewById(R.id.testpaperInfoTotalScore);
		chronometer = (Chronometer) findViewById(R.id.testpaperInfoElapsedTime);
		progressBar = (ProgressBar) findViewById(R.id.testProgressBar);
		title_tv.setText("错题回顾");

	}

	private void fillSubjects() {
		mViewPager = (ViewPager) findViewById(R.id.subjectViewFilpper);
		UserInfoServices u = new UserInfoServices();
		// CommonSetting.TYPE chooses the query: 0 uses findAllUsersWrong, any other value
		// findAllUsersWrong2, both filtered by num and sub.
		if (CommonSetting.TYPE == 0) {
			subjects = u.findAllUsersWrong(num, sub);
		} else {
			subjects = u.findAllUsersWrong2(num, sub);

		}

		// The adapter gets only the count; it reads each subject from the shared subjects list by
		// position when a page is built.
		mAdapter = new MyPagerAdapter(ReviewErrorActivity.this,
				subjects.size());
		mViewPager.setAdapter(mAdapter);
		// Every page change reaches subjectChange, so clear acts on the page shown.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				subjectChange(position);
			}
		});

	}

	private void createAnswerView(LinearLayout ll, int type,
			List<AnswerEntity> answers) {
		switch (type) {

		// single answer
		case 0:
			createRadioGroup(ll, answers);
			break;

		// multi answer
		case 1:
			createMutilChecked(ll, answers);
			break;

		// true or false
		case 2:
			createTrueOrFalse(ll, answers);
			break;
		}
	}

	private void updateProgress(int progress) {
		progressBar.setProgress(Math.round(((float) progress
				/ (float) totalSubjectCount * 100)));
	}

	private void createRadioGroup(LinearLayout ll, List<AnswerEntity> answers) {
		RadioGroup rg = new RadioGroup(ReviewErrorActivity.this);

		for (int i = 0; i < answers.size(); i++) {
			AnswerEntity sEntity = answers.get(i);
			String answerContent = sEntity.getContent();
			final RadioButton aItem = new RadioButton(
					ReviewErrorActivity.this);
			aItem.setText(answerContent);
			aItem.setTag(i);
			aItem.setButtonDrawable(R.drawable.myradio);
			aItem.setPadding(40, 0, 0, 0);
			aItem.setTextSize(answers
					.get(i)
					.getContent()
					.length() > getResources().getInteger(
					R.integer.answerContentMaxLength) ? getResources()
					.getInteger(R.integer.answerContentNormalFont)
					: getResources().getInteger(
							R.integer.answerContentSmallFont));
			aItem.setTextColor(getResources().getColor(
					R.color.processTextColor));

			aItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					aItem.setChecked(true);
					hadChosenAnswer = true;
					for (AnswerEntity entity : currentAnswerGroup) {
						entity.setSelected(false);
					}
					currentAnswerGroup.get((Integer) aItem.getTag())
							.setSelected(true);
				}
			});

			RadioGroup.LayoutParams margin = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.WRAP_CONTENT,
					RadioGroup.LayoutParams.WRAP_CONTENT);
			margin.topMargin = 5;
			margin.bottomMargin = 5;

			rg.addView(aItem, margin);
		}

		ll.addView(rg);
	}

	private void createMutilChecked(LinearLayout ll, List<AnswerEntity> answers) {
		ll.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < answers.size(); i++) {
			final CheckBox item = new CheckBox(ReviewErrorActivity.this);

			item.setText(answers.get(i).getContent());
			item.setTag(i);
			item.setButtonDrawable(R.drawable.mycheck);
			item.setPadding(40, 0, 0, 0);
			item.setTextSize(answers.get(i).getContent().length() > getResources()
					.getInteger(R.integer.answerContentMaxLength) ? getResources()
					.getInteger(R.integer.answerContentNormalFont) : getResources().getInteger(
					R.integer.answerContentSmallFont));
			item.setTextColor(getResources().getColor(R.color.processTextColor));
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					item.setChecked(item.isChecked());
					hadChosenAnswer = item.isChecked();
					currentAnswerGroup.get((Integer) item.getTag()).setSelected(
							true);
				}
			});

			ll.addView(item);
		}
	}

	private void createTrueOrFalse(LinearLayout ll, List<AnswerEntity> answers) {
		RadioGroup rg = new RadioGroup(ReviewErrorActivity.this);
		RadioButton rBtn = null;
		RadioButton wBtn = null;
		for (int i = 0; i < answers.size(); i++) {
			final RadioButton rb = new RadioButton(ReviewErrorActivity.this);
			rb.setTag(i);
			rb.setPadding(55, 15, 0, 20);
			rb.setText(answers.get(i).getContent());
			rb.setTextColor(getResources().getColor(R.color.processTextColor));

			int fontSize = answers.get(i).getContent().length() > getResources()
					.getInteger(R.integer.answerContentMaxLength) ? getResources()
					.getInteger(R.integer.answerContentNormalFont) : getResources()
					.getInteger(R.integer.answerContentSmallFont);

			rb.setTextSize(fontSize);
			if (answers.get(i).isCorrect()) {
				rBtn = rb;
				rb.setButtonDrawable(R.drawable.radiobutton_yes);
			} else {
				wBtn = rb;
				rb.setButtonDrawable(R.drawable.radiobutton_no);
			}
			rb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rb.setChecked(true);
					hadChosenAnswer = true;
					for (AnswerEntity entity : currentAnswerGroup) {
						entity.setSelected(false);
					}

					currentAnswerGroup.get((Integer) rb.getTag()).setSelected(
							true);
				}
			});
		}

		rg.addView(rBtn);
		rg.addView(wBtn);

		ll.addView(rg);
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}

	// this function is to set the button animation.
	private void setPathMenuIconListener() {
		// Each child of the wrapper is treated as an ImageView; its index is captured so that the
		// other icons can be told apart when one is tapped.
		for (int i = 0; i < composerButtonsWrapper.getChildCount(); i++) {
			final ImageView smallIcon = (ImageView) composerButtonsWrapper
					.getChildAt(i);
			final int position = i;
			smallIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The collect icon saves to favourites and the love icon saves to love, each
					// with a success toast; an icon with any other id still runs the closing
					// animations below.
					switch (view.getId()) {
					case R.id.composer_button_collect:
						ProcessUtil.SaveToFavorties(datahelper, fileId, userid);
						Toast.makeText(
								ReviewErrorActivity.this,
								getResources().getString(
										R.string.collectSuccess),
								Toast.LENGTH_LONG).show();
						break;
					case R.id.composer_button_love:
						ProcessUtil.SaveToLove(datahelper, fileId, userid);
						Toast.makeText(
								ReviewErrorActivity.this,
								getResources().getString(R.string.loveSuccess),
								Toast.LENGTH_LONG).show();
						break;
					}
					composerButtonsShowHideButtonIcon.startAnimation(ProcessUtil
							.getRotateAnimation(-225, 0, 300));
					// Tapping an icon closes the menu, so the flag is flipped to keep the toggle
					// button in step.
					areButtonsShowing = !areButtonsShowing;

					// The tapped icon grows over 400 ms while every other icon shrinks over 300
					// ms.
					smallIcon.startAnimation(ProcessUtil.getMaxAnimation(400));

					for (int i = 0; i < composerButtonsWrapper.getChildCount(); i++) {
						if (i != position) {
							ImageView smallIcon = (ImageView) composerButtonsWrapper
									.getChildAt(i);
							smallIcon.startAnimation(ProcessUtil
									.getMiniAnimation(300));
						}
					}

				}
			});
		}
	}

	/**
	 * Index into subjects of the page shown; set by subjectChange and reset to 0 after a clear.
	 */
	private int currentSubjectLocation = 0;// 记录当前题目所在的位置
	private boolean isNewSubject = false;// 是否是新的题目

	@Override
	public void subjectChange(int location) {
		currentSubjectLocation = location;
		// 回调，当题目切换的时候执行
		hadChosenAnswer = false;
		isNewSubject = true;
		currentAnswerGroup = subjects.get(currentSubjectLocation).getAnswers();
		for (AnswerEntity ao : currentAnswerGroup) {
			if (ao.isSelected()) {
				hadChosenAnswer = true;
				isNewSubject = false;
			}
		}
	}

	private DataHelper datahelper;
	private boolean hadChosenAnswer = false;
	private final long pattern[] = { 10, 50 };
	private String fileId;
	/**
	 * Passed with fileId to the save calls; it keeps "-1" unless set elsewhere.
	 */
	private String userid = "-1";

	@Override
	protected void onPause() {
		super.onPause();
		elapsedTime = elapsedTime + SystemClock.elapsedRealtime() - baseLine;
		baseLine = SystemClock.elapsedRealtime();
		chronometer.stop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Restarts the chronometer from the baseLine saved in onPause.
		chronometer.setBase(baseLine);
		chronometer.start();
	}

	/**
	 * Builds one page per subject; the page count is fixed when the adapter is made, and viewMap
	 * holds the pages that are currently live, keyed by position.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		/**
		 * Subject of the page most recently passed to show; each ImageClick copies it when
		 * created.
		 */
		SubjectEntity single;
		private HashMap<Integer, View> viewMap = new HashMap<Integer, View>();
		private int size;
		private Context context;

		public MyPagerAdapter(Context mContext, int mSize) {
			this.size = mSize;
			context = mContext;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
			// Dropping the map entry makes getViewByPosition return null for pages that are no
			// longer live.
			viewMap.remove(position);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return size;
		}

		/**
		 * Inflates the show_error layout for the subject at this position and fills its question
		 * text; the answer area depends on CommonSetting.TYPE, 0 giving radio buttons plus
		 * analysis text and 1 giving check boxes, with correct answers drawn in the correct-answer
		 * colour and checked icon.
		 */
		@Override
		public Object instantiateItem(final View container, final int position) {
			ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			++totalSubjectCount;

			View item = View.inflate(ReviewErrorActivity.this,
					R.layout.show_error, null);

			TextView view = (TextView) item.findViewById(R.id.singleIndex);
			TextView singleContentView = (TextView) item
					.findViewById(R.id.singleContent);
			LinearLayout singleAnswersLayout = (LinearLayout) item
					.findViewById(R.id.singleAnswerLayout);
			TextView answer_tv = (TextView) item.findViewById(R.id.answer_tv);

			SubjectEntity single = subjects.get(position);
			String sContent = single.getContent();
			singleContentView.setText(sContent);
			show(sContent, singleContentView, single);
			// batch generate the mutilChoice and SingleChoice subject view
			if (CommonSetting.TYPE == 0) {
				// Question text longer than subjectContentMaxLength gets the small font, shorter
				// text the normal font.
				int fontsize = sContent.length() > getResources().getInteger(
						R.integer.subjectContentMaxLength) ? getResources()
						.getInteger(R.integer.subjectContentSmallFont)
						: getResources().getInteger(
								R.integer.subjectContentNormalFont);

				singleContentView.setTextSize(fontsize);

				answer_tv.setText(single.getAnalysis());
				RadioGroup rg = new RadioGroup(ReviewErrorActivity.this);
				for (AnswerEntity ae : single.getAnswers()) {

					RadioButton rBtn = new RadioButton(
							ReviewErrorActivity.this);
					String answerContent = ae.getContent();
					show(answerContent, rBtn, single);
					rBtn.setButtonDrawable(R.drawable.true_uncheck);
					rBtn.setTextSize(getResources().getInteger(
							R.integer.answerContentSmallFont));
					// The buttons only display the answers; taps do not change them.
					rBtn.setClickable(false);
					if (ae.isCorrect()) {
						rBtn.setTextColor(getResources().getColor(
								R.color.correctAnswerColor));
						rBtn.setButtonDrawable(R.drawable.true_check);
					} else {
						// For a subject of type 2 the wrong options are skipped before addView, so
						// such a page lists only its correct answer.
						if (single.getType() == 2) {
							continue;
						} else {
							rBtn.setTextColor(getResources().getColor(
									R.color.processTextColor));
						}
					}

					rg.addView(rBtn);
				}

				singleAnswersLayout.addView(rg);
			}

			else if (CommonSetting.TYPE == 1) {
				singleAnswersLayout.setOrientation(LinearLayout.VERTICAL);
				for (AnswerEntity ae : single.getAnswers()) {
					CheckBox items = new CheckBox(ReviewErrorActivity.this);

					String answerContent = ae.getContent();
					show(answerContent, items, single);
					items.setButtonDrawable(R.drawable.true_uncheck);

					if (ae.isCorrect()) {
						// Only correct answers are checked; the rest keep the unchecked icon.
						items.setChecked(ae.isCorrect());
						items.setButtonDrawable(R.drawable.true_check);
						items.setTextColor(getResources().getColor(
								R.color.correctAnswerColor));
					} else {
						items.setTextColor(getResources().getColor(
								R.color.processTextColor));
					}
					items.setPadding(40, 0, 0, 0);
					items.setTextSize(getResources().getInteger(
							R.integer.answerContentSmallFont));

					singleAnswersLayout.addView(items);
				}
			}
			((ViewPager) container).addView(item);
			viewMap.put(position, item);
			return item;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, and restoreState ignores what it is given.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		public View getViewByPosition(int position) {
			return viewMap.get(position);
		}

		/**
		 * 图文转换
		 * 
		 * @param title
		 * @param teView
		 * @param se
		 */
		private void show(String title, TextView teView, SubjectEntity se) {
			// Markers are swapped for img tags after htmlEncode has run, so their angle brackets
			// survive as real tags; the sources "0" to "5" are the indexes that MyImageGetter and
			// ImageClick map to getImage through getImage5.
			String str = htmlEncode(title)
					.replace("@##img1##@", "<img src='0'/>")
					.replace("@##img2##@", "<img src='1'/>")
					.replace("@##img3##@", "<img src='2'/>")
					.replace("@##img4##@", "<img src='3'/>")
					.replace("@##img5##@", "<img src='4'/>")
					.replace("@##img6##@", "<img src='5'/>");
			// ImageClick keeps the subject in this field when its span is laid, so a tap opens the
			// image of the page it was built for, not of the page built last.
			this.single = se;
			teView.setText(Html.fromHtml(str,
					new MyImageGetter(se), new MyTagHandler(this)));
			// LinkMovementMethod is needed for clickable spans in the text to receive taps.
			teView.setMovementMethod(LinkMovementMethod.getInstance());
		}

		/**
		 * 防止空白行
		 * 
		 * @param theString
		 * @return
		 */
		public String htmlEncode(String theString) {
			// Null input gives an empty string; otherwise up to two trailing "\r\n" pairs are
			// removed, e.g. "a\r\n\r\n" becomes "a\r\n" and then "a", and the text is then escaped
			// for Html.fromHtml.
			String str = "";
			if (theString == null) {
				str = "";
			} else {
				if (theString.length() - 2 > 0) {
					// 获取结尾的标签 判断结尾是否有换行标签 若有则去除
					if (theString.substring(theString.length() - 2,
							theString.length()).equals("\r\n")) {
						str = theString.substring(0, theString.length() - 2);// 取掉结尾的两个标签
					}
					// 取掉结尾的两个标签
					if (str.length() - 2 > 0 && str.substring(str.length() - 2, str.length()).equals(
							"\r\n")) {
						str = str.substring(0, str.length() - 2);
					}
				}
				// An empty str means no line break was removed, so the original text is escaped
				// instead.
				if (!str.equals("")) {
					str = str.replaceAll("&", "&amp;");
				} else {
					str = theString.replaceAll("&", "&amp;");
				}
				// Ampersands are escaped first so the entities added here are not escaped again,
				// and newlines become <br> only after "<" has been escaped so the tag stays
				// intact.
				str = str.replaceAll(">", "&gt;").replaceAll(">", "&gt;")
						.replaceAll("<", "&lt;").replaceAll("\t", " &nbsp;")
						.replaceAll(" ", " &nbsp;")
						.replaceAll("\"", "&quot;").replaceAll("\n", "<br>")
						.replaceAll("\"", "&#39;");
			}
			return str;
		}

		/**
		 * @param w
		 *            传进来图片的宽
		 * @param h
		 *            传进来图片的高
		 * @return 倍数
		 */
		public int cptWH(int w, int h) {
			DisplayMetrics mDisplayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
			// 屏幕宽度
			int W = mDisplayMetrics.widthPixels;
			// 屏幕高度
			int H = mDisplayMetrics.heightPixels;
			int bushu;
			if (w > h) {
				bushu = W / w;
			} else {
				bushu = H / h;
			}
			if (bushu > 5) {
				bushu = 5;
			}
			if (bushu <= 2) {
				bushu = 1;
			}
			return bushu;
		}

		/**
		 * 图文转换 图片Getter
		 */
		class MyImageGetter implements Html.ImageGetter {
			SubjectEntity se;

			public MyImageGetter(SubjectEntity se) {
				this.se = se;
			}

			@Override
			public Drawable getDrawable(String source) {
				// The source is the index written by show; indexes other than 0 to 5 leave the
				// drawable null.
				int id = Integer.parseInt(source);

				Drawable drawable = null;

				Log.d("yyyyy", source);
				switch (id) {
				case 0:
					drawable = se.getImage();
					break;
				case 1:
					drawable = se.getImage1();
					break;
				case 2:
					drawable = se.getImage2();
					break;
				case 3:
					drawable = se.getImage3();
					break;
				case 4:
					drawable = se.getImage4();
					break;
				case 5:
					drawable = se.getImage5();
					break;
				default:
					break;
				}
				if (drawable != null) {
					int bushu = cptWH(drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					// Bounds must be set for the image to take space in the text; e.g. a 100x60
					// image on a 1080-wide screen gets zoom 5 and bounds of 500x300.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth()
							* bushu, drawable.getIntrinsicHeight() * bushu);
				}
				return drawable;
			}
		}

		class MyTagHandler implements Html.TagHandler {
			private Context context;

			public MyTagHandler(Context context) {
				this.context = context;
			}

			public MyTagHandler(MyPagerAdapter myPagerAdapter) {
			}

			@Override
			public void handleTag(boolean opening, String tag,
					Editable output, XMLReader xmlReader) {
				// For a tag named img in any case, the ImageSpan on the last character is read for
				// its source, and a clickable ImageClick is laid over that same character.
				if (tag.toLowerCase().equals("img")) {
					int len = output.length();
					ImageSpan[] spans = output.getSpans(len - 1, len,
							ImageSpan.class);
					String imgURL = spans[0].getSource();
					Log.d("xxxxx", imgURL + "imgURL");
					output.setSpan(new ImageClick(context, imgURL), len - 1,
							len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}

			/**
			 * Opens a tapped inline image full screen, using the subject captured when the span
			 * was made.
			 */
			class ImageClick extends ClickableSpan {
				private Context context;
				private String url;
				private SubjectEntity single = MyPagerAdapter.this.single;

				public ImageClick(Context context, String url) {
					this.context = context;
					this.url = url;
				}

				@Override
				public void onClick(View widget) {
					// The url is the image index "0" to "5" written by show.
					int id = Integer.parseInt(url);
					BitmapDrawable bd = null;
					Drawable drawable = null;
					switch (id) {
					case 0:
						drawable = single.getImage();
						break;
					case 1:
						drawable = single.getImage1();
						break;
					case 2:
						drawable = single.getImage2();
						break;
					case 3:
						drawable = single.getImage3();
						break;
					case 4:
						drawable = single.getImage4();
						break;
					case 5:
						drawable = single.getImage5();
						break;
					default:
						break;
					}
					if (drawable != null) {
						// The drawable must be a BitmapDrawable; its bitmap is stored in the
						// static ImagePage.bitmap before ImageZoomDialog is started.
						bd = (BitmapDrawable) drawable;
						ImagePage.bitmap = bd.getBitmap();
						Intent intent = new Intent(ReviewErrorActivity.this,
								ImageZoomDialog.class);
						ReviewErrorActivity.this.startActivity(intent);
					}
				}
			}
		}
	}
}
