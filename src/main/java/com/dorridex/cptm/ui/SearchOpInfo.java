/*
 * Shows one searched operation question, read from the static Search.SUBJECT, on the subject_item
 * layout. onCreate calls the no-argument show, which renders only the question content and the
 * operation steps, the steps after a fixed label line, and hides the other text views. Each text
 * goes through htmlEncode and the overloaded show, which swaps @##imgN##@ markers for img tags.
 * MyImageGetter resolves those tags and scales the images with cptWH. A tapped image is handed to
 * ImageZoomDialog by MyTagHandler's ImageClick spans through the static ImagePage.bitmap.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.cpt.adapter.ImagePage;
import com.dorridex.cpt.entity.Subject;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cptm.R;

import org.xml.sax.XMLReader;

public class SearchOpInfo extends IdeaCodeActivity{
	TextView title,content,analysis,jietisilu,yicuotizxing,cuozuobuzhou;
	ImageView[] content_image;
	Subject subject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_item);
		// Search.SUBJECT has to be set before this activity starts; if it is null, show leaves
		// every view with its layout defaults.
		subject = Search.SUBJECT;
		show();
	}
	private void show(){
		title = (TextView)findViewById(R.id.title);
		content = (TextView)findViewById(R.id.content);
		analysis = (TextView)findViewById(R.id.analysis);
		jietisilu = (TextView)findViewById(R.id.jietisilu);
		yicuotizxing = (TextView)findViewById(R.id.yicuotixing);
		cuozuobuzhou = (TextView)findViewById(R.id.caozuobuzhou);
		// The four image slots are looked up but made INVISIBLE whenever a subject exists;
		// INVISIBLE still reserves their space, unlike GONE.
		content_image = new ImageView[4];
		content_image[0] = (ImageView)findViewById(R.id.content_image1);
		content_image[1] = (ImageView)findViewById(R.id.content_image2);
		content_image[2] = (ImageView)findViewById(R.id.content_image3);
		content_image[3] = (ImageView)findViewById(R.id.content_image4);
		if(subject!=null){
			title.setVisibility(View.GONE);
			show(subject.getSubjectContent(), content,subject);//显示题目
			analysis.setVisibility(View.GONE);
			jietisilu.setVisibility(View.GONE);
			yicuotizxing.setVisibility(View.GONE);
			// The label and the steps are joined with "\n" before encoding, so the label ends up
			// on its own line through a <br>.
			show("[操作步骤]\n"+subject.getCaozuobuzhou(), cuozuobuzhou,subject);
			content_image[0].setVisibility(ImageView.INVISIBLE);
			content_image[1].setVisibility(ImageView.INVISIBLE);
			content_image[2].setVisibility(ImageView.INVISIBLE);
			content_image[3].setVisibility(ImageView.INVISIBLE);
		}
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
	private void show(String title,TextView teView,Subject se){
		// The markers are swapped after encoding because htmlEncode escapes '<'; this leaves the
		// six img tags as the only tags, with sources "0" to "5".
		String str=htmlEncode(title);
		str = str.replace("@##img1##@", "<img src='0'/>");
		str = str.replace("@##img2##@", "<img src='1'/>");
		str = str.replace("@##img3##@", "<img src='2'/>");
		str = str.replace("@##img4##@", "<img src='3'/>");
		str = str.replace("@##img5##@", "<img src='4'/>");
		str = str.replace("@##img6##@", "<img src='5'/>");
		teView.setText(Html.fromHtml(str,new MyImageGetter(se),new MyTagHandler(this)));
		teView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * A null input gives "". '&' is escaped first, and '<' is escaped before newlines become <br>.
	 * "a b" gives "a &nbsp;b".
	 */
	public String htmlEncode(String theString){  
        String str="";  
        if(theString==null)  
           str="";  
        else{  
           // A trailing "\r\n" is stripped only when the input is longer than two characters, so
           // "x\r\n" gives "x". When nothing was stripped, str stays "" and the else branch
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
           str = str.replaceAll(" ", " &nbsp;");  
           str = str.replaceAll("\"", "&quot;");  
           str = str.replaceAll("\n", "<br>");  
           str = str.replaceAll("\"", "&#39;");
        }  
        return str;  
    }
	
	class MyImageGetter implements Html.ImageGetter {
		Subject se;
		public MyImageGetter(Subject se) {
			this.se = se;
		}
		@Override
		public Drawable getDrawable(String source) {
			// source is the index inserted by show: 0 maps to getImage and 1 to 5 map to getImage1
			// to getImage5. Any other value leaves the drawable null.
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
				// Bounds must be set, or the drawable keeps its empty default bounds and takes no
				// space. Both sides use the same factor, which keeps the aspect ratio.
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

		// Example on a 720 by 1280 screen: a 100 by 100 image is not wider than tall, so 1280/100
		// = 12, capped to 5. A 300 by 200 image gives 720/300 = 2, which becomes 1.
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
				// activity's subject field.
				int id = Integer.parseInt(url);
				Drawable drawable = null;
				switch (id) {
				case 0:
					drawable = subject.getImage();
					break;
				case 1:
					drawable = subject.getImage1();
					break;
				case 2:
					drawable = subject.getImage2();
					break;
				case 3:
					drawable = subject.getImage3();
					break;
				case 4:
					drawable = subject.getImage4();
					break;
				case 5:
					drawable = subject.getImage5();
					break;
				default:
					break;
				}
				if (drawable != null) {
					BitmapDrawable bd = (BitmapDrawable) drawable;
					// The cast requires a BitmapDrawable. The bitmap is stored in the static
					// ImagePage.bitmap before ImageZoomDialog is started.
					ImagePage.bitmap = bd.getBitmap();
					Intent intent = new Intent(SearchOpInfo.this,
							ImageZoomDialog.class);
					startActivity(intent);
				}
			}
		}
	}	
}
