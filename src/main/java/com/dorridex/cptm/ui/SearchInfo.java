/*
 * Shows one searched question, read from the static Search.SE, as a read-only answer sheet. The
 * question text and each answer go through htmlEncode and show, which swap @##imgN##@ markers for
 * img tags and render them as HTML. MyImageGetter resolves those tags to the entity's six images
 * and scales them with cptWH. MyTagHandler lays ImageClick spans over images, and a tap hands the
 * bitmap to ImageZoomDialog through the static ImagePage.bitmap. The correct answer is highlighted
 * and the analysis text is shown below; the title bar's left button closes the screen and its
 * right button opens FeedBackActivity.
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
import android.text.Spannable;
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
import com.dorridex.cpt.common.util.ParseException;
import com.dorridex.cpt.entity.AnswerEntity;
import com.dorridex.cpt.entity.SubjectEntity;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cptm.R;

import org.xml.sax.XMLReader;

public class SearchInfo extends IdeaCodeActivity{
	
	// 判断单选或多选的View视图
	private 
	TextView singleIndexView, singleContentView, title_tv, answer_tv;
	private LinearLayout singleAnswersLayout;
	
	SubjectEntity se;
	private Button back_bt,feedback_bt;
	int screenWidth = 0;
	String save ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single);
		
		// The subject comes from a static field of Search, not from the intent, so Search.SE has
		// to be set before this activity starts; updateSingle reads it straight away.
		se = Search.SE;
		
		int subjectLocation = getIntent().getIntExtra("location", 0);
		title_tv = (TextView) findViewById(R.id.textView);
		title_tv.setText(R.string.singleTitle);
		singleIndexView = (TextView) findViewById(R.id.singleIndex);
		singleContentView = (TextView) findViewById(R.id.singleContent);
		singleAnswersLayout = (LinearLayout) findViewById(R.id.singleAnswerLayout);
		answer_tv = (TextView) findViewById(R.id.answer_tv);
		singleIndexView.setVisibility(View.GONE);
		back_bt = (Button) findViewById(R.id.title_bt_left);
		// Both title buttons share one listener, which tells them apart by view id.
		back_bt.setOnClickListener(buttonClickListener);
		feedback_bt = (Button)findViewById(R.id.title_bt_right);
		feedback_bt.setText(R.string.feedback);
		feedback_bt.setOnClickListener(buttonClickListener);
		
		// If updateSingle throws ParseException, the views set up above stay as they are and only
		// a short parseError toast is shown.
		try {
			// 根据参数加载单选试题
			updateSingle("",subjectLocation);
		} catch (ParseException e) {
			Toast.makeText(this,
					getResources().getString(R.string.parseError),
					Toast.LENGTH_SHORT).show();
		}
		
	}

	private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		@SuppressLint("NewApi")
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_bt_left:
				finish();
				// overridePendingTransition has to come right after finish or startActivity to
				// replace the default animation: the right-push pair is used going back and the
				// left-push pair going forward to feedback.
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;
			case R.id.title_bt_right:
				startActivity(new Intent(SearchInfo.this, FeedBackActivity.class));
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			default:
				break;
			}
		}
	};
	/** 更新单选题目样式 */
	private void updateSingle(String file,int SubjectLocation) throws ParseException {
		
		// 获取要显示的试题信息
		String sContent = se.getContent();
		
		// The font size is chosen from the raw length of sContent, not from the rendered text:
		// longer than subjectContentMaxLength gives the small size, otherwise the normal one.
		show(sContent,singleContentView,se);
		
		//试题文字大小设置，如果文字内容多于可显示内容大小则文字变小显示
		int fontsize = 0;
		if(sContent.length() > getResources().getInteger(R.integer.subjectContentMaxLength)){
			fontsize = getResources().getInteger(R.integer.subjectContentSmallFont);
		}else{
			fontsize = getResources().getInteger(R.integer.subjectContentNormalFont);
		}
		singleContentView.setTextSize(fontsize);

		answer_tv.setText(se.getAnalysis());
		// 更新答案信息
		RadioGroup rg = new RadioGroup(this);
		// Each answer becomes a non-clickable RadioButton, so the group only displays answers. A
		// correct answer gets correctAnswerColor and the checked drawable. A wrong one gets
		// processTextColor, except when getType() is 2: there, continue skips it before it is
		// added, so only correct answers are listed for that type.
		for (final AnswerEntity ae : se.getAnswers()) {
			RadioButton rb = new RadioButton(this);
			// show, on the next line, overwrites this plain text with the HTML-rendered version,
			// including any images.
			rb.setText(ae.getContent());
			show(ae.getContent(), rb, se);
			// 设置答案样式，并加入答案集合
			rb.setButtonDrawable(R.drawable.true_uncheck);
			rb.setTextSize(getResources().getInteger(R.integer.answerContentSmallFont));
			{
				rb.setClickable(false);
				//如果是正确答案，则答案颜色和对号改变，提高体验
				if (ae.isCorrect()) {
					rb.setTextColor(getResources().getColor(R.color.correctAnswerColor));
					rb.setButtonDrawable(R.drawable.true_check);
				}else{
					//多选正确的判断不同的对待
					if(se.getType()==2)continue;
					rb.setTextColor(getResources().getColor(R.color.processTextColor));
				}
			}
			// 答案之间的距离设置
			RadioGroup.LayoutParams margin = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			margin.topMargin = 5;
			margin.bottomMargin = 5;
			
			// 将答案添加到布局上
			rg.addView(rb, margin);
			 
		}
		// 将单选题目布局加载到视图上
		singleAnswersLayout.addView(rg);
	}
	
	@Override
	public void init() {

	}
	@Override
	public void refresh(Object... param) {

	}
	
	/**
	 * 加载HTML格式化的Spanned
	 * */
	private void show(String title,TextView teView,SubjectEntity se){
		// Encoding has to run before the markers are replaced, because htmlEncode escapes '<' and
		// would turn the img tags into text. It also means these six img tags are the only tags in
		// the HTML, so each image source is one of "0" to "5". Example: "see @##img2##@" becomes
		// "see &nbsp;<img src='1'/>".
		String str=htmlEncode(title);
		str = str.replace("@##img1##@", "<img src='0'/>");
		str = str.replace("@##img2##@", "<img src='1'/>");
		str = str.replace("@##img3##@", "<img src='2'/>");
		str = str.replace("@##img4##@", "<img src='3'/>");
		str = str.replace("@##img5##@", "<img src='4'/>");
		str = str.replace("@##img6##@", "<img src='5'/>");
		teView.setText(Html.fromHtml(str,new MyImageGetter(se),new MyTagHandler(this)));
		// LinkMovementMethod lets the view pass taps to ClickableSpans such as ImageClick.
		teView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	public String htmlEncode(String theString){  
        String str="";  
        if(theString==null)  
           str="";  
        else{  
           // A trailing "\r\n" is dropped only when the input is longer than two characters, so
           // "ab\r\n" gives "ab". str stays "" when nothing was stripped, and the else branch then
           // escapes the whole input.
           if(theString.length()-2>0&&theString.substring(theString.length()-2, theString.length()).equals("\r\n"))  
              str=theString.substring(0, theString.length()-2);  
           if(!str.equals(""))  
              str=str.replaceAll("&", "&amp;");  
           else  
              str=theString.replaceAll("&", "&amp;"); 
           str = str.replaceAll(">", "&gt;");  
           str = str.replaceAll(">", "&gt;");  
           str = str.replaceAll("<", "&lt;");  
           str = str.replaceAll("\t", " &nbsp;");  
           // Each space becomes " &nbsp;" so runs survive HTML whitespace collapsing: "a b" gives
           // "a &nbsp;b". A tab, already turned into " &nbsp;", ends as " &nbsp;&nbsp;".
           str = str.replaceAll(" ", " &nbsp;");  
           str = str.replaceAll("\"", "&quot;");  
           // Newlines become <br> only after '<' has been escaped, so these break tags survive; a
           // '\r' is not replaced.
           str = str.replaceAll("\n", "<br>");  
           str = str.replaceAll("\"", "&#39;");
        }  
        return str;  
    }
	
	class MyImageGetter implements Html.ImageGetter {
		SubjectEntity se;
		public MyImageGetter(SubjectEntity se) {
			this.se = se;
		}
		@Override
		public Drawable getDrawable(String source) {
			// source is the index that show put into the img tag: 0 maps to getImage and 1 to 5
			// map to getImage1 to getImage5. Any other value leaves the drawable null.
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
				int width = drawable.getIntrinsicWidth();
				int height = drawable.getIntrinsicHeight();
				// A Drawable starts with empty bounds, so they must be set for the image to take
				// up space. Both sides are multiplied by the same factor, which keeps the aspect
				// ratio.
				int bushu = cptWH(width, height);
				drawable
						.setBounds(0, 0, drawable.getIntrinsicWidth() * bushu, drawable.getIntrinsicHeight() * bushu);
			}
			return drawable;
		}

	}
	// 根据屏幕尺寸计算图片放大倍数，最多5倍，不足3倍时不放大
	public int cptWH(int w, int h) {
		// The factor is how many times the image fits the screen, by integer division: the screen
		// width over the image width for a wide image, otherwise the screen height over the image
		// height. On a 1080 by 1920 screen, a 200 by 100 image gives 1080/200 = 5. A 100 by 300
		// image gives 1920/300 = 6, capped to 5. A 400 by 300 image gives 2, which becomes 1.
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int W = mDisplayMetrics.widthPixels;
		int H = mDisplayMetrics.heightPixels;
		int bushu;
		if (w > h)
			bushu = W / w;
		else
			bushu = H / h;
		if (bushu > 5)
			bushu = 5;
		if(bushu<=2)
			bushu = 1;
			
		return bushu;
	}
	class MyTagHandler implements Html.TagHandler {
		private Context context;
		public MyTagHandler(Context context){
			this.context = context;
		}
		@Override
		public void handleTag(boolean opening, String tag, Editable output,
				XMLReader xmlReader) {
			// For an img tag, this reads the source of the image span on the last character of
			// output and lays an ImageClick span over that same character.
			if (tag.toLowerCase().equals("img")) {
				// 获取长度
				int len = output.length();
				// 获取图片地址
				ImageSpan[] images = output.getSpans(len - 1, len,
						ImageSpan.class);
				String imgURL = images[0].getSource();
				Log.d("xxxxx", imgURL + "imgURL");
				// 使图片可点击并监听
				output.setSpan(new ImageClick(context, imgURL), len - 1, len,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		class ImageClick extends ClickableSpan { // 继承ClickableSpan
			private String url;
			private Context context;
			public ImageClick(Context context, String url) {
				this.context = context;
				this.url = url;
			}
			@Override
			public void onClick(View widget) {

				// url holds the index string from the image span's source, so it picks the same
				// image that MyImageGetter did, here through the activity's se field.
				int id = Integer.parseInt(url);
				Drawable drawable = null;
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
					BitmapDrawable bd = (BitmapDrawable) drawable;
					// The cast requires the image to be a BitmapDrawable. The bitmap is stored in
					// the static ImagePage.bitmap before ImageZoomDialog is started.
					ImagePage.bitmap = bd.getBitmap();
					Intent intent = new Intent(SearchInfo.this,
							ImageZoomDialog.class);
					startActivity(intent);
				}
			}
		}
	}	
}
