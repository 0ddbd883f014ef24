/*
 * Drives the Search screen against a level-two bank. A search for Bank.WORD hits rows in several
 * tables and each hit opens its detail screen, while blank words, no hits and a missing bank each
 * give their own toast. setUp() sets SclectTiku's static level and subject index, and bank() takes
 * that subject's folder name from SclectTiku's list, so Bank.make writes where Search looks.
 */
package com.dorridex.cptm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cptm.Bank;
import com.dorridex.cptm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	private Context ctx;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		// the subject chosen on the home screen: level two, its second subject
		SclectTiku.weizi = "two";
		SclectTiku.kemuindex = 1;
	}

	private File bank() {
		// ls.get(1) matches kemuindex 1 from setUp, so the folder name comes from the same catalog
		// entry that Search uses.
		String filename = String.valueOf(new SclectTiku(ctx, "", "two").ls.get(1).get("filename"));
		return Bank.make("two", filename);
	}

	private Search search(String words) {
		// The text is set before the click that runs the search.
		Search s = Robolectric.buildActivity(Search.class, new Intent(ctx, Search.class)).setup().get();
		((EditText) s.findViewById(R.id.search_edit)).setText(words);
		s.findViewById(R.id.search_button).performClick();
		return s;
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.search_list);
	}

	/** Taps hit i and returns the screen it starts, built. */
	private static Activity open(Activity a, int i, Class<? extends Activity> expected) {
		// A null view is passed; the position and id are both i.
		list(a).performItemClick(null, i, i);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void hitsInEveryTableOpenTheirScreens() {
		bank();
		Search s = search(Bank.WORD);
		// ms 3, more_select 1, tiankong 1, oprator 2
		assertEquals(7, list(s).getAdapter().getCount());

		// Hit 1 is the second ms row. Search keeps the chosen row in the static SE, which
		// SearchInfo shows.
		Activity single = open(s, 1, SearchInfo.class);
		assertEquals("计算机的CPU由什么组成？", Search.SE.getContent());
		assertTrue(text(single, R.id.singleContent).contains("CPU"));
		assertEquals("CPU由运算器和控制器组成。", text(single, R.id.answer_tv));
		// the feedback button
		single.findViewById(R.id.title_bt_right).performClick();
		assertEquals(FeedBackActivity.class.getName(),
				shadowOf(single).getNextStartedActivity().getComponent().getClassName());

		// Hit 3 comes after the three ms hits, so it is the more_select question, also shown in
		// SearchInfo.
		open(s, 3, SearchInfo.class);
		assertEquals("下列属于计算机输入设备的有？", Search.SE.getContent());

		// Hit 4 is the tiankong row and opens SearchPlayInfo. Hit 6, below, is the second oprator
		// row and opens SearchOpInfo through Search.SUBJECT.
		Activity play = open(s, 4, SearchPlayInfo.class);
		assertTrue(text(play, R.id.title).contains("1KB"));
		assertTrue(text(play, R.id.content).contains("1024"));

		Activity op = open(s, 6, SearchOpInfo.class);
		assertEquals("设置计算机的桌面背景。", Search.SUBJECT.getSubjectContent());
		assertTrue(text(op, R.id.caozuobuzhou).contains("个性化"));
	}

	@Test
	public void homeSearchBoxSearchesItsWords() {
		bank();
		Intent intent = new Intent(ctx, SearchActivity.class);
		intent.putExtra("fileNameTag", "病毒");
		// The fileNameTag extra fills the box and runs the search as the screen is built. Only one
		// ms row contains 病毒.
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		assertEquals("病毒", ((EditText) s.findViewById(R.id.search_edit)).getText().toString());
		assertEquals(1, list(s).getAdapter().getCount());
		open(s, 0, SearchInfo.class);
		assertEquals("计算机病毒是一种什么？", Search.SE.getContent());
	}

	@Test
	public void emptyWordsAsk() {
		bank();
		// Words of spaces alone count as empty.
		search("  ");
		assertEquals(ctx.getString(R.string.emptySearchConditionError), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noHitSaysSo() {
		bank();
		Search s = search("量子");
		assertEquals(0, list(s).getAdapter().getCount());
		assertEquals(ctx.getString(R.string.searchNoResult), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noBankSaysSo() {
		// the storage root is fixed per JVM, so take away the bank an earlier test may have left
		assertTrue(new File(bank(), "two.db").delete());
		search(Bank.WORD);
		assertEquals(ctx.getString(R.string.searchNoBank), ShadowToast.getTextOfLatestToast());
	}
}
