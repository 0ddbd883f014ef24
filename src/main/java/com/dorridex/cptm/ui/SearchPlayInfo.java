/*
 * Shows one searched question, read from the static Search.SE, on the playinfo layout: its content
 * goes into the title view and its analysis into the content view. show encodes each text with
 * htmlEncode and swaps @##imgN##@ markers for img tags. The tags are rendered through
 * MyImageGetter, which scales images with cptWH, and MyTagHandler, whose ImageClick spans hand a
 * tapped image's bitmap to ImageZoomDialog through ImagePage.bitmap. The right title button is
 * hidden and the left one finishes the activity.
 */
package com.dorridex.cptm.ui;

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
import android.widget.TextView;

import com.dorridex.cpt.adapter.ImagePage;
import com.dorridex.cpt.entity.SubjectEntity;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cptm.R;

import org.xml.sax.XMLReader;

public class SearchPlayInfo extends IdeaCodeActivity {
	TextView title,content;
	SubjectEntity subjectEntity;
	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playinfo);
		// Search.SE has to be set before this activity starts, because both show calls dereference
		// it at once.
		subjectEntity = Search.SE;
		title =(TextView)findViewById(R.id.title);
		content =(TextView)findViewById(R.id.content);
		// The content replaces the title view's text, while the analysis is appended to the
		// content view's current text.
		show(subjectEntity.getContent(),title,true,subjectEntity);
		show(subjectEntity.getAnalysis(),content,false,subjectEntity);
		findViewById(R.id.title_bt_right).setVisibility(View.GONE);	
		findViewById(R.id.title_bt_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * 加载HTML格式化的Spanned
	 * */
	private void show(String title,TextView textView,boolean replace,SubjectEntity se){
		// Because '<' is escaped during encoding, the six inserted img tags are the only tags, so
		// each image source is "0" to "5".
		String str=htmlEncode(title);
		str = str.replace("@##img1##@", "<img src='0'/>");
		str = str.replace("@##img2##@", "<img src='1'/>");
		str = str.replace("@##img3##@", "<img src='2'/>");
		str = str.replace("@##img4##@", "<img src='3'/>");
		str = str.replace("@##img5##@", "<img src='4'/>");
		str = str.replace("@##img6##@", "<img src='5'/>");
		// When replace is true the text is replaced; when false it is appended. Markers must be
		// swapped after encoding, or the img tags would be escaped.
		if(replace)
		textView.setText(Html.fromHtml(str,new MyImageGetter(se),new MyTagHandler(this)));
		else
			textView.append(Html.fromHtml(str,new MyImageGetter(se),new MyTagHandler(this)));
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * A null input gives "". '&' is escaped first so later entities stay intact. '<' is escaped
	 * before newlines become <br>. Each space becomes " &nbsp;", so "a b" gives "a &nbsp;b".
	 */
	public String htmlEncode(String theString){  
        String str="";  
        if(theString==null)  
           str="";  
        else{  
           // A trailing "\r\n" is stripped only for inputs longer than two characters. If nothing
           // was stripped, str is still "" and the else branch escapes the full input.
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
           str = str.replaceAll(" ", " &nbsp;");  
           str = str.replaceAll("\"", "&quot;");  
           // A '\r' left in the middle of the text is not replaced; only '\n' becomes <br>.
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
			// Index 0 maps to getImage and 1 to 5 map to getImage1 to getImage5; any other value
			// leaves the drawable null.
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
				// Bounds must be set for the image to take up space; scaling both sides by one
				// factor keeps the aspect ratio.
				int bushu = cptWH(width, height);
				drawable
						.setBounds(0, 0, drawable.getIntrinsicWidth() * bushu, drawable.getIntrinsicHeight() * bushu);
			}
			return drawable;
		}

	}
	// 根据屏幕尺寸计算图片放大倍数，最多5倍，不足3倍时不放大
	public int cptWH(int w, int h) {
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();

		// Example on a 1080 by 1920 screen: a 500 by 200 image uses the width, 1080/500 = 2, which
		// becomes 1. A 150 by 300 image uses the height, 1920/300 = 6, capped to 5.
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
			// For an img tag, the source of the image span on the last character of output is
			// read, and an ImageClick span is laid over that character.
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

				// url is the index string from the image span, resolved here against the
				// activity's subjectEntity field.
				int id = Integer.parseInt(url);
				Drawable drawable = null;
				switch (id) {
				case 0:
					drawable = subjectEntity.getImage();
					break;
				case 1:
					drawable = subjectEntity.getImage1();
					break;
				case 2:
					drawable = subjectEntity.getImage2();
					break;
				case 3:
					drawable = subjectEntity.getImage3();
					break;
				case 4:
					drawable = subjectEntity.getImage4();
					break;
				case 5:
					drawable = subjectEntity.getImage5();
					break;
				default:
					break;
				}
				if (drawable != null) {
					BitmapDrawable bd = (BitmapDrawable) drawable;
					// The cast requires a BitmapDrawable. The bitmap is stored in the static
					// ImagePage.bitmap before ImageZoomDialog is started.
					ImagePage.bitmap = bd.getBitmap();
					
					Intent intent = new Intent(SearchPlayInfo.this,
							ImageZoomDialog.class);
					startActivity(intent);
				}
			}
		}
	}

}
