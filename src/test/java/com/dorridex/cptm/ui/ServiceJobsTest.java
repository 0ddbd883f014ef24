/*
 * Drives the app's screens under Robolectric against a local ServiceStub HTTP server, checking
 * what each screen shows and which forms reach the server. Each test gets a fresh server from
 * startService, which also points CommonSetting.WebServiceUrl at it, and stopService ends it, so
 * kept forms and assigned user ids never carry over between tests. When one screen starts another,
 * the test builds the next activity from the intent Robolectric recorded. The await helper bridges
 * the asynchronous requests by idling the main looper until a condition holds.
 */
package com.dorridex.cptm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridex.cpt.adapter.ImagePage;
import com.dorridex.cpt.bean.TbScore;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.db.DBAccess;
import com.dorridex.cptm.R;
import com.dorridex.stub.ServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

	private ServiceStub stub;

	@Before
	public void startService() throws Exception {
		stub = ServiceStub.startAsAppService();
	}

	@After
	public void stopService() {
		stub.stop();
	}

	/** Idles the main looper until the stand-in has answered and Volley has delivered. */
	static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Polls up to 500 times with a 10 ms sleep, giving a condition roughly five seconds plus
		// looper time. The main looper must be idled because responses are delivered there, and
		// the final assertion fails the test if the condition still does not hold.
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("no answer in time", done.call());
	}

	@Test
	public void feedbackEmptyIsRefusedAndTextIsSent() throws Exception {
		final Activity a = Robolectric.buildActivity(FeedBackActivity.class, new Intent()).setup().get();
		// With the content box empty, the click must be refused with a toast; the later count of
		// exactly one kept feedback form shows nothing was posted here.
		a.findViewById(R.id.feedback_send).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.feedback_content)).setText("第2题答案有误");
		a.findViewById(R.id.feedback_send).performClick();
		// The activity finishing marks that the post was answered, and the server keeps the form
		// so its content field can be checked.
		await(() -> a.isFinishing());
		assertEquals("反馈已发送，谢谢！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, stub.kept("feedback").size());
		assertEquals("第2题答案有误", stub.kept("feedback").get(0).get("content"));
	}

	@Test
	public void loginFromHomeIsSavedAndHomeShowsTheUser() throws Exception {
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(home).setCurrentFocus(home.findViewById(R.id.edit_search)); // the search box, as on a device
		assertTrue(home.findViewById(R.id.btn_login).isShown());
		home.findViewById(R.id.btn_login).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		final Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();

		((EditText) login.findViewById(R.id.login_username)).setText("张三");
		// Only the username is set, so the password is empty; the attempt must end in the failure
		// toast, and no login may be recorded.
		login.findViewById(R.id.login_submit).performClick();
		await(() -> "登录失败，请检查用户名和密码".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(DBAccess.isLogin(login, CommonSetting.loginUserName));

		((EditText) login.findViewById(R.id.login_password)).setText("secret");
		login.findViewById(R.id.login_submit).performClick();
		await(() -> login.isFinishing());
		assertEquals("张三", DBAccess.getProfileRecord(login, "loginUserName"));
		// The id is 1 because this test's server starts with no users and gives each new username
		// the map size plus one.
		assertEquals("1", DBAccess.getProfileRecord(login, "loginUserId"));

		// A freshly built home screen must read the saved profile, showing the name and hiding the
		// login button.
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("张三", ((TextView) home.findViewById(R.id.loginUser)).getText().toString());
		assertFalse(home.findViewById(R.id.btn_login).isShown());
	}

	@Test
	public void profileSubmitSendsTheScore() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		ctx.getSharedPreferences(CommonSetting.SHARED_PREF_FILE_NAME, 0).edit()
				.putString("loginUserName", "李四").putString("loginUserId", "42").commit();
		ArrayList<HashMap<String, Boolean>> data = new ArrayList<HashMap<String, Boolean>>();
		ArrayList<HashMap<String, Boolean>> answers = new ArrayList<HashMap<String, Boolean>>();
		// Two answered questions, one marked right and one wrong, each with option "0" chosen,
		// give the profile screen a result to submit.
		for (boolean right : new boolean[] { true, false }) {
			HashMap<String, Boolean> m = new HashMap<String, Boolean>();
			m.put("isRight", right);
			data.add(m);
			HashMap<String, Boolean> ans = new HashMap<String, Boolean>();
			ans.put("0", true);
			answers.add(ans);
		}
		// This static value is expected back as the examFileId of the posted score, "3".
		SimulateActivity.PS = 3;
		Intent intent = new Intent(ctx, ProfileActivity.class);
		intent.putExtra("data", data);
		intent.putExtra("mAnswers", answers);
		intent.putExtra("title", "第3套");
		intent.putExtra("fileNameTag", "OneLevelMSOffice/");
		Activity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
		profile.findViewById(R.id.title_bt_right).performClick();

		// The submit button does not post directly; it starts the loading screen, which is built
		// from the recorded intent and does the upload.
		Intent next = shadowOf(profile).getNextStartedActivity();
		assertEquals(ProfileLoadingActivity.class.getName(), next.getComponent().getClassName());
		final Activity loading = Robolectric.buildActivity(ProfileLoadingActivity.class, next).setup().get();
		await(() -> loading.isFinishing());
		Map<String, String> score = stub.kept("score").get(0);
		assertEquals("42", score.get("userId"));
		assertEquals("3", score.get("examFileId"));
		// The posted score must equal the score of the TbScore that the profile screen put into
		// the loading intent under the fileNameTag extra.
		assertEquals(((TbScore) next.getSerializableExtra("fileNameTag")).getScoreScore(), score.get("score"));
		assertEquals("成绩已提交", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeUploadsThePointsThroughNewTask() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// One points entry, key "42" with value 17, is stored first; starting the home screen
		// alone must upload it, and the integer arrives as form field "42" with text "17".
		ctx.getSharedPreferences(CommonSetting.KEY_FILE_POINTS, 0).edit().putInt("42", 17).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		await(() -> !stub.kept("points").isEmpty());
		assertEquals("17", stub.kept("points").get(0).get("42"));
	}

	@Test
	public void zoomShowsTheBitmapAndATapClosesIt() {
		// The zoom screen reads this static bitmap at setup, so it must be set before the activity
		// is built; assertSame then checks that the very same instance is displayed.
		ImagePage.bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		Activity a = Robolectric.buildActivity(ImageZoomDialog.class, new Intent()).setup().get();
		ImageView image = (ImageView) a.findViewById(R.id.zoom_image);
		assertSame(ImagePage.bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
		image.performClick();
		assertTrue(a.isFinishing());
	}
}
