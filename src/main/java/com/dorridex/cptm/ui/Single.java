/*
 * Shows one already-answered single-choice question for review. onCreate reads the caller's intent
 * extras (a list of per-question answer maps and a position), wires the title buttons, then calls
 * updateSingle. updateSingle loads the question list from UserInfoServices, picks the entry at
 * that position, and fills in the stem, the analysis, a letter summary of the user's picks and a
 * non-clickable radio group that marks the correct options. Stem and option text go through show,
 * which HTML-escapes the text, turns image markers into numbered img tags and renders them with
 * MyImageGetter, whose drawables are scaled by cptWH.
 */
package com.dorridex.cptm.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.cpt.adapter.ImagePage;
import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.common.util.ParseException;
import com.dorridex.cpt.db.UserInfoServices;
import com.dorridex.cpt.entity.AnswerEntity;
import com.dorridex.cpt.entity.SubjectEntity;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cptm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xml.sax.XMLReader;

public class Single extends IdeaCodeActivity {
	private TextView singleIndexView;
	private TextView singleContentView;
	private TextView title_tv;
	String save = "";
	private Button back_bt;
	private Button feedback_bt;
	private TextView answer_tv;
	private LinearLayout singleAnswersLayout;
	/**
	 * One map per question, in question order; keys are option indices as strings ("0" to "4") and
	 * a true value means the user picked that option.
	 */
	ArrayList<HashMap<String, Boolean>> mAnswers;
	private TextView xuanzhe;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single);
		// 获取来自调用者的信息
		save = getIntent().getStringExtra("save");
		Bundle mBundle = getIntent().getExtras();
		// The list's index must line up with the location extra, since both the question and its
		// answer map are fetched by that same position.
		mAnswers = (ArrayList<HashMap<String, Boolean>>) mBundle.get("mAnswers");
		String currentFileName = getIntent().getStringExtra("fileNameTag");
		// Falls back to 0, the first question, when the caller sends no location.
		int subjectLocation = getIntent().getIntExtra("location", 0);
		// 界面控件初始化
		title_tv = (TextView) findViewById(R.id.textView);
		title_tv.setText(R.string.singleTitle);
		singleIndexView = (TextView) findViewById(R.id.singleIndex);
		singleContentView = (TextView) findViewById(R.id.singleContent);
		singleAnswersLayout = (LinearLayout) findViewById(R.id.singleAnswerLayout);
		answer_tv = (TextView) findViewById(R.id.answer_tv);
		xuanzhe = (TextView) findViewById(R.id.xuanzhe);
		back_bt = (Button) findViewById(R.id.title_bt_left);
		back_bt.setOnClickListener(buttonClickListener);
		feedback_bt = (Button) findViewById(R.id.title_bt_right);
		feedback_bt.setText(R.string.feedback);
		feedback_bt.setOnClickListener(buttonClickListener);
		// A ParseException only raises a short toast, so the screen keeps whatever widgets were
		// already filled.
		try {
			updateSingle(currentFileName, subjectLocation);
		} catch (ParseException e) {
			Toast.makeText(this,
					getResources().getString(R.string.parseError),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void init() {

	}

	// 更新界面
	private void updateSingle(String fileName, int location)
			throws ParseException {
		UserInfoServices u = new UserInfoServices();
		SubjectEntity single;
		// CommonSetting.TYPE chooses between the two queries; both are keyed by
		// SimulateActivity.PS as a string and SclectTiku.SUB, and location must be inside the
		// returned list.
		if(CommonSetting.TYPE==0){
			List<SubjectEntity> list = u.findAllUsersByPosition(SimulateActivity.PS + "", SclectTiku.SUB, null);
			single = list.get(location);
		}else{
			List<SubjectEntity> list = u.findAllUsersByPosition2(SimulateActivity.PS + "", SclectTiku.SUB);
			single = list.get(location);
		}
		String sContent = single.getContent();
		// 显示标题
		singleContentView.setText(sContent);
		int fontsize;
		// Stems longer than the subjectContentMaxLength resource get the small font, others the
		// normal one.
		if(sContent.length()>getResources().getInteger(R.integer.subjectContentMaxLength)){
			fontsize = getResources().getInteger(R.integer.subjectContentSmallFont);
		 }else{
			 fontsize =getResources().getInteger(R.integer.subjectContentNormalFont);
		 }
		singleContentView.setTextSize(fontsize);
		answer_tv.setText(single.getAnalysis());
		// show replaces the plain text set above with the rendered HTML; the font size set earlier
		// is kept.
		show(sContent, singleContentView,single);
		// 显示选项
		// 获取用户所选答案
		HashMap<String, Boolean> map = mAnswers.get(location);
		Set<String> keys = map.keySet();
		// Slot i holds i when option i was picked and -1 otherwise. Example:
		// {"0":true,"2":false,"3":true} gives {0,-1,-1,3,-1}, which the loop below turns into
		// "AD". Keys index this array directly, so they must parse to 0 through 4.
		int[] arrs = {-1,-1,-1,-1,-1};
		if (keys != null) {
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext()) {
				Object key = iterator.next();
				Object value = map.get(key);

				if (value != null) {
					// Only true values count; false or null entries leave the slot at -1.
					if (Boolean.parseBoolean(value.toString())) {
						arrs[Integer.parseInt(key.toString())] = Integer
								.parseInt(key.toString());
					}
				}
			}
		}
		StringBuffer sb = new StringBuffer();
		// Looping over the array rather than the map writes the letters in A to E order whatever
		// order the keys come in.
		for (int i = 0; i < arrs.length; i++) {
			switch (i) {
			case 0:
				if (arrs[i] != -1)
					sb.append("A");
				break;
			case 1:
				if (arrs[i] != -1)
					sb.append("B");
				break;
			case 2:
				if (arrs[i] != -1)
					sb.append("C");
				break;
			case 3:
				if (arrs[i] != -1)
					sb.append("D");
				break;
			case 4:
				if (arrs[i] != -1)
					sb.append("E");
				break;
			default:
				break;
			}
		}
		xuanzhe.setText("您选择的是："+sb.toString());

		// A new group is appended to singleAnswersLayout on each call, so calling updateSingle
		// again would stack a second group.
		RadioGroup rg = new RadioGroup(this);
		for (int i = 0; i < single.getAnswers().size(); i++) {
			AnswerEntity ae = single.getAnswers().get(i);
			String answerContent = ae.getContent();
			// 答案项
			RadioButton rb = new RadioButton(this);
			show(answerContent, rb,single);
			// Every option starts with the unchecked icon, and correct ones switch to the checked
			// icon below; setClickable(false) keeps the review from being changed.
			rb.setButtonDrawable(R.drawable.true_uncheck);
			rb.setTextSize(getResources().getInteger(R.integer.answerContentSmallFont));
			rb.setClickable(false);// 不让点击
			if (ae.isCorrect()) {
				// 答案可变色
				rb.setTextColor(getResources().getColor(R.color.correctAnswerColor));
				rb.setButtonDrawable(R.drawable.true_check);
			} else {
				// 类型为2时只显示正确答案
				if (single.getType() == 2) {
					continue;
				}
				rb.setTextColor(getResources().getColor(R.color.processTextColor));
			}

			// The margins are set in raw pixels.
			RadioGroup.LayoutParams margin = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			margin.topMargin = 5;
			margin.bottomMargin = 5;
			rg.addView(rb, margin);
		}
		singleAnswersLayout.addView(rg);
	}

	@Override
	public void refresh(Object... param) {
	
	}
	private void show(String title,TextView teView,SubjectEntity se) {
		// The text is escaped first so its own angle brackets can't form tags. Only then are the
		// six markers swapped for img tags whose src is the image index 0 to 5, which
		// MyImageGetter and ImageClick map back to the entity's images.
		String str = htmlEncode(title)
				.replace("@##img1##@", "<img src='0'/>")
				.replace("@##img2##@", "<img src='1'/>")
				.replace("@##img3##@", "<img src='2'/>")
				.replace("@##img4##@", "<img src='3'/>")
				.replace("@##img5##@", "<img src='4'/>")
				.replace("@##img6##@", "<img src='5'/>");	
		teView.setText(Html.fromHtml(str, new MyImageGetter(se),
				new MyTagHandler(Single.this,se)));
		// 启用ClickableSpan
		teView.setMovementMethod(LinkMovementMethod.getInstance());

	}
	class MyTagHandler implements Html.TagHandler {
		private Context context;

		public MyTagHandler(Context context,SubjectEntity se) {
			this.context = context;
			this.se = se;
		}

		public MyTagHandler(ReviewErrorActivity.MyPagerAdapter myPagerAdapter) {
		}

		/**
		 * Maps the span's index back to the matching entity image and opens ImageZoomDialog. The
		 * bitmap is passed through the static ImagePage.bitmap field rather than through the
		 * intent.
		 */
		class ImageClick extends ClickableSpan {
			private Context context;
			private String url;

			public ImageClick(Context context, String url) {
				this.context = context;
				this.url = url;
			}

			@Override
			public void onClick(View widget) {
				// 进入图片放大查看界面
				int id = Integer.parseInt(url);
				Drawable drawable= null;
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
				}
				if (drawable!= null) {
					// The cast requires the stored image to be a BitmapDrawable.
					BitmapDrawable bd = (BitmapDrawable) drawable;
					ImagePage.bitmap = bd.getBitmap();
					Intent intent = new Intent(Single.this, ImageZoomDialog.class);
					Single.this.startActivity(intent);
				}
			}
		}

		SubjectEntity se;

		@Override
		public void handleTag(boolean opening, String tag, Editable output,
				XMLReader xmlReader) {
			// The tag name is compared without regard to case. The ImageSpan covering the last
			// character of output is taken as the image just inserted, and the click span is laid
			// over that same one-character range.
			if (tag.toLowerCase().equals("img")) {
				int len = output.length();
				ImageSpan[] images = output.getSpans(len - 1, len,
						ImageSpan.class);
				String imgURL = images[0].getSource();
				Log.d("xxxxx", imgURL+"imgURL");
				// 为图片设置点击事件监听
				output.setSpan(new ImageClick(this.context, imgURL), len - 1,
						len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			}
		}
	}

	class MyImageGetter implements Html.ImageGetter {
		SubjectEntity se;

		public MyImageGetter(SubjectEntity se) {
			this.se = se;
		}

		@Override
		public Drawable getDrawable(String source) {
			// source is the index written by show; a src outside 0 to 5 returns null.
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
			}
			if (drawable!= null) {
				// Both sides are scaled by the same integer factor, which keeps the aspect ratio.
				// Example: a 100x60 image on a 1080-wide screen gives 1080/100 = 10, capped to 5,
				// so the bounds are 500x300.
				int bushu = cptWH(drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				drawable.setBounds(0, 0, bushu
						* drawable.getIntrinsicWidth(), bushu
						* drawable.getIntrinsicHeight());
			}
			return drawable;
		}
	}

	public String htmlEncode(String theString) {
		// Strips up to two trailing CRLF pairs before escaping. Example: "a&b\r\n" becomes "a&b",
		// then "a&amp;b". If nothing was stripped, str is still empty and the original string is
		// escaped instead.
		String str = "";
		if (theString == null)
			return str;
		if (theString.length() - 2 > 0
				&& theString.substring(theString.length() - 2,
						theString.length()).equals("\r\n"))
			str = theString.substring(0, theString.length() - 2);
		if (str.length() - 2 > 0
				&& str.substring(str.length() - 2, str.length()).equals("\r\n"))
			str = str.substring(0, str.length() - 2);
		// The ampersand is escaped before the other entities are added, so their own ampersands
		// are not escaped a second time.
		if (!str.equals(""))
			str = str.replaceAll("&", "&amp;");
		else {
			str = theString.replaceAll("&", "&amp;");
		}
		str = str.replaceAll(">", "&gt;");
		str = str.replaceAll(">", "&gt;");
		str = str.replaceAll("<", "&lt;");
		str = str.replaceAll("\t", " &nbsp;");
		// Each space becomes a space plus &nbsp;, so runs of spaces survive HTML's whitespace
		// collapsing.
		str = str.replaceAll(" ", " &nbsp;");
		str = str.replaceAll("\"", "&quot;");
		// Newlines become <br>, because HTML rendering would otherwise fold them into spaces.
		str = str.replaceAll("\n", "<br>");
		str = str.replaceAll("\"", "&#39;");
		return str;
	}
	/**
	 * Wide images divide the screen width by the image width, others divide the height by the
	 * image height. The result is capped at 5, and anything of 2 or less becomes 1, so the factor
	 * is 1, 3, 4 or 5. Example: a 200x400 image on a 1920-high screen gives 1920/400 = 4.
	 */
	public int cptWH(int w, int h) {
		int bushu = 1;
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int W = mDisplayMetrics.widthPixels;
		int H = mDisplayMetrics.heightPixels;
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
	 * The left button closes the screen with a slide-right animation, and the right button opens
	 * FeedBackActivity sliding left. overridePendingTransition is called right after finish or
	 * startActivity so that it applies to that transition.
	 */
	private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bt_left:
				Single.this.finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;
			case R.id.title_bt_right:
				Intent feedbackintent = new Intent();
				feedbackintent.setClass(Single.this, FeedBackActivity.class);
				Single.this.startActivity(feedbackintent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				break;
			}
		}
	};
}
