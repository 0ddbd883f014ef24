/*
 * Opens the question screens the way the grid cells do, by calling SclectTiku.clickitem on a bare
 * host activity, and follows each started intent with next(), which checks the target class and
 * builds that screen. Banks come from Bank.make. rows() reads each list row's title, tap() clicks
 * a row and builds the screen it starts, and find() and choose() locate option buttons by their
 * text. Several tests assert static fields such as CommonSetting.TYPE and SimulateActivity.PS that
 * the opened screens set.
 */
package com.dorridex.cptm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.bean.TbScore;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.db.OperationQuestionDB;
import com.dorridex.cpt.db.PlayServices;
import com.dorridex.cpt.db.UserInfoServices;
import com.dorridex.cpt.db.WenDaServices;
import com.dorridex.cptm.Bank;
import com.dorridex.cptm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The question screens as the grid cells open them through SclectTiku.clickitem. */
@RunWith(RobolectricTestRunner.class)
public class QuestionScreensTest {
	/**
	 * The subject folder with a trailing slash, as the screens pass it in the sub extra and as the
	 * UserInfoServices queries below take it.
	 */
	private static final String SUB = "OneLevelMSOffice/";

	private static Activity host() {
		// A plain Activity serves as the context that SclectTiku starts screens from. The intents
		// it starts are read from this activity's shadow.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The list of sets that grid cell type opens for the level's first subject. */
	private static Activity sets(String type, String level) {
		Activity host = host();
		new SclectTiku(host, type, level).clickitem(0);
		return next(host, SubjectAct.class);
	}

	private static <T extends Activity> T next(Activity a, Class<T> c) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// When no activity was started, i is null and the next call throws, which fails the test.
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listView);
	}

	private static List<String> rows(Activity a) {
		ListView lv = list(a);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row view is built from the adapter rather than taken from the ListView, so the
			// result does not depend on which rows are laid out.
			texts.add(text(lv.getAdapter().getView(i, null, lv), R.id.listTitle));
		}
		return texts;
	}

	private static <T extends Activity> T tap(Activity a, int row, Class<T> c) {
		ListView lv = list(a);
		// A freshly built row view is passed as the clicked view, with the row index as both
		// position and id.
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		return next(a, c);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Every view of type c under v whose text contains part. */
	private static <T extends TextView> List<T> find(View v, Class<T> c, String part) {
		List<T> out = new ArrayList<T>();
		// An empty part matches every view of type c, which is how the check boxes are counted.
		if (c.isInstance(v) && ((TextView) v).getText().toString().contains(part)) {
			out.add(c.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(find(((ViewGroup) v).getChildAt(i), c, part));
			}
		}
		return out;
	}

	private static void choose(Activity a, Class<? extends CompoundButton> c, String option) {
		List<? extends CompoundButton> b = find(a.getWindow().getDecorView(), c, option);
		// Exactly one button must match, so an option text that also appears in another option
		// fails the test rather than clicking the wrong button.
		assertEquals(1, b.size());
		b.get(0).performClick();
	}

	/** Sets of ms then more_select; a wrong answer is flagged, scored and shown in Single. */
	@Test
	public void choiceSetIsAnsweredFlaggedScoredAndReviewed() {
		Bank.make("one", "OneLevelMSOffice");
		Activity sets = sets("xzt", "one");
		// Bank.make gives ms sets "1" and "2" and one more_select set, hence three rows.
		assertEquals(Arrays.asList("选择题 第1套", "选择题 第2套", "选择题 第3套"), rows(sets));

		SimulateActivity sim = tap(sets, 0, SimulateActivity.class);
		assertEquals(0, CommonSetting.TYPE);
		assertEquals(1, SimulateActivity.PS);
		choose(sim, RadioButton.class, "1956"); // wrong: 1946
		choose(sim, RadioButton.class, "运算器和控制器"); // right
		// The middle bottom button submits the answers.
		sim.findViewById(R.id.bottom_bt_middle).performClick();

		UserInfoServices u = new UserInfoServices();
		// Only the question answered wrong is flagged: set "1" of SUB has one wrong row, and it is
		// the 第一台 question.
		assertTrue(u.findAllUsersByWrong("1", SUB));
		assertEquals(1, u.findAllUsersWrong("1", SUB).size());
		assertTrue(u.findAllUsersWrong("1", SUB).get(0).getContent().contains("第一台"));

		ProfileActivity profile = next(sim, ProfileActivity.class);
		// Each of the two questions is worth 1 point, so one right answer scores 1 of 2.
		assertEquals("考试总分:2分  您的分数是1分", text(profile.getWindow().getDecorView(), R.id.profileInfo));
		ViewGroup firstRow = (ViewGroup) ((ViewGroup) profile.findViewById(R.id.scoreMatrix)).getChildAt(0);
		// Child 1 of the first score row opens that question in Single. The chosen 1956 is shown
		// as B, its option letter.
		firstRow.getChildAt(1).performClick();

		Single single = next(profile, Single.class);
		assertEquals("您选择的是：B", text(single.getWindow().getDecorView(), R.id.xuanzhe));
		assertTrue(text(single.getWindow().getDecorView(), R.id.singleContent).contains("第一台"));
	}

	/** A multiple choice question is right only with every correct option; check boxes for TYPE 1. */
	@Test
	public void multipleChoiceMissingAnOptionIsWrong() {
		Bank.make("one", "OneLevelMSOffice");
		// Row 2 is the more_select set. It sets TYPE to 1 and shows five check boxes, one for each
		// option column.
		SimulateActivity sim = tap(sets("xzt", "one"), 2, SimulateActivity.class);
		assertEquals(1, CommonSetting.TYPE);
		assertEquals(1, SimulateActivity.PS);
		assertEquals(5, find(sim.getWindow().getDecorView(), CheckBox.class, "").size());
		// Only A is checked while the answer AB needs both, so the single question scores 0 of 1.
		choose(sim, CheckBox.class, "键盘"); // the answer is A and B
		sim.findViewById(R.id.bottom_bt_middle).performClick();

		assertTrue(new UserInfoServices().findAllUsersByWrong2("1", SUB));
		ProfileActivity profile = next(sim, ProfileActivity.class);
		assertEquals("考试总分:1分  您的分数是0分", text(profile.getWindow().getDecorView(), R.id.profileInfo));
	}

	/** A logged-in user submits the score with the set answered as the exam's id. */
	@Test
	public void submittedScoreCarriesTheSetNumber() {
		Bank.make("one", "OneLevelMSOffice");
		// Row 1 is ms set "2": one question whose answer 程序 is right, so the score is 1.
		SimulateActivity sim = tap(sets("xzt", "one"), 1, SimulateActivity.class);
		assertEquals(2, SimulateActivity.PS);
		choose(sim, RadioButton.class, "程序");
		sim.findViewById(R.id.bottom_bt_middle).performClick();
		// The login values are saved before ProfileActivity is built, so its score carries user id
		// 7.
		sim.getSharedPreferences(CommonSetting.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE).edit()
				.putString(CommonSetting.loginUserName, "u").putString(CommonSetting.loginUserId, "7").commit();

		ProfileActivity profile = next(sim, ProfileActivity.class);
		profile.findViewById(R.id.title_bt_right).performClick();
		// The right title button starts a screen with the TbScore as fileNameTag: exam id 2, as PS
		// was after row 1, user 7 and score "1".
		Intent loading = shadowOf(profile).getNextStartedActivity();
		TbScore score = (TbScore) loading.getSerializableExtra("fileNameTag");
		assertEquals(2, score.getExamFileId());
		assertEquals(7L, score.getUserId());
		assertEquals("1", score.getScoreScore());
	}

	/** The trial lists the first set of choice questions only. */
	@Test
	public void trialListsOnlyTheFirstSet() {
		Bank.make("one", "OneLevelMSOffice");
		Activity sets = sets("syxzt", "one");
		// Type syxzt lists a single row, although the bank has two ms sets.
		assertEquals(Arrays.asList("试用 第1套"), rows(sets));
		SimulateActivity sim = tap(sets, 0, SimulateActivity.class);
		// The two questions of that set become two ViewPager pages.
		assertEquals(2, ((ViewPager) sim.findViewById(R.id.subjectViewFilpper)).getAdapter().getCount());
	}

	/** Levels one and two: the sets of oprator, then one set in OqInfo. */
	@Test
	public void operationSetOpensInOqInfo() {
		Bank.make("one", "OneLevelMSOffice");
		Activity sets = sets("czt", "one");
		// oprator has sets 1 and 2. Tapping row 1 opens set "2", with its single 桌面背景 row.
		assertEquals(Arrays.asList("操作题 第1套", "操作题 第2套"), rows(sets));
		OqInfo oq = tap(sets, 1, OqInfo.class);
		assertEquals("2", oq.getIntent().getStringExtra("num"));
		assertEquals(SUB, oq.getIntent().getStringExtra("sub"));
		ListView lv = list(oq);
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(text(lv.getAdapter().getView(0, null, lv), R.id.content).contains("桌面背景"));
	}

	/** Level three: PalyAct for fill-in ("tiankong") and Q&A, then PlayInfo. */
	@Test
	public void fillInAndQuestionAnswerOpenInPlayInfo() {
		Bank.make("three", "ThreeLevelDataBase");
		String[] expected = { "1024", "资源共享" };
		// Item 0 of the dialog leads to the tiankong row (1024) and item 1 to the wenda row
		// (资源共享). Both appear in PlayInfo's caozuobuzhou view.
		for (int which = 0; which < 2; which++) {
			Activity host = host();
			new SclectTiku(host, "yyt", "three").clickitem(0);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
			PalyAct paly = next(host, PalyAct.class);
			assertEquals(1, list(paly).getAdapter().getCount());
			PlayInfo info = tap(paly, 0, PlayInfo.class);
			ListView lv = list(info);
			assertTrue(text(lv.getAdapter().getView(0, null, lv), R.id.caozuobuzhou).contains(expected[which]));
		}
	}

	/** PalyAct names the sets after the subject, on the catalog's last level too; no catalog leaves them unnamed. */
	@Test
	public void palyActNamesTheSetsFromTheCatalog() {
		Bank.make("four", "FourLevelNet");
		Activity host = host();
		new SclectTiku(host, "yyt", "four").clickitem(0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent paly = shadowOf(host).getNextStartedActivity();
		// The set name joins the subject name from the catalog entry for level four with the set
		// number.
		assertEquals(Arrays.asList("四级网络工程师 第1套"), rows(Robolectric.buildActivity(PalyAct.class, paly).setup().get()));

		// Clearing the cached catalog and deleting init.txt leaves no subject name, so only the
		// set suffix remains.
		CommonSetting.DATA = null;
		assertTrue(new File(CommonSetting.SDCardDiretory + "cpt/init.txt").delete());
		assertEquals(Arrays.asList(" 第1套"), rows(Robolectric.buildActivity(PalyAct.class, paly).setup().get()));
	}

	/** The wrong answers of ms; clear drops the page shown, and a tap on an image zooms it. */
	@Test
	public void reviewZoomsAndClearsThePageShown() {
		Bank.make("one", "OneLevelMSOffice");
		// Sets the static level and subject the review reads, instead of going through the home
		// screen.
		CommonSetting.currentPash_xxt = "one";
		SclectTiku.SUB = SUB;
		UserInfoServices u = new UserInfoServices();
		// Two wrong flags give two review pages. The empty type passed to SclectTiku starts the
		// review.
		u.updateWrong("1", "1");
		u.updateWrong("2", "1");
		Activity host = host();
		new SclectTiku(host, "", "one").clickitem(0);
		ReviewErrorActivity review = next(host, ReviewErrorActivity.class);
		assertEquals(0, CommonSetting.TYPE);
		ViewPager pager = (ViewPager) review.findViewById(R.id.subjectViewFilpper);
		assertEquals(2, pager.getAdapter().getCount());
		// the first page's image, while the second page is built beside it
		Spanned first = (Spanned) find(pager, TextView.class, "第一台").get(0).getText();
		// The image marker is turned into a ClickableSpan in the question text, and clicking it
		// starts ImageZoomDialog.
		first.getSpans(0, first.length(), ClickableSpan.class)[0].onClick(pager);
		next(review, ImageZoomDialog.class);

		review.findViewById(R.id.bottom_bt_right).performClick();
		// Page 1 is the CPU question, so clear removes it and leaves the first page with its
		// image.
		assertEquals(1, pager.getCurrentItem());
		review.findViewById(R.id.bottom_bt_clear).performClick();
		// Drains the looper so the pager rebuilds after its adapter changes.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, pager.getAdapter().getCount());
		assertEquals(1, find(pager, TextView.class, "第一台").size());
		assertFalse(find(pager, TextView.class, "CPU").size() > 0);
	}

	/** A subject folder without its bank file reads as no questions, on the first call and after. */
	@Test
	public void missingBankFileReadsAsNoQuestions() {
		String sub = "NoBank/";
		new File(CommonSetting.SDCardDiretory + "cpt/one/" + sub).mkdirs();
		// Every static level path and both SUB fields point at the empty folder, whichever of them
		// the services read.
		CommonSetting.currentPash_xxt = CommonSetting.currentPash_yyt = "one";
		CommonSetting.currentPash_czt = CommonSetting.currentPash_kaodian = "one";
		SclectTiku.SUB = SubjectAct.SUB = sub;
		UserInfoServices u = new UserInfoServices();
		// Each call runs twice, so state left by the first failed open must not change the second
		// result.
		for (int call = 0; call < 2; call++) {
			assertNull(u.findAllUsers());
			assertNull(u.findAllUsersByPosition("1", sub, null));
			assertNull(u.findAllUsersByPosition2("1", sub));
			assertNull(u.findAllUsersByPosition3("1", sub, null));
			// The update methods return nothing. They only need to complete without throwing.
			u.updateWrong("1", "1");
			u.updateWrong2("1", "1");
			assertNull(new OperationQuestionDB().findAllUsersByPosition("1", sub));
			assertNull(new PlayServices().findAllUsersByPosition("1", sub));
			assertNull(new WenDaServices().findAllUsersByPosition("1", sub));
		}
	}
}
