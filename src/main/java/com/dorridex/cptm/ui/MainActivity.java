/*
 * Home screen that shows a grid of functions for the chosen exam subject, gates the question-bank
 * functions behind a per-subject serial check and a local bank file, and downloads and unzips a
 * missing bank on request. onCreate resolves the subject index Myindex, and select_title maps it
 * to a level group in mpostion plus an offset inside that group, which getcurrent uses to fetch
 * the registration key and download URL. A grid tap calls check, which stores the offset in ps and
 * may prompt for a serial or a download. Download and unzip run on worker threads and report
 * through handler, which drives the progress dialog.
 */
package com.dorridex.cptm.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dorridex.cpt.adapter.GridAdapter;
import com.dorridex.cpt.adapter.OperationQuestionsApdater;
import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.common.util.DeviceUtils;
import com.dorridex.cpt.common.util.NetUtil;
import com.dorridex.cpt.common.util.SharedPreUtils;
import com.dorridex.cpt.db.DBAccess;
import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.db.UserInfoServices;
import com.dorridex.cpt.logic.ExitApplication;
import com.dorridex.cpt.logic.MainService;
import com.dorridex.cpt.logic.Task;
import com.dorridex.cpt.module.util.MainUtil;
import com.dorridex.cpt.module.util.ZipUtil;
import com.dorridex.cptm.R;
import com.minifast.lib.util.spr.SprUtil;
import com.umeng.message.PushAgent;
import com.wwj.net.download.DownloadProgressListener;
import com.wwj.net.download.FileDownloader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "ShowToast", "HandlerLeak" })
public class MainActivity extends Activity implements ZipUtil.ProgressListener {

	private static final String TAG = "MainActivity";
	// Message codes for handler: FAILURE comes from DownloadTask, PROCESSING from the download
	// listener and MSG_UPDATE_ZIP_PROGRESS from progress(); the literal 5 in handleMessage is
	// handled alongside these.
	private static final int FAILURE = -1;
	private static final int MSG_UPDATE_DOWNLOAD_PROGRESS = 1;
	private static final int MSG_UPDATE_ZIP_PROGRESS = 2;
	private static final int MSG_UPDATE_OVER = 3;
	private static final int MSG_UPDATE_PARSER_PAPER = 4;
	private static final int PROCESSING = 7;
	
	
	protected String mFilePath;
	
	private View view;

	private GridView grid; // 功能选择列表

	private TextView timutext;

	private TextView url;

	private TextView loginuser_tv;

	private EditText searchText; // 搜索输入框

	private ImageButton search_forlist;

	private Button login_btn; // 登录按钮

	private Button select_btn; // 选择科目

	private Button jihuo_btn;

	private DisplayMetrics localDisplayMetrics;

	private boolean islogin;

	// Registration key of the selected subject, set by getcurrent; used as the SprUtil flag name
	// and as the lookup key into S_skey.
	private String current;

	// Download URL of the selected subject's bank, set by getcurrent and read when the download is
	// confirmed.
	private String murl; // 网络URL地址
	
	

	private int danxuan = -1;

	private SclectTiku mTiku;
	
	// Level group of the subject ("one", "two", "three" or "four"); it is also the folder name
	// under cpt/ and the value copied to SclectTiku.weizi.
	private String mpostion; // 目录名
	

	// Offset of the entry in mTiku.ls picked by the last check; the unzip-finished branch of
	// handler saves that entry's version.
	private int ps;

	// Current download, kept so exit() can stop its FileDownloader.
	private DownloadTask task;

	private View buttonview;

	private View textview;
	// Bank folder path cpt/<group>/<filename>, set by isExiteTheFile2Show; it is the unzip
	// destination, and with .zip appended it is the archive path.
	String targetpath; // 目标存放地址

	DataHelper dataHelper;

	UserInfoServices u;

	SharedPreUtils sharedPreUtils;

	String RegesterCode;

	AlertDialog.Builder builder;

	AlertDialog dialog;
	
	// Subject labels indexed by Myindex, 0 to 12; the index ranges 0, 1-5, 6-7 and 8-12 form the
	// four level groups in select_title.
	private String[] S_schelect = { "科目:计算机一级 MS", "科目:计算机二级 MS",
			"科目:计算机二级 ACESS", "科目:计算机二级C语言", "科目:计算机VB程序设计",
			"科目:计算机VF程序设计", "科目:三级数据库技术", "科目:三级网络技术", "科目:四级网络工程师",
			"科目:四级数据库工程师", "科目:四级软件测试工程师", "科目:四级信息安全工程师",
			"科目:四级嵌入式系统开发工程师" };
	
	// Serial expected for each registration key, filled by initdate and compared with the user's
	// entry in bendizhuce.
	private Map<String, String> S_skey = new HashMap<String, String>();
	// Name of the SprUtil store that holds one boolean activation flag per key.
	final String CONFIG_NAME = "jisuanji";
	
	// Subject index as a decimal string; it is static, so it keeps its value across instances and
	// is reassigned on each onCreate.
	public static String Myindex = null; // 大项标识

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = this.getLayoutInflater().inflate(R.layout.main, null);
		setContentView(view);

		search_forlist = (ImageButton) findViewById(R.id.btn_search);
		search_forlist.setOnClickListener(buttonClickListener);
		login_btn = (Button) findViewById(R.id.btn_login);
		login_btn.setOnClickListener(buttonClickListener);
		// 获取相对布局
		buttonview = findViewById(R.id.buttonview);
		textview = findViewById(R.id.textview);
		// 获取textview
		loginuser_tv = (TextView) findViewById(R.id.loginUser);
		// 获取按钮
		select_btn = (Button) findViewById(R.id.btn_kemuxuanze);
		select_btn.setOnClickListener(buttonClickListener);

		jihuo_btn = (Button) findViewById(R.id.btn_jihuo);
		jihuo_btn.setVisibility(View.INVISIBLE);

		localDisplayMetrics = getResources().getDisplayMetrics();
		timutext = (TextView) findViewById(R.id.systv);
		searchText = (EditText) view.findViewById(R.id.edit_search);

		grid = (GridView) view.findViewById(R.id.my_grid);

		ListAdapter adapter = new GridAdapter(this, localDisplayMetrics);
		// 给GridView选择菜单列表添加适配器

		grid.setAdapter(adapter);

		grid.setOnItemClickListener(mOnClickListener);

		// Files live under the shared SD directory, or under that directory plus the user id when
		// someone is logged in; the folder is created if absent.
		String userdir = CommonSetting.SDCardDiretory;

		if (DBAccess.isLogin(this, CommonSetting.loginUserName)) {

			String userid = DBAccess.getProfileRecord(this,
					CommonSetting.loginUserId);

			userdir = userdir + userid;
		}

		File f = new File(userdir);

		if (!f.exists()) {

			f.mkdir();
		}

		ExitApplication.getInstance().addActivity(this);
		if (NetUtil.checkNet(this)) {

			// With a network, pending user points are sent as a task of type 25 carrying the map
			// under "userids"; an empty map sends nothing.
			Map userids = DBAccess.getUserPoints(this);

			if (!userids.isEmpty()) {

				Map params = new HashMap();
				params.put("userids", userids);
				Task ts = new Task(25, params);
				MainService.newTask(ts);
			}
		}

		dataHelper = new DataHelper(this);

		sharedPreUtils = new SharedPreUtils(this);

		u = new UserInfoServices();

		// The subject index comes from the launching intent's "age" extra first, then from the
		// saved "mydx" preference; if both are null, select_title falls back to 0.
		Myindex = this.getIntent().getStringExtra("age");

		if (Myindex == null) {

			Myindex = sharedPreUtils.getString("mydx", null);

			if (Myindex != null) {

				// The saved value must be a decimal from 0 to 12, or parseInt or the array lookup
				// throws.
				int i = Integer.parseInt(Myindex);
				timutext.setText(S_schelect[i]);

			}
		}

		// select_title runs before initdate; S_skey is only read later, when a serial is
		// submitted.
		select_title();

		initdate();

		// 启动推送服务
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		PushAgent.getInstance(this).onAppStart();

	}

	// Fills S_skey; some keys share the same serial.
	private void initdate() {

		S_skey.put("OneLevelMSOffice", "999587738");

		S_skey.put("TwoLevelMSOfficeAnvance", "929682162");

		S_skey.put("TwoLevelACCESS", "397483439");

		S_skey.put("TwoLevelC", "287391876");

		S_skey.put("TwoLevelVB", "213588733");
		S_skey.put("TwoLevelVF", "678164393");
		S_skey.put("ThreeLevelDataBase", "262521458");
		S_skey.put("ThreeLevelNet", "786298784");
		S_skey.put("FourLevelNet", "213588733");
		S_skey.put("FourLevelDataBase", "213588733");
		S_skey.put("FourLevelSoftTest", "213588733");
		S_skey.put("FourLevelInfoSafety", "213588733");
		S_skey.put("FourLevelEmbedSysDev", "213588733");
	}

		// 未激活时弹出序列号输入框
		@SuppressLint("NewApi")
		public void bendizhuce(final String key) {

			// Reads the activation flag for key from the jisuanji store, defaulting to false; when
			// it is already set, nothing is shown.
			boolean isRegistered = SprUtil.getSprBoolean(getApplicationContext(),
					CONFIG_NAME, key, false);

			if (!isRegistered) {
				final EditText editText = new EditText(this);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("请输入序列号");
				// Back and outside taps cannot close the dialog, so the user must answer it.
				builder.setCancelable(false);
				builder.setView(editText);
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String txt = editText.getText().toString();
								// Exact string match of the stored serial for key against the
								// typed text; a match saves the flag, so check2 passes next time.
								// S_skey must hold key, or get returns null and the equals call
								// throws.
								if ((S_skey.get(key)).equals(txt)) {
									dialog.dismiss();
									SprUtil.saveSprBoolean(
											getApplicationContext(),
											CONFIG_NAME, key, true);
									Toast.makeText(MainActivity.this, "激活成功！",
											Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(MainActivity.this,
											"序列号输入错误", Toast.LENGTH_LONG)
											.show();
								}
							}
						});
				dialog = builder.create();
				dialog.show();
			}

		}

		@Override
		protected void onStart() {

			super.onStart();

			// Runs on every return to this screen, so a login done elsewhere updates the header:
			// when logged in, the login buttons are hidden and the user name is shown; with no
			// network only an alert appears and the header is unchanged.
			if (!NetUtil.checkNet(this)) {

				MainService.alertNetError(this);

			} else {

				islogin = DBAccess
						.isLogin(this, CommonSetting.loginUserName);

				if (islogin) {

					String loginUser = DBAccess.getProfileRecord(this,
							CommonSetting.loginUserName);
					buttonview.setVisibility(View.GONE);
					loginuser_tv.setText(loginUser);
					textview.setVisibility(View.VISIBLE);
				} else {

					buttonview.setVisibility(View.VISIBLE);
					textview.setVisibility(View.GONE);
				}
			}
		}

		// Grid positions map to functions: 0 operation bank, 1 'xzt', 2 '' bank type, 3 search, 4
		// share, 5 settings, 6 store page, 7 'syxzt', 8 exit. The bank cases rebuild mTiku with a
		// type and group, then turn Myindex into the in-group offset the same way select_title
		// does before calling check.
		private final AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {

			@Override
			@SuppressLint("NewApi")
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				boolean is;
				switch (position) {
				case 0:

					// Four-level subjects have no operation bank, so only a toast is shown;
					// three-level subjects use the 'yyt' type and the others use 'czt'.
					if (mpostion.equals("four")) {
						Toast.makeText(MainActivity.this, "四级考试没有操作题！",
								Toast.LENGTH_LONG).show();
					} else {

						if (mpostion.equals("three")) {
							mTiku = new SclectTiku(MainActivity.this, "yyt",
									mpostion);
							int i = Integer.parseInt(Myindex);
							// Example: Myindex 7 is the second three-level subject, so the offset
							// is 7 - 6 = 1.
							if (check(i - 6, 0)) {

								mTiku.clickitem(i - 6);

							}
						} else {
							mTiku = new SclectTiku(MainActivity.this, "czt",
									mpostion);
							int i = Integer.parseInt(Myindex);

							// Group one holds a single subject, so its offset is fixed at 0.
							if (mpostion.equals("one")) {

								if (check(0, 0)) {

									mTiku.clickitem(0);
								}
							} else if (mpostion.equals("two")) {

								if (check(i - 1, 0)) {

									mTiku.clickitem(i - 1);
								}

							}

						}

					}

					break;

				case 1:

					mTiku = new SclectTiku(MainActivity.this, "xzt", mpostion);

					int i = Integer.parseInt(Myindex);

					if (mpostion.equals("one")) {

						if (check(0, 0)) {

							mTiku.clickitem(0);
						}
					} else if (mpostion.equals("two")) {

						if (check(i - 1, 0)) {

							mTiku.clickitem(i - 1);
						}

					} else if (mpostion.equals("three")) {

						if (check(i - 6, 0)) {

							mTiku.clickitem(i - 6);
						}
					} else {

						if (check(i - 8, 0)) {

							mTiku.clickitem(i - 8);
						}
					}

					break;
				case 2:

					mTiku = new SclectTiku(MainActivity.this, "", mpostion);

					int j = Integer.parseInt(Myindex);

					if (mpostion.equals("one")) {

						if (check(0, 0)) {

							mTiku.clickitem(0);
						}
					} else if (mpostion.equals("two")) {

						if (check(j - 1, 0)) {

							mTiku.clickitem(j - 1);
						}
					} else if (mpostion.equals("three")) {

						if (check(j - 6, 0)) {

							mTiku.clickitem(j - 6);
						}

					} else {

						if (check(j - 8, 0)) {

							mTiku.clickitem(j - 8);
						}

					}

					break;
				case 3:

					// No mTiku is built here, so check reads the list left by the last getcurrent
					// or grid tap.
					int k = Integer.parseInt(Myindex);

					if (mpostion.equals("one")) {

						is = check(0, 0);

					} else if (mpostion.equals("two")) {

						is = check(k - 1, 0);
					} else if (mpostion.equals("three")) {

						is = check(k - 6, 0);

					} else {

						is = check(k - 8, 0);
					}

					// Search opens only when both the registration check and the file check pass.
					if (is) {

						Intent intent = new Intent();
						intent.setClass(MainActivity.this, Search.class);
						startActivity(intent);
						MainActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					}

					break;

				case 4:

					showShare();

					break;

				case 5:
					Intent intentset = new Intent();
					intentset.setClass(MainActivity.this, MainSetActivity.class);
					startActivity(intentset);
					MainActivity.this.overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);

					break;
				case 6:

					Intent storeIntent = new Intent();
					storeIntent.setAction(Intent.ACTION_VIEW);
					// Opens the store page in whatever app handles ACTION_VIEW for the link.
					Uri content_url = Uri
							.parse("http://store.example/");
					storeIntent.setData(content_url);
					startActivity(storeIntent);

					break;
				case 7:

					mTiku = new SclectTiku(MainActivity.this, "syxzt", mpostion);
					int m = Integer.parseInt(Myindex);
					if (mpostion.equals("one")) {

						// check with sy set to 1 skips the serial check, so this bank needs only
						// its file.
						if (check(0, 1)) {

							mTiku.clickitem(0);
						}
					} else if (mpostion.equals("two")) {

						if (check(m - 1, 1)) {

							mTiku.clickitem(m - 1);
						}

					} else if (mpostion.equals("three")) {

						if (check(m - 6, 1)) {

							mTiku.clickitem(m - 6);
						}
					} else {

						if (check(m - 8, 1)) {

							mTiku.clickitem(m - 8);
						}
					}

					break;

				case 8:

					MainUtil.exitSys(MainActivity.this);
					break;
				default:
					break;
				}
			}
		};


	// Handles the search, login, subject and activation buttons; each click first hides the soft
	// keyboard using the focused view's window token, which needs a focused view to exist.
	private final View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		@SuppressLint("NewApi")
		public void onClick(View view) {

			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

			switch (view.getId()) {

			case R.id.btn_search: //搜索键

				String searchCondition = searchText.getText().toString().trim();

				// Empty or whitespace-only input shows an error toast and stays on this screen.
				if ("".equals(searchCondition)) {

					Toast.makeText(
							MainActivity.this,
							MainActivity.this.getResources().getString(
									R.string.emptySearchConditionError),
							Toast.LENGTH_LONG).show();
					return;
				}

				Intent search_intent = new Intent();
				search_intent.setClass(MainActivity.this, SearchActivity.class);
				// The trimmed search text is passed to SearchActivity under "fileNameTag".
				search_intent.putExtra("fileNameTag",
						searchCondition);
				startActivity(search_intent);
				MainActivity.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);

				break;

			case R.id.btn_login:

				Intent login_intent = new Intent();
				login_intent.setClass(MainActivity.this, LoginActivity.class);

				startActivity(login_intent);
				MainActivity.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);

				break;

			case R.id.btn_kemuxuanze: //科目选择开关

				Intent intent = new Intent(MainActivity.this, SelectClass.class);
				startActivity(intent);
				MainActivity.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);

				break;

			case R.id.btn_jihuo:

				// check2 opens the serial dialog when the subject is not yet activated; the toast
				// appears only when it already is.
				if (check2(current)) {

					Toast.makeText(MainActivity.this, "此科目以激活！", Toast.LENGTH_LONG)
							.show();
				}

				break;

			}

		}
	};

	private void showShare() {
		// Initialises ShareSDK and opens the one-key share panel with a fixed title, text, links
		// and image.
		ShareSDK.initSDK(this, "YOUR_SHARESDK_APPKEY");
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle("学习宝");
		// text是分享文本
		oks.setText("小伙伴们，你们想拥有考试神器吗？"
				+ "考前心情好，考后轻松过，学习宝软件你值得拥有，心动不如行动哦，赶快下手！！"
				+ "http://www.exam-shop.example/mall/！");
		oks.setUrl("http://www.exam-shop.example/mall/");
		oks.setImageUrl("http://www.exam-shop.example/logo1.png");
		oks.setSiteUrl("http://www.exam-shop.example/mall/");
		oks.setTitleUrl("http://www.exam-shop.example/mall/");

		// 启动分享GUI
		oks.show(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// The first back press (repeat count 0) hands off to MainUtil.exitSys and consumes the
		// event; held repeats and other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			MainUtil.exitSys(this);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
	
	/**
	 *  选项卡
	 */
	public void select_title() {
		// Maps Myindex to a group and an offset: 0 gives one/0, 1-5 give two/i-1, 6-7 give
		// three/i-6, 8-12 give four/i-8. For example, 9 gives four with kemuindex 1. Values above
		// 12 fail first at the S_schelect lookup.
		if (Myindex != null) {
			int i = Integer.parseInt(Myindex);
			timutext.setText(S_schelect[i]);
			if (i == 0) {
				mpostion = "one";
				SclectTiku.kemuindex = i;
			} else if (i <= 5) {
				mpostion = "two";
				SclectTiku.kemuindex = i - 1;
			} else if (i <= 7) {
				mpostion = "three";
				SclectTiku.kemuindex = i - 6;
			} else if (i <= 12) {
				mpostion = "four";
				SclectTiku.kemuindex = i - 8;
			}
		} else {
			// With no subject yet, index 0 is used and "0" is stored, so later parseInt calls
			// succeed.
			timutext.setText(S_schelect[0]);
			Myindex = "0";
			mpostion = "one";
			SclectTiku.kemuindex = 0;
		}
		// Publishes the group to SclectTiku's statics, then refreshes current and murl for the new
		// subject.
		SclectTiku.weizi = mpostion;
		getcurrent();
	}

	private void getcurrent() {
		
		// The 'xzt' list is used only to look up the subject's registration key and URL at its
		// in-group offset; the offsets match select_title.
		mTiku = new SclectTiku(this, "xzt", mpostion);
		
		int i = Integer.parseInt(Myindex);

		if (mpostion.equals("one")) {
			current = mTiku.getCurrent(0);
			murl = mTiku.getUrl(0);
		} else if (mpostion.equals("two")) {
			current = mTiku.getCurrent(i - 1);
			murl = mTiku.getUrl(i - 1);
		} else if (mpostion.equals("three")) {
			
			current = mTiku.getCurrent(i - 6);
			murl = mTiku.getUrl(i - 6);

		} else {
			current = mTiku.getCurrent(i - 8);
			murl = mTiku.getUrl(i - 8);
		}

	}

	// 检查界面是否需要激活
	private boolean check(int position, int sy) {

		boolean flag = false;
		ps = position; // 所选科目在列表中的位置，下载完成后按它保存版本

		// With sy 1 only the bank file is checked. Otherwise the serial must be registered first:
		// an unregistered subject opens the serial dialog and returns false without checking the
		// file.
		if (sy == 1) {

			// The filename comes from the mTiku entry at position, so mTiku must already be built
			// for the tapped bank type.
			flag = isExiteTheFile2Show(mTiku.ls.get(position).get("filename")
					.toString(), "暂无此题库，是否需要立即下载？");

		} else {

			if (check2(current)) {

				flag = isExiteTheFile2Show(mTiku.ls.get(position).get("filename")
						.toString(), "暂无此题库，是否需要立即下载？");

			} else {

				flag = false;

			}
		}

		return flag;
	}

	// 检查是否注册
	public boolean check2(String key) {

		// Returns the stored activation flag for key. When it is false, the serial dialog also
		// opens; that dialog sets the flag later, so the caller still sees false on this call.
		boolean isReg = SprUtil.getSprBoolean(this.getApplicationContext(),
				CONFIG_NAME, key, false);

		if (!isReg) {

			bendizhuce(key);
		}
		return isReg;
	}
	
	// 是否需要下载并启动 
	private boolean isExiteTheFile2Show(String filename, String msg) {
		
		// Side effect: targetpath is set here and later becomes the unzip folder and, with .zip
		// appended, the archive path.
		targetpath = CommonSetting.SDCardDiretory + "cpt/" + mpostion + "/"
		+ filename;
		
		File targetFile = new File(targetpath);		//判断该题库是否存在？
		// For a missing bank, the download is offered and false is returned, so the caller does
		// nothing further for now.
		if (!targetFile.exists()) {
			
			dialog(msg);
			
			return false;
			
		} else {
			
			return true;
		}
	}
	
	// 强制下载
	private void isExiteTheFile2Show2(String filename, String msg) {

		// Same path setup, but the download is offered whether or not the file exists.
		targetpath = CommonSetting.SDCardDiretory + "cpt/" + mpostion + "/"
		+ filename;

		dialog(msg);
	}

	ProgressDialog progressDialog;

	protected void dialog(String msg) {

		// The builder and its button listeners are made once and reused; only the message changes.
		// The listeners read mTiku, targetpath and murl when clicked, so they follow the latest
		// check.
		if (builder == null) {
			builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							boolean connect = DeviceUtils
									.haveInternet(MainActivity.this);

							if (!connect) {

								Toast.makeText(MainActivity.this, "无网络，请连接再次下载",
										Toast.LENGTH_LONG).show();

							} else {

								// A fresh adapter over the current bank list, pointed at the
								// group's cfg.txt; handler notifies it once unzip finishes.
								mApdater = new OperationQuestionsApdater(mTiku.ls, MainActivity.this, null);
								
								mApdater.setIndex(CommonSetting.SDCardDiretory
										+ "cpt/" + mpostion + "/" + "cfg.txt");

								progressDialog = new ProgressDialog(
										MainActivity.this);
								progressDialog
										.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								progressDialog.setMessage("正在下载....");
								progressDialog.setCancelable(false);// 不能手动取消下载进度对话框
								progressDialog.show();

								// Archive path that decompression reads; the download itself is
								// given only the group folder.
								mZipDir = targetpath + ".zip";

								// The download starts only when external storage is mounted.
								if (Environment.getExternalStorageState().equals(
										Environment.MEDIA_MOUNTED)) {

									File savDir = new File(
											CommonSetting.SDCardDiretory
													+ "cpt/" + mpostion);

									download(murl, savDir);

								} else {
									Toast.makeText(getApplicationContext(),
											R.string.sdcarderror,
											Toast.LENGTH_LONG).show();
								}

							}
						}
					});

			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}

		builder.setMessage(msg);
		builder.create().show();
	}

	private String mZipDir = "";
	// 解析试卷
	private void decompressionPaperZip(String path, String zipDir) {

		// Runs on the worker thread started by handler; this activity is the ZipUtil listener, so
		// progress() receives each reported file.
		ZipUtil zip = new ZipUtil();

		zip.addListener(this);

		File fl = new File(zipDir);
		if (!fl.exists())
			fl.mkdir();

		// Also creates a subfolder named after current inside the destination.
		File file = new File(zipDir + "/" + current);

		if (!file.exists()) {
			file.mkdir();
		}

		zip.decompressionZipFile(path, zipDir);

	}

	/**
	 * 与界面交互部分
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is created on the main thread along with the activity, so messages from
			// the download and unzip threads are handled on the UI thread.
			int handler_id = msg.what;
			switch (handler_id) {

			case MSG_UPDATE_DOWNLOAD_PROGRESS:
				progressDialog.setProgress(msg.arg1);
				break;
			case MSG_UPDATE_ZIP_PROGRESS:
				progressDialog.setMessage("解压中请稍后....");

				// Only the FINISH marker from ZipUtil completes the flow: the version of entry ps
				// is saved with its filename and flag, the adapter refreshes and the dialog
				// closes. Other file names only keep the unzip message on screen.
				if (ZipUtil.FINISH.equals(msg.obj.toString())) {

					dataHelper.SaveFileVersion(mTiku.ls.get(ps).get("filename")
							.toString(), mTiku.ls.get(ps).get("flag")
							.toString(), true);

					mApdater.notifyDataSetChanged();
					progressDialog.dismiss();
				}
				break;
			case MSG_UPDATE_PARSER_PAPER:
				String str = "正在解析试题：" + msg.obj.toString();
				break;
			// The download threw: the loader is stopped, the dialog is closed and the failure is
			// reported.
			case FAILURE:
				exit();
				progressDialog.dismiss();
				Toast.makeText(
						MainActivity.this.getApplicationContext(), "下载失败",
						Toast.LENGTH_LONG).show();
				break;
				

			case 5:
				Toast.makeText(MainActivity.this, "下载失败！", 2000).show();
				progressDialog.dismiss();

				break;
			case PROCESSING:
				// ProgressBar clamps progress to its max, so reaching max counts as complete.
				// Example: with max 2048 from the file size, a reported size of 2048 equals max,
				// so the loader is stopped and unzip starts on a new thread.
				progressDialog.setProgress(msg.getData().getInt("size"));
				float num = (float) progressDialog.getProgress()
						/ (float) progressDialog.getMax();
				int result = (int) (num * 100);

				// 下载完成后开始解压
				if (progressDialog.getProgress() == progressDialog.getMax()) {
					exit();
					Thread zip = new Thread() {
						@Override
						public void run() {
							super.run();
							decompressionPaperZip(mZipDir, targetpath);
						}

					};
					zip.start();

				} else {
					// Partial progress with no available network stops and abandons the download.
					if (!isOpenNetwork()) {
						exit();

						progressDialog.dismiss();
						Toast.makeText(MainActivity.this
								.getApplicationContext(), "网络异常！",
								Toast.LENGTH_LONG).show();

					}

				}

				break;

			}

		}
	};

	private OperationQuestionsApdater mApdater;

	// Stops the current downloader if a task exists; before the first download it does nothing.
	private void exit() {

		if (task != null)
			task.exit();
	}

	/**
	 * 下载操作
	 */
	private void download(final String path, final File savDir) {
		
		// Each download replaces task, so exit() reaches only the latest one.
		task = new DownloadTask(path, savDir);
		new Thread(task).start();
	}
	
	/**
	 * 下载任务
	 */
	private final class DownloadTask implements Runnable {

		private String path;

		private File saveDir;

		/**
		 * Created inside run on the worker thread, so an exit() call before that point finds null
		 * and stops nothing.
		 */
		private FileDownloader loader;

		public DownloadTask(String adr, File sav) {
			path = adr;
			saveDir = sav;
		}

		public void exit() {
			if (loader != null)
				loader.exit();
		}

		DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
			@Override
			public void onDownloadSize(int size) {// 可以实时得到文件下载的长度
				// Posts the downloaded length to handler as PROCESSING, stored under "size" in the
				// message bundle.
				Message msg = new Message();
				msg.what = PROCESSING;
				msg.getData().putInt("size", size);
				handler.sendMessage(msg);
			}
		};

		@Override
		public void run() {
			try {// 实例化一个文件下载器
				// One download thread is requested; the total file size becomes the progress max,
				// so handler can compare progress to it.
				loader = new FileDownloader(getApplicationContext(), path,
						saveDir, 1);
				progressDialog.setMax(loader.getFileSize());// 设置进度条的最大刻度为文件的长度
				loader.download(downloadProgressListener);

			} catch (Exception e) {
				e.printStackTrace();

				// Any error while creating or running the downloader is reported to handler as
				// FAILURE.
				handler.sendMessage(handler.obtainMessage(FAILURE));
			}
		}
	}

	// 在进行解压的时候 处理更新信息
	@Override
	public void progress(String currFile) {
		// Called by ZipUtil from the unzip thread; null names are dropped and others are posted to
		// handler, where the FINISH marker ends the flow.
		if (currFile != null) {
			Message msg = handler.obtainMessage(MSG_UPDATE_ZIP_PROGRESS);
			msg.obj = currFile;
			msg.sendToTarget();
		}
	}


	/**
	 * Check the internet connection.
	 * 
	 * @return whether the active network is available
	 */
	private boolean isOpenNetwork() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network counts as offline; otherwise the active network's availability
		// decides.
		if (connManager.getActiveNetworkInfo() != null) {
			return connManager.getActiveNetworkInfo().isAvailable();
		}

		return false;
	}
}
