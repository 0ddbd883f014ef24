/*
 * Robolectric tests of DBAccess against real SharedPreferences in the test application context.
 * The first test checks that login state depends on a non-empty user name in the config file and
 * that the stored user id is read back. The second test checks that getUserPoints returns the
 * points file's contents as a map.
 */
package com.dorridex.cpt.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorridex.cpt.common.util.CommonSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DBAccessTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void loginStateFollowsTheConfigKeys() {
		// Both an absent key and an empty string count as logged out; only a non-empty name counts
		// as logged in.
		assertFalse(DBAccess.isLogin(ctx, "loginUserName"));
		ctx.getSharedPreferences(CommonSetting.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE).edit()
				.putString("loginUserName", "").commit();
		assertFalse(DBAccess.isLogin(ctx, "loginUserName"));

		ctx.getSharedPreferences(CommonSetting.SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE).edit()
				.putString("loginUserName", "张三").putString("loginUserId", "42").commit();
		assertTrue(DBAccess.isLogin(ctx, "loginUserName"));
		// getProfileRecord reads from the same config file, so the "42" written above comes back
		// unchanged.
		assertEquals("42", DBAccess.getProfileRecord(ctx, "loginUserId"));
	}

	@Test
	public void pointsComeFromThePointsFile() {
		// An empty points file gives an empty map, not null.
		assertTrue(DBAccess.getUserPoints(ctx).isEmpty());
		ctx.getSharedPreferences(CommonSetting.KEY_FILE_POINTS, Context.MODE_PRIVATE).edit()
				.putString("42", "15").commit();
		Map<String, Object> points = DBAccess.getUserPoints(ctx);
		// The map has one entry per stored key, with the user id as key and the points text as
		// value.
		assertEquals(1, points.size());
		assertEquals("15", points.get("42"));
	}
}
