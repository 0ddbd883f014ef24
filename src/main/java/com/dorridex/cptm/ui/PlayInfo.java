/*
 * Lists the questions found for the "num" and "sub" extras and renders each row's question and
 * answer text as HTML with inline pictures. The "qtype" extra picks the source: "tiankong" uses
 * PlayServices with PaperAdapter, which shows getAnalysis, and any other value uses WenDaServices
 * with MyAdapter, which joins DaAn1 to DaAn3. Both adapters render through show, which escapes the
 * text with htmlEncode, turns image markers into img tags and sizes each picture with cptWH
 * through MyImageGetter. An ImageClick span, attached by MyTagHandler, looks up its picture in the
 * shared subjects list and opens ImageZoomDialog.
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
import android.text.Spanned;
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
import com.dorridex.cpt.db.PlayServices;
import com.dorridex.cpt.db.WenDaServices;
import com.dorridex.cpt.entity.Subject;
import com.dorridex.cpt.logic.IdeaCodeActivity;
import com.dorridex.cptm.R;

import java.util.List;

import org.xml.sax.XMLReader;

public class PlayInfo extends IdeaCodeActivity {
	
	ListView listview;
	
	private Button next;
	
	String qtype = null;
	
	TextView title ;

	
	String num;
	String sub;
	
	WenDaServices wds;
	
	PlayServices db;

	BaseAdapter mApdater;
	
	/**
	 * The active adapter holds this same list reference. ImageClick reads from it by row position,
	 * so it must stay in step with what the adapter shows.
	 */
	private List<Subject> subjects = null;

	String titleName;
	
	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... param) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.oqinfo);
		
		qtype=getIntent().getStringExtra("qtype");
		
		sub=getIntent().getStringExtra("sub");
		   
		num=getIntent().getStringExtra("num");

		titleName=getIntent().getStringExtra("title");
		
		listview = (ListView) findViewById(R.id.listView);
		title=(TextView) findViewById(R.id.title);
		
		title.setText(titleName);	
		// Calling equals on the literal means a missing "qtype" extra (null) does not throw. A
		// null value takes the WenDaServices branch.
		if("tiankong".equals(qtype)){
			
			db=new PlayServices();
			
			// The adapter keeps this same list reference, so the list must not be null: getCount
			// calls size on it.
			subjects=db.findAllUsersByPosition(num,sub);
	 	
			mApdater = new PaperAdapter(PlayInfo.this,subjects);
	        
			listview.setAdapter(mApdater);

		}else{

			wds=new WenDaServices();

			subjects=wds.findAllUsersByPosition(num, sub);
	 	
			mApdater = new MyAdapter(PlayInfo.this,subjects);

			listview.setAdapter(mApdater);
	
		}
	   
		next=(Button) this.findViewById(R.id.next);
		
		next.setVisibility(View.INVISIBLE);
		
			next.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
				}
			});
	 
	}
	
	/**
	 * Row adapter for non-tiankong questions. Each row shows the question text, an answer block
	 * built from DaAn1 to DaAn3, and up to four pictures loaded from file paths. Rows are recycled
	 * through a ViewHolder1 stored as the view's tag.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<Subject> subjects;

		private LayoutInflater mLayoutInflater;

		private Context mContext;

		public MyAdapter(Context ctx,  List<Subject> subjects) {
			super();
			this.mContext = ctx;

			this.subjects = subjects;

			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			// An empty list gives an empty ListView.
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
			ViewHolder1 viewHolder;
			// Child views are looked up only when a row is first inflated. Recycled rows reuse the
			// holder saved with setTag.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.subject_item,
						null);

				viewHolder = new ViewHolder1();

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
				viewHolder.cuozuobuzhou = (TextView) convertView
						.findViewById(R.id.caozuobuzhou);
				
				// There are four slots, matching the four image views in subject_item. The picture
				// loop below indexes straight into this array.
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
				viewHolder = (ViewHolder1) convertView.getTag();
			}

			Subject subject = subjects.get(position);

			if (subject != null) {

				// Questions are numbered from 1, so position 0 shows 第1题.
				viewHolder.title.setText("第" + (position + 1) + "题");

				show(subject.getSubjectContent() ,viewHolder.content , subject ,position);
				
				// These three views stay hidden. The answer block goes into cuozuobuzhou instead.
				viewHolder.analysis.setVisibility(View.GONE);
				
				viewHolder.jietisilu.setVisibility(View.GONE);
				
				viewHolder.yicuotizxing.setVisibility(View.GONE);
				
				// Null answer parts are replaced by empty strings on the Subject itself, so the
				// joined text never contains "null", and the change persists in the shared list.
				// Example: DaAn1 "A" with the other two null gives "答案解析:\nA\n\n".
				if(subject.getDaAn1()==null){
					
					subject.setDaAn1("");
					
				}
				
				if(subject.getDaAn2()==null){
					
					subject.setDaAn2("");
					
				}
				
				if(subject.getDaAn3()==null){
					
					subject.setDaAn3("");
					
				}
				
				show("答案解析:\n"+subject.getDaAn1()+"\n"+subject.getDaAn2()+"\n"+subject.getDaAn3(),viewHolder.cuozuobuzhou,subject, position);
				
				// Every picture view is hidden first because a recycled row may still show
				// pictures from an earlier position. Only views that have a path are shown again.
				viewHolder.content_image[0].setVisibility(View.GONE);
				viewHolder.content_image[1].setVisibility(View.GONE);
				viewHolder.content_image[2].setVisibility(View.GONE);
				viewHolder.content_image[3].setVisibility(View.GONE);
				
				if (subject.getBitmapS() != null){
					
					// getBitmapS holds file paths, with path i going to view i. A fifth path would
					// index past the four-slot array.
					for(int i = 0 ; i < subject.getBitmapS().size() ; i ++){
					
					viewHolder.content_image[i].setVisibility(View.VISIBLE);
					
					Bitmap bt = BitmapFactory.decodeFile(subject.getBitmapS().get(i));
					
					// decodeFile returns null for a missing or undecodable file, and then no
					// bitmap is set.
					if (bt != null && !bt.isRecycled()) {
						viewHolder.content_image[i].setImageBitmap(bt);
					}
					
				}

			}
				
			}
			return convertView;
		}

		class ViewHolder1 {
			TextView title;
			TextView content;
			ImageView[] content_image;
			TextView analysis;
			TextView jietisilu;
			TextView yicuotizxing;
			TextView cuozuobuzhou;
		}
	}
	
	/**
	 * Resolves the img sources that show writes, "0" to "5", to the Subject's getImage through
	 * getImage5. htmlEncode escapes every "<" before the markers are replaced, so these are the
	 * only img tags and parseInt sees only those digits.
	 */
	class MyImageGetter implements Html.ImageGetter {
		Subject se;

		public MyImageGetter(Subject se) {
			this.se = se;
		}

		public Drawable getDrawable(final String source) {
			Drawable drawable = null;

			int i = Integer.parseInt(source);

			Log.d("yyyyy", source);

			switch (i) {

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

			}

			// The bounds set the drawn size: intrinsic size times cptWH's factor. Example on a
			// 1080×1920 screen: a 100×80 picture is wider than tall, 1080/100 = 10 is capped to 5,
			// and it draws at 500×400.
			if (drawable != null) {

				int bushu = cptWH(drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());

				drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * bushu,
						drawable.getIntrinsicHeight() * bushu);

			}

			return drawable;
		}
	}
	
	/**
	 * Wraps the image span at the end of the output text in an ImageClick that carries this row's
	 * position, so a tap can find the row's Subject.
	 */
	class MyTagHandler implements Html.TagHandler {

		private Context context;
		
		int position;

		public MyTagHandler(Context context , int position ) {
			this.context = context;
			
			this.position = position;
			
		}

		public void handleTag(boolean opening, String tag, Editable output,
				XMLReader xmlReader) {

			// Precondition: an ImageSpan covers the last character of output when the tag is seen.
			// Otherwise getSpans returns an empty array and [0] throws.
			if (tag.toLowerCase().equals("img")) {
				// get the last child of the Spannable
				int len = output.length();
				// get the img-url of this tag
				String imgURL = output.getSpans(len - 1, len, ImageSpan.class)[0]
						.getSource();

				Log.d("xxxxx", imgURL + "imgURL");

				// wrap the span around
				output.setSpan(new ImageClick(context, imgURL , position), len - 1, len,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			}
		}

		/**
		 * Clickable span that maps its source digit back to the same getter that MyImageGetter
		 * used. It reads the row from PlayInfo's subjects field, which is the list the adapter
		 * also holds.
		 */
		class ImageClick extends ClickableSpan {

			private Context context;
			private String url;
			private int position;
			
			public ImageClick(Context context, String url,int position) {
				this.context = context;
				this.url = url;
				this.position = position;
			}

			@Override
			public void onClick(View widget) {
				
				int i = Integer.parseInt(url);
				Drawable drawable = null;
				
				switch (i) {
				
				case 0 :

					drawable = subjects.get(position).getImage();
					break;
					
				case 1 :

					drawable = subjects.get(position).getImage1();

					break;

				case 2 :

					drawable = subjects.get(position).getImage2();

					break;

				case 3 :

					drawable = subjects.get(position).getImage3();

					break;

				case 4 :

					drawable = subjects.get(position).getImage4();

					break;

				case 5 :

					drawable = subjects.get(position).getImage5();

					break;
				}
				
				// The cast requires the getters to return bitmap-backed drawables. The bitmap is
				// handed over through the static ImagePage.bitmap, which is set before the
				// activity starts; the intent itself carries no extras.
				if(drawable!=null){

				BitmapDrawable bd = (BitmapDrawable) drawable;
				
				Bitmap bitmap = bd.getBitmap();
				
				ImagePage.bitmap = bitmap;
				
				Intent intent = new Intent();
				
				intent.setClass(PlayInfo.this, ImageZoomDialog.class);
				
				startActivity(intent);
				
				}
			}
		}

	}
	
	
	/**
	 * Row adapter for tiankong questions. It matches MyAdapter except that the answer block is
	 * getAnalysis alone, with no prefix.
	 */
	private class PaperAdapter extends BaseAdapter {
		private List<Subject> subjects;

		private LayoutInflater mLayoutInflater;

		private Context mContext;

		public PaperAdapter(Context ctx,  List<Subject> subjects) {
			super();
			this.mContext = ctx;

			this.subjects = subjects;

			mLayoutInflater = (LayoutInflater) mContext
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

			Subject subject = subjects.get(position);

			if (subject != null) {

				viewHolder.title.setText("第" + (position + 1) + "题");

				show(subject.getSubjectContent() ,viewHolder.content , subject ,position);
				
				viewHolder.analysis.setVisibility(View.GONE);
				
				viewHolder.jietisilu.setVisibility(View.GONE);
				
				viewHolder.yicuotizxing.setVisibility(View.GONE);
				
				// A null analysis becomes empty text, because htmlEncode returns "" for null.
				show(subject.getAnalysis(),viewHolder.cuozuobuzhou,subject, position);
				
				// These views are hidden first for the same recycling reason as in MyAdapter.
				viewHolder.content_image[0].setVisibility(View.GONE);
				viewHolder.content_image[1].setVisibility(View.GONE);
				viewHolder.content_image[2].setVisibility(View.GONE);
				viewHolder.content_image[3].setVisibility(View.GONE);
				
				if (subject.getBitmapS() != null){
					
					for(int i = 0 ; i < subject.getBitmapS().size() ; i ++){
					
					viewHolder.content_image[i].setVisibility(View.VISIBLE);
					
					Bitmap bt = BitmapFactory.decodeFile(subject.getBitmapS().get(i));
					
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
			TextView cuozuobuzhou;
		}
	};
	
	/**
	 * Order matters here. htmlEncode runs first, so any "<" in the stored text is escaped. Only
	 * then are the markers swapped for real img tags; the markers contain no character that
	 * htmlEncode changes. Marker imgN maps to source N-1, so @##img1##@ picks getImage() and
	 * @##img6##@ picks getImage5().
	 */
	private void show(String encodeStr, TextView tv, Subject se , int position) {
		 
		encodeStr = htmlEncode(encodeStr).replace("@##img1##@",
				"<img src='0'/>").replace("@##img2##@", "<img src='1'/>")
				.replace("@##img3##@", "<img src='2'/>")
				.replace("@##img4##@", "<img src='3'/>")
				.replace("@##img5##@", "<img src='4'/>")
				.replace("@##img6##@", "<img src='5'/>");

		tv.setText(Html.fromHtml(encodeStr, new MyImageGetter(se),
				new MyTagHandler(PlayInfo.this , position)));

		// LinkMovementMethod is what lets the TextView pass taps to the ClickableSpan set by
		// MyTagHandler.
		tv.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * 将html符号转译
	 **/
	public String htmlEncode(String theString) {
		// encodedString stays empty unless a trailing CRLF was cut. That is how the check further
		// down falls back to the untouched input.
		String encodedString = "";
		if (theString == null)
			return "";
		else {
			// Up to two trailing CRLF pairs are removed, and only from strings longer than two
			// characters. Example: "ab\r\n\r\n" becomes "ab\r\n" and then "ab"; "\r\n" alone is
			// left as it is.
			if (theString.length() - 2 > 0) {
				if (theString.substring(theString.length() - 2,
						theString.length()).equals("\r\n")) {
					encodedString = theString.substring(0,
							theString.length() - 2);
				}
				if (encodedString.length() - 2 > 0 && encodedString.substring(encodedString.length() - 2,
						encodedString.length()).equals("\r\n")) {
					encodedString = encodedString.substring(0,
							encodedString.length() - 2);
				}
			}
			// Ampersands are escaped before any entity is inserted, so the & in later entities
			// such as &gt; is not escaped again.
			if (!encodedString.equals("")) {
				encodedString = encodedString.replaceAll("&", "&amp;");
			} else {
				encodedString = theString.replaceAll("&", "&amp;");
			}
			encodedString = encodedString.replaceAll(">", "&gt;");
			encodedString = encodedString.replaceAll(">", "&gt;");
			encodedString = encodedString.replaceAll("<", "&lt;");
			encodedString = encodedString.replaceAll("\t", " &nbsp;");
			// Runs of spaces survive HTML whitespace collapsing because each space becomes "
			// &nbsp;"; tabs are handled the same way.
			encodedString = encodedString.replaceAll(" ", " &nbsp;");
			encodedString = encodedString.replaceAll("\"", "&quot;");
			// Newlines become <br> only after "<" has been escaped, so these tags stay live in the
			// HTML.
			encodedString = encodedString.replaceAll("\n", "<br>");
			encodedString = encodedString.replaceAll("\"", "&#39;");
		}
		return encodedString;
	}

	
	/**
	 * Returns the whole-number zoom factor for a picture of width w and height h. The factor is
	 * screen width / w for wide pictures and screen height / h otherwise, limited to 5, and any
	 * value up to 2 becomes 1. Example on a 1080-pixel-wide screen: w=200 gives 5; w=300 gives 3;
	 * w=400 gives 2, which becomes 1. A zero in the divided dimension throws ArithmeticException.
	 */
	public int cptWH(int w, int h) {

		DisplayMetrics mDisplayMetrics = new DisplayMetrics();

		this.getWindowManager().getDefaultDisplay().getMetrics(
				mDisplayMetrics);

		int W = mDisplayMetrics.widthPixels;

		int H = mDisplayMetrics.heightPixels;

		int bushu = 0;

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


}
