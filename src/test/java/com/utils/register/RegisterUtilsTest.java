/*
 * Tests the registration flow and two helpers under Robolectric. The registration dialog posts the
 * device id and typed code to the local ServiceStub, whose register call always refuses. The two
 * response listeners are instead fed JSON directly, to check accept and refuse handling without
 * the network. A static IRegisterListener installed in setUp records each callback as text in
 * order, and tearDown clears it and stops the server. The remaining tests pin CAUtils' serial and
 * email codes and the file copying of MUtil.copyResToSdcard.
 */
package com.utils.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.common.util.MUtil;
import com.dorridex.cptm.R;
import com.dorridex.stub.ServiceStub;
import com.utils.checkutils.CAUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RegisterUtilsTest {

	private ServiceStub stub;
	private Activity activity;
	/**
	 * Callbacks are recorded in arrival order as "state <bool>" and "open <bool>", so tests can
	 * assert both the values and their order.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		stub = ServiceStub.startAsAppService();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		RegisterUtils.mIRegisterListener = new IRegisterListener() {
			public void onRegisterStateChanged(boolean registered) {
				calls.add("state " + registered);
			}

			public void onOpenDialog(boolean open) {
				calls.add("open " + open);
			}
		};
	}

	@After
	public void tearDown() {
		stub.stop();
		// The listener is a static field, so clearing it keeps this test's recorder from receiving
		// callbacks in later tests.
		RegisterUtils.mIRegisterListener = null;
	}

	@Test
	public void deviceRegistrationIsRefusedAndAskedAgain() throws Exception {
		// The phone-state permission and a fixed device id let the dialog read the id, which must
		// then appear both in its value field and in the posted imei.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000017");
		RegisterUtils.registerDialog(activity, "cpt", "OneLevelMSOffice", R.layout.register_dialog,
				R.id.register_value, R.id.register_code);
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("860000000000017", ((TextView) first.findViewById(R.id.register_value)).getText().toString());
		((EditText) first.findViewById(R.id.register_code)).setText("12345678");
		first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// Polls like a looper wait, up to 500 rounds of 10 ms, stopping as soon as the listener
		// records its first callback.
		for (int i = 0; i < 500 && calls.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// The refusal must report not registered before reopening the dialog; a second dialog
		// instance, still showing, asks again.
		assertEquals(Arrays.asList("state false", "open true"), calls);
		assertEquals("注册码不正确正确，请重新输入", ShadowToast.getTextOfLatestToast());
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(first, again);
		assertTrue(again.isShowing());
		Map<String, String> sent = stub.kept("register").get(0);
		assertEquals("860000000000017", sent.get("imei"));
		assertEquals("12345678", sent.get("code"));
		// Refusal must leave the registered flag in the "cpt" preferences file unset, so reading
		// it with default false gives false.
		assertFalse(activity.getSharedPreferences("cpt", 0).getBoolean("registered", false));
	}

	@Test
	public void acceptingAnswerRecordsTheRegistration() {
		// Calling onResponse directly skips the server; an ok result must report success in this
		// order and set registered in the preferences file named by the second argument.
		new ImeiRegisterResponseListener(activity, "cpt", "OneLevelMSOffice", R.layout.register_dialog,
				R.id.register_value, R.id.register_code).onResponse("{\"result\":\"ok\"}");
		assertEquals(Arrays.asList("state true", "open false"), calls);
		assertEquals("注册码正确，恭喜您注册成功,程序将没有使用时间限制", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.getSharedPreferences("cpt", 0).getBoolean("registered", false));
	}

	@Test
	public void userRefusalShowsTheServiceMessage() {
		// The message field of the refusal JSON becomes the toast text, and the dialog is shown
		// again for another attempt.
		new UserRegisterResponseListener(activity, "cpt", "x", R.layout.register_dialog,
				R.id.register_value, R.id.register_code)
				.onResponse("{\"result\":\"refused\",\"message\":\"用户不存在\"}");
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void serialNumberAndEmailCodeRules() {
		// main's example: the last 8 characters of -4.716576860517837
		assertEquals("60517837", CAUtils.toSerialNumber(1234567890));
		// exp overflows for a half number, so the code is the tail of "(-)Infinity"
		assertEquals("Infinity", CAUtils.toSerialNumber(1.5));
		// Both expected codes are lower case although the inputs are upper case, and the second
		// shows that an input without an at sign still yields a code.
		assertEquals("acegik", CAUtils.emailCode("AbCdEfGhIjKlMn@X.com"));
		assertEquals("ac", CAUtils.emailCode("ABC"));
	}

	@Test
	public void copyResToSdcardSkipsAllappsAndListsWrittenFiles() throws Exception {
		File dir = new File(CommonSetting.SDCardDiretory, "copyres");
		dir.mkdirs();
		// Because init.xml already exists, the copy must overwrite it and still list it, while
		// allapps.xml is skipped and never created.
		new File(dir, "init.xml").createNewFile();
		List<String> written = MUtil.copyResToSdcard(activity, dir.getPath());
		File init = new File(dir, "init.xml");
		assertEquals(Arrays.asList(init.getAbsolutePath()), written);
		assertFalse(new File(dir, "allapps.xml").exists());
		// The copied init.xml is read back as UTF-8 and must mention OneLevelMSOffice, showing
		// real content was written over the empty file.
		byte[] raw = new byte[(int) init.length()];
		FileInputStream in = new FileInputStream(init);
		in.read(raw);
		in.close();
		assertTrue(new String(raw, "UTF-8").contains("OneLevelMSOffice"));
	}
}
