/*
 * Checks that JSONUtil.parseJsonResponse turns a JSON array of objects into nested ArrayList and
 * HashMap values, the shape PalyAct casts to, and that malformed text raises JSONException.
 */
package com.dorridex.cpt.module.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class JSONUtilTest {

	@SuppressWarnings("unchecked")
	@Test
	public void catalogNestsAsPalyActCastsIt() throws Exception {
		String json = "[{\"index\":\"one\",\"files\":[{\"filename\":\"OneLevelMSOffice\","
				+ "\"fileNiname\":\"一级MS Office\",\"flag\":2,\"url\":null}]},"
				+ "{\"index\":\"two\",\"files\":[]}]";
		ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) JSONUtil
				.parseJsonResponse(json);
		assertEquals(2, data.size());
		assertEquals("one", data.get(0).get("index").toString());
		ArrayList<HashMap<String, Object>> files = (ArrayList<HashMap<String, Object>>) data
				.get(0).get("files");
		HashMap<String, Object> file = files.get(0);
		assertEquals("一级MS Office", file.get("fileNiname").toString());
		// The integer flag 2 is kept so that toString gives "2".
		assertEquals("2", file.get("flag").toString());
		// A JSON null for "url" comes back as a plain null.
		assertNull(file.get("url"));
		// An empty JSON array becomes an empty list rather than null.
		assertEquals(0, ((ArrayList<Object>) data.get(1).get("files")).size());
	}

	@Test(expected = JSONException.class)
	public void brokenTextThrowsJSONException() throws Exception {
		// The text stops mid-object, so the test passes only if parsing throws JSONException out
		// of the call.
		JSONUtil.parseJsonResponse("[{\"index\":\"one\",");
	}
}
