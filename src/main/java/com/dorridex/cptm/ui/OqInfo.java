/*
 * Shows every operation question stored for one sub and num pair as a scrolling list, where each
 * row renders the question text and its operation steps as HTML with inline pictures. onCreate
 * loads the Subject list from OperationQuestionDB, and PaperAdapter builds each row from it. For
 * each text block, show turns @##imgN##@ markers into img tags, and imageGetter resolves those
 * tags against the Subject held in the shared subject field. MyTagHandler can lay a clickable span
 * over a picture, and tapping it opens ImageZoomDialog. Because imageGetter reads the subject
 * field, getView must assign it before calling show.
 */
package com.dorridex.cptm.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridex.cpt.adapter.ImagePage;
import com.dorridex.cpt.db.OperationQuestionDB;
import com.dorridex.cpt.entity.Subject;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cptm.R;

import java.io.InputStream;
import java.util.List;

import org.xml.sax.XMLReader;

public class OqInfo extends IdeaCodeActivity {

	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... param) {
		
	}

	ListView listview;
	TextView title;
	OperationQuestionDB db;
	String sub;
	String num;
	String titleName;
	private Button next;
	/**
	 * Row being rendered: getView sets it and imageGetter reads it while Html.fromHtml parses, so
	 * its value is only meaningful during row building.
	 */
	Subject subject;
	/**
	 * Loaded once in onCreate; its size fixes the row count and ImageClick indexes into it by row
	 * position.
	 */
	private List<Subject> subjects;
	PaperAdapter mApdater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oqinfo);
		
		
		sub = getIntent().getStringExtra("sub");
		num = getIntent().getStringExtra("num");
		titleName = getIntent().getStringExtra("title");
		db = new OperationQuestionDB();
		listview = (ListView) findViewById(R.id.listView);
		title = (TextView) findViewById(R.id.title);
		title.setText(titleName);
		// Filled before the adapter is attached, because getCount reads subjects.size() as soon as
		// the list asks for rows.
		subjects = db.findAllUsersByPosition(num,sub);
		mApdater = new PaperAdapter(this);
		
	     
		listview.setAdapter(mApdater);
		
		next = (Button) findViewById(R.id.next);
		next.setVisibility(View.INVISIBLE);
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		
	}

	
	/**
	 * Adds a tap target to an inline picture; ps is the list position of the row being parsed, so
	 * a later tap looks up pictures of that same Subject rather than of whichever row was rendered
	 * last.
	 */
	class MyTagHandler implements Html.TagHandler {

		private Context context;
		private int ps;
		public MyTagHandler(Context context, int ps) {
			this.context = context;
			this.ps = ps;
		}

		@Override
		public void handleTag(boolean opening, String tag,
				Editable output, XMLReader xmlReader) {
			// On an img tag the picture is the last character appended to output, so its ImageSpan
			// is read from len-1..len and a click span is laid over that same character using the
			// span's source, the index written by show.
			if (tag.toLowerCase().equals("img")) {
				int len = output.length();
				ImageSpan[] imageSpans = output.getSpans(len - 1, len, ImageSpan.class);
				String imgURL = imageSpans[0].getSource();
				Log.d("xxxxx", imgURL+"imgURL");
				output.setSpan(new ImageClick(context,imgURL), len-1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
			}
		}
		
		/**
		 * Opens the picture behind a tapped image: url is the digit string from show, so '0'
		 * selects getImage and '5' selects getImage5, and any other number leaves image null so
		 * the tap does nothing.
		 */
		class ImageClick extends ClickableSpan{
			private String url;
			private Context context;
		  public ImageClick(Context context,String url){
			this.context = context;
			this.url=url;
		  }
		  @Override
		  public void onClick(View widget) {
			int id = Integer.parseInt(url);
			Drawable image=null;
			switch (id) {
			case 0:
				image = subjects.get(ps).getImage();
				break;
			case 1:
				image = subjects.get(ps).getImage1();
				break;
			case 2:
				image = subjects.get(ps).getImage2();
				break;
			case 3:
				image = subjects.get(ps).getImage3();
				break;
			case 4:
				image = subjects.get(ps).getImage4();
				break;
			case 5:
				image = subjects.get(ps).getImage5();
				break;
			default:
				break;
			}
			
			if (image!=null) {
				// The cast expects the Subject's pictures to be BitmapDrawables. The bitmap
				// travels through the static ImagePage.bitmap field rather than the Intent, so it
				// must be set before startActivity for ImageZoomDialog to find it.
				BitmapDrawable bd= (BitmapDrawable) image;
				ImagePage.bitmap = bd.getBitmap();
				Intent intent = new Intent(OqInfo.this, ImageZoomDialog.class);
				startActivity(intent);
			}
		  }
		}
	}

	 /**
	  * Resolves an img src from show to one of the six pictures of the subject field;
	  * Html.fromHtml calls it while parsing, which is why getView sets subject first. A missing
	  * picture returns null; otherwise bounds are the intrinsic size times the cptWH factor, e.g.
	  * 200x100 with factor 3 is drawn at 600x300.
	  */
	 Html.ImageGetter imageGetter = new Html.ImageGetter() {  
		 
		 
		 
         public Drawable getDrawable(String source) {  
        	 
        	 Drawable drawable = null;  
                   int id = Integer.parseInt(source);
            	   int bushu=1;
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
                   
                   if(drawable == null){
                	   return null;
                   }else{
                	   bushu=cptWH(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                   }

                   drawable.setBounds(0, 0,
                   drawable.getIntrinsicWidth()*bushu, drawable.getIntrinsicHeight()*bushu);
                   return drawable;  
         }  
	 };  

	/**
	 * Escapes plain text so Html.fromHtml shows it as typed while keeping line breaks; ampersands
	 * are escaped first so entities added afterwards keep their own & intact. The @##imgN##@
	 * markers contain none of the replaced characters, so they reach show unchanged. A null input
	 * returns an empty string.
	 */
	public String htmlEncode(String theString) { 
		String retStr = ""; 
		if(theString == null) return retStr; 
		// Example: "a\r\n" becomes "a"; if nothing is stripped, or stripping leaves an empty
		// string, escaping restarts from the whole input.
		if(theString.length() - 2 >= 0 && theString.substring(theString.length() - 2, theString.length()).equals("\r\n"))
		{ 
			retStr = theString.substring(0, theString.length() - 2); 
		} 
		if(!retStr.equals("")) { 
			retStr = retStr.replaceAll("&", "&amp;"); 
		} 
		else { 
			retStr = theString.replaceAll("&", "&amp;"); 
		} 
		retStr = retStr.replaceAll(">", "&gt;"); 
		retStr = retStr.replaceAll(">", "&gt;"); 
		retStr = retStr.replaceAll("<", "&lt;"); 
		retStr = retStr.replaceAll("\t", " &nbsp;"); 
		retStr = retStr.replaceAll(" ", " &nbsp;"); 
		retStr = retStr.replaceAll("\"", "&quot;"); 
		retStr = retStr.replaceAll("\n", "<br>"); 
		retStr = retStr.replaceAll("\"", "&#39;"); 
		return retStr; 
	}
	
	/**
	 * Reads a whole asset file and decodes it as GB2312; any failure is printed and null is
	 * returned.
	 */
	public String readtxt(String pathString){
		String res=null;
		try {
		    InputStream inputStream=getAssets().open(pathString);
		    int size = inputStream.available();
		    byte[] buffer = new byte[size];
		    inputStream.read(buffer);
		    inputStream.close();
		    res = new String(buffer, "GB2312");
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return res;
		}	
	
	 /**
	  * Builds one row per Subject, reusing inflated rows through a ViewHolder kept in the view's
	  * tag; getItem and getItemId carry no data, so rows are identified only by position.
	  */
	 private class PaperAdapter extends BaseAdapter {

			private Context mContext;

			private LayoutInflater mLayoutInflater;

			public PaperAdapter(Context context) {
				mContext = context;
				mLayoutInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			@Override
			public int getCount() {
				return subjects.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder;
				if (convertView == null) {
					convertView = mLayoutInflater.inflate(R.layout.subject_item,
							null);
					viewHolder = new ViewHolder();
					viewHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					viewHolder.content = (TextView) convertView
							.findViewById(R.id.content);
					viewHolder.analysis = (TextView) convertView
							.findViewById(R.id.analysis);
					viewHolder.jietisilu = (TextView) convertView
							.findViewById(R.id.jietisilu);
					viewHolder.yicuotizxing = (TextView) convertView
							.findViewById(R.id.yicuotixing);
					viewHolder.cuozuobuzhou1 = (TextView) convertView
							.findViewById(R.id.caozuobuzhou1);
					viewHolder.cuozuobuzhou = (TextView) convertView
							.findViewById(R.id.caozuobuzhou);
					viewHolder.content_image = new ImageView[4];
					viewHolder.content_image[0] = (ImageView) convertView
							.findViewById(R.id.content_image1);
					viewHolder.content_image[1] = (ImageView) convertView
							.findViewById(R.id.content_image2);
					viewHolder.content_image[2] = (ImageView) convertView
							.findViewById(R.id.content_image3);
					viewHolder.content_image[3] = (ImageView) convertView
							.findViewById(R.id.content_image4);

					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}

				// Assigned before either show call so imageGetter resolves pictures for this row.
				subject = subjects.get(position);

				if (subject != null) {

					// Rows are numbered from one: position 0 shows 第1题.
					viewHolder.title.setText("第" + (position + 1) + "题");
					viewHolder.title.setTextSize(20);
					viewHolder.title.getPaint().setFakeBoldText(true);							
					

					show(htmlEncode(subject.getSubjectContent()),viewHolder.content,false,position);
					
					// The three explanation sections are hidden on every row.
					viewHolder.analysis.setVisibility(View.GONE);
					viewHolder.jietisilu.setVisibility(View.GONE);
					viewHolder.yicuotizxing.setVisibility(View.GONE);
					
					viewHolder.cuozuobuzhou1.setText("[操作步骤]\n");
					viewHolder.cuozuobuzhou1.setTextSize(20);
					viewHolder.cuozuobuzhou1.getPaint().setFakeBoldText(true);
					
					// Steps are appended rather than set, so a reused view must be cleared first
					// or it would keep the previous row's steps.
					viewHolder.cuozuobuzhou.setText("");
					
					show(htmlEncode(subject.getCaozuobuzhou()),viewHolder.cuozuobuzhou,true,position);
					Log.d("fmh", viewHolder.cuozuobuzhou.getText().toString());
					
					
					// Reset every slot because a recycled row may still show pictures of its
					// previous Subject; only slots with a path become visible again.
					viewHolder.content_image[0].setVisibility(View.INVISIBLE);
					viewHolder.content_image[1].setVisibility(View.INVISIBLE);
					viewHolder.content_image[2].setVisibility(View.INVISIBLE);
					viewHolder.content_image[3].setVisibility(View.INVISIBLE);

					if (subject.getBitmapS() != null) {
						// There are four ImageView slots, so getBitmapS must hold at most four
						// paths. Each path is decoded from storage on every getView call, and a
						// failed decode leaves its slot visible without a new bitmap.
						for (int i = 0; i < subject.getBitmapS().size(); i++) {
							viewHolder.content_image[i]
									.setVisibility(View.VISIBLE);

							Bitmap bt = BitmapFactory.decodeFile(subject
									.getBitmapS().get(i));
							if (bt != null && !bt.isRecycled()) {
								viewHolder.content_image[i].setImageBitmap(bt);
							}
						}
					}
				}

				return convertView;
			}

			class ViewHolder {
				TextView title;
				TextView content;
				ImageView[] content_image;
				TextView analysis;
				TextView jietisilu;
				TextView yicuotizxing;
				TextView cuozuobuzhou1;
				TextView cuozuobuzhou;
			}
		}
	 
		/**
		 * Turns the markers @##img1##@ to @##img6##@ into img tags with sources '0' to '5',
		 * matching the switch cases in imageGetter and ImageClick, then parses the HTML; isApend
		 * chooses appending over replacing. LinkMovementMethod is what lets the ImageClick spans
		 * receive taps.
		 */
		private void show (String title,TextView teView,boolean isApend,int ps) {
			
			
			title = title.replace("@##img1##@", "<img src='0'/>");
			title = title.replace("@##img2##@", "<img src='1'/>");
			title = title.replace("@##img3##@", "<img src='2'/>");
			title = title.replace("@##img4##@", "<img src='3'/>");
			title = title.replace("@##img5##@", "<img src='4'/>");
			title = title.replace("@##img6##@", "<img src='5'/>");
			 if (isApend) {
				teView.append(Html.fromHtml(title, imageGetter, new MyTagHandler(this,ps)));

			}else {
				teView.setText(Html.fromHtml(title, imageGetter,  new MyTagHandler(this,ps)));
			}
			teView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		
	 /**
	  * Picks an integer zoom factor from the screen size in pixels: screen width over picture
	  * width for landscape pictures, otherwise screen height over picture height. The result is
	  * capped at 5 and anything of 2 or less becomes 1, so only 1, 3, 4 or 5 return. Example: on a
	  * 1080x1920 screen a 300x200 picture gives 1080/300 = 3, while 600x400 gives 1.
	  */
	 public int cptWH(int w,int h) {	 
		 DisplayMetrics mDisplayMetrics= new DisplayMetrics(); 
		 getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		 int W=mDisplayMetrics.widthPixels;
		 int H=mDisplayMetrics.heightPixels;
		 
		 int bushu=1;
		 if (w>h) {
			bushu = W/w;	
		}else {
			bushu = H/h;
		}
		 
		 if(bushu>5){
			bushu =5;
		 }
		 if(bushu<=2){
				bushu =1;
			 }
		 return bushu;
	 }
	 
}
