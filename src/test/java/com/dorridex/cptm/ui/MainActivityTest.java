/*
 * Drives MainActivity under Robolectric: the title and nine grid cells, the subject picker, serial
 * activation, the screen each cell starts, the level-three choice dialog, and downloading a
 * missing bank from a local HTTP server. home() builds the activity with the search box focused.
 * click() taps a cell and drains the main looper, so posted work runs before the assertions.
 * next() returns the activity started last. Banks are written with Bank.make and activation is
 * stored with activate() before cells are tapped.
 */
package com.dorridex.cptm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.db.DataHelper;
import com.dorridex.cpt.db.UserInfoServices;
import com.dorridex.cptm.Bank;
import com.dorridex.cptm.R;
import com.minifast.lib.util.spr.SprUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private MainActivity home() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(a).setCurrentFocus(a.findViewById(R.id.edit_search)); // the search box, as on a device
		return a;
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, so dialogs, toasts and starts posted by a
		// click happen before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(MainActivity a, int cell) {
		GridView grid = (GridView) a.findViewById(R.id.my_grid);
		// The cell index is passed as both position and id.
		grid.performItemClick(grid.getChildAt(cell), cell, cell);
		idle();
	}

	private Intent next(MainActivity a) {
		// getNextStartedActivity removes the intent it returns. Each call therefore sees only the
		// starts since the previous call, and null when there are none.
		return shadowOf(a).getNextStartedActivity();
	}

	private void activate(String key) {
		// Stores the activation flag in the "jisuanji" store, the same flag wrongSerialIsRefused
		// expects to stay false.
		SprUtil.saveSprBoolean(app, "jisuanji", key, true);
	}

	@Test
	public void homeShowsTitleAndNineCells() {
		File init = new File(CommonSetting.SDCardDiretory + "cpt/init.txt");
		// Deleting the catalog first proves that building the home screen writes it again.
		init.delete();
		MainActivity a = home();
		assertEquals("科目:计算机一级 MS", ((TextView) a.findViewById(R.id.systv)).getText().toString());
		GridView grid = (GridView) a.findViewById(R.id.my_grid);
		assertEquals(9, grid.getAdapter().getCount());
		assertEquals("操作题", grid.getAdapter().getItem(0));
		assertEquals("退出", grid.getAdapter().getItem(8));
		assertTrue(init.exists()); // the catalog, written from res/raw
	}

	@Test
	public void chosenSubjectSurvivesRestart() {
		MainActivity a = home();
		a.findViewById(R.id.btn_kemuxuanze).performClick();
		Intent pick = next(a);
		assertEquals(SelectClass.class.getName(), pick.getComponent().getClassName());
		SelectClass s = Robolectric.buildActivity(SelectClass.class, pick).setup().get();
		ListView list = (ListView) s.findViewById(R.id.selectList);
		// The picker lists 13 subjects. Tapping index 6 sends it back to MainActivity as the
		// string extra "age" and finishes the picker.
		assertEquals(13, list.getAdapter().getCount());
		list.performItemClick(null, 6, 6);
		Intent back = shadowOf(s).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("6", back.getStringExtra("age"));
		assertTrue(s.isFinishing());

		MainActivity again = home(); // a restart: no "age", the saved "mydx" decides
		// Index 6 comes back as the saved choice: the title names the level-three subject, and
		// SclectTiku's static weizi and kemuindex are set from it.
		assertEquals("科目:三级数据库技术", ((TextView) again.findViewById(R.id.systv)).getText().toString());
		assertEquals("three", SclectTiku.weizi);
		assertEquals(0, SclectTiku.kemuindex);
	}

	@Test
	public void wrongSerialIsRefused() {
		// The bank exists but the subject is not activated, so cell 1 asks for a serial instead of
		// opening the sets.
		Bank.make("one", "OneLevelMSOffice");
		MainActivity a = home();
		click(a, 1);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText("123");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("序列号输入错误", ShadowToast.getTextOfLatestToast());
		assertFalse(SprUtil.getSprBoolean(app, "jisuanji", "OneLevelMSOffice", false));
		assertNull(next(a));
	}

	@Test
	public void eachCellDoesItsJobOnABank() {
		// Activation and bank come first, so each cell opens its screen directly rather than
		// asking for a serial or a download.
		activate("OneLevelMSOffice");
		Bank.make("one", "OneLevelMSOffice");
		MainActivity a = home();

		click(a, 0);
		Intent op = next(a);
		assertEquals(SubjectAct.class.getName(), op.getComponent().getClassName());
		assertEquals("OneLevelMSOffice/", op.getStringExtra("sub"));
		assertEquals("czt", op.getStringExtra("type"));
		// Tapping cell 0 also sets the static CommonSetting.currentPash_czt to the level "one".
		assertEquals("one", CommonSetting.currentPash_czt);

		click(a, 1);
		Intent xzt = next(a);
		assertEquals("xzt", xzt.getStringExtra("type"));
		// Building SubjectAct shows that the set list loads from the bank without the activity
		// finishing itself.
		assertFalse(Robolectric.buildActivity(SubjectAct.class, xzt).setup().get().isFinishing());

		click(a, 2); // no wrong answers yet
		assertNull(next(a));
		assertEquals("暂无错题", ShadowToast.getTextOfLatestToast());
		// Records a wrong answer through UserInfoServices.updateWrong, so the second tap of cell 2
		// finds it and starts the review with num "1".
		new UserInfoServices().updateWrong("1", "1");
		click(a, 2);
		Intent review = next(a);
		assertEquals(ReviewErrorActivity.class.getName(), review.getComponent().getClassName());
		assertEquals("1", review.getStringExtra("num"));
		assertEquals(0, CommonSetting.TYPE);
		Robolectric.buildActivity(ReviewErrorActivity.class, review).setup();

		click(a, 3);
		assertEquals(Search.class.getName(), next(a).getComponent().getClassName());

		click(a, 4);
		Intent share = next(a);
		// Cell 4 wraps a send intent in a chooser, and the inner intent is carried in
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("学习宝"));

		click(a, 5);
		Intent set = next(a);
		MainSetActivity m = Robolectric.buildActivity(MainSetActivity.class, set).setup().get();
		m.findViewById(R.id.set_point).performClick();
		Intent point = shadowOf(m).getNextStartedActivity();
		assertEquals(PointGradeDescActivity.class.getName(), point.getComponent().getClassName());
		Robolectric.buildActivity(PointGradeDescActivity.class, point).setup();
		m.findViewById(R.id.set_update).performClick();
		// The update entry answers with a dialog rather than a new screen.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		click(a, 6);
		// Cell 6 starts a view intent rather than one of the app's screens.
		assertEquals(Intent.ACTION_VIEW, next(a).getAction());

		click(a, 7);
		// Cell 7 starts the same kind of intent as cell 1, with the type "syxzt" in place of
		// "xzt".
		assertEquals("syxzt", next(a).getStringExtra("type"));

		click(a, 8);
		// The last cell, 退出, finishes the home activity.
		assertTrue(a.isFinishing());
	}

	@Test
	public void levelThreeOperationPicksFillIn() {
		// The saved choice "7" is written before home() is built, so the home screen starts on
		// that subject. commit() writes it synchronously.
		app.getSharedPreferences(CommonSetting.SHARED_PREF_FILE_NAME, 0).edit().putString("mydx", "7").commit();
		activate("ThreeLevelNet");
		Bank.make("three", "ThreeLevelNet");
		MainActivity a = home();
		click(a, 0);
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		// On this subject, cell 0 opens a choice dialog. Item 0 leads to PalyAct with qtype
		// "tiankong", whose list shows the single tiankong row of the bank.
		shadowOf(pick).clickOnItem(0);
		idle();
		Intent play = next(a);
		assertEquals(PalyAct.class.getName(), play.getComponent().getClassName());
		assertEquals("three", play.getStringExtra("position"));
		assertEquals("tiankong", play.getStringExtra("qtype"));
		PalyAct p = Robolectric.buildActivity(PalyAct.class, play).setup().get();
		assertEquals(1, ((ListView) p.findViewById(R.id.listView)).getAdapter().getCount());
	}

	@Test
	public void missingBankIsDownloadedThenOpens() throws Exception {
		// level two's second subject, so its version is kept under its own name
		app.getSharedPreferences(CommonSetting.SHARED_PREF_FILE_NAME, 0).edit().putString("mydx", "2").commit();
		activate("TwoLevelACCESS");
		File bank = new File(CommonSetting.SDCardDiretory + "cpt/two/TwoLevelACCESS");
		// listFiles() returns null when the folder is missing, hence the empty-array fallback. The
		// folder has to be emptied before delete() can remove it.
		for (File f : bank.listFiles() == null ? new File[0] : bank.listFiles()) {
			f.delete();
		}
		bank.delete(); // the storage root is the same for all tests of the JVM
		// the bank zip: <level>.db at its root, served from 127.0.0.1
		File made = Bank.make("two", "Made");
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream z = new ZipOutputStream(zip);
		z.putNextEntry(new ZipEntry("two.db"));
		z.write(Files.readAllBytes(new File(made, "two.db").toPath()));
		z.close();
		final byte[] body = zip.toByteArray();
		// Port 0 lets the system pick a free port, which is read back through getAddress() below.
		// Every path answers 200 with the zip.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try {
			File init = new File(CommonSetting.SDCardDiretory + "cpt/init.txt");
			InputStream raw = app.getResources().openRawResource(R.raw.init);
			// The catalog from res/raw is copied to init.txt with the level-two download base
			// pointing at the local server, so the app fetches the zip from this JVM.
			String catalog = new String(raw.readAllBytes(), "UTF-8").replace(
					"http://service.example/services/cpt/two/",
					"http://127.0.0.1:" + server.getAddress().getPort() + "/");
			raw.close();
			OutputStream out = new FileOutputStream(init);
			out.write(catalog.getBytes("UTF-8"));
			out.close();

			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the SD card is in
			MainActivity a = home();
			click(a, 1);
			// With no bank on disk, the first tap starts nothing and asks whether to download.
			assertNull(next(a));
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			// The wait polls every 20 ms for up to 10 000 ms. It drains the looper each time, so
			// work posted back when the download ends can run and close the dialog.
			long end = System.currentTimeMillis() + 10000;
			while (ShadowDialog.getLatestDialog().isShowing() && System.currentTimeMillis() < end) {
				Thread.sleep(20);
				idle();
			}
			assertFalse("download and unzip finished", ShadowDialog.getLatestDialog().isShowing());
			assertTrue(new File(CommonSetting.SDCardDiretory + "cpt/two/TwoLevelACCESS/two.db").exists());
			// After unpacking, file_version holds a row named TwoLevelACCESS with flag "1".
			Cursor c = new DataHelper(a).getReadableDatabase().rawQuery(
					"SELECT flag FROM file_version WHERE name=?", new String[] { "TwoLevelACCESS" });
			assertTrue(c.moveToFirst());
			assertEquals("1", c.getString(0));
			c.close();

			// The same tap now finds the bank and starts the set list for the downloaded subject.
			click(a, 1);
			Intent open = next(a);
			assertNotNull(open);
			assertEquals("TwoLevelACCESS/", open.getStringExtra("sub"));
		} finally {
			server.stop(0);
		}
	}
}
