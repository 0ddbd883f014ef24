/*
 * Builds small zip files in a temporary folder, unpacks them with ZipUtil.decompressionZipFile,
 * and checks the files written and the names reported to a progress listener. zipUtil() attaches a
 * listener that appends every reported name to heard, so each test can read the calls afterwards
 * in order.
 */
package com.dorridex.cpt.module.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Filled by the listener from zipUtil(). JUnit builds a new instance for each test method, so
	 * every test starts with an empty list.
	 */
	private final List<String> heard = new ArrayList<String>();

	private ZipUtil zipUtil() {
		ZipUtil zip = new ZipUtil();
		zip.addListener(new ZipUtil.ProgressListener() {
			@Override
			public void progress(String currFile) {
				heard.add(currFile);
			}
		});
		return zip;
	}

	@Test
	public void unzipsNestedFoldersThenSaysFinish() throws Exception {
		File zip = tmp.newFile("OneLevelMSOffice.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("one.db"));
		out.write("bank".getBytes("UTF-8"));
		out.putNextEntry(new ZipEntry("img/"));
		out.putNextEntry(new ZipEntry("img/a/b.txt"));
		out.write("deep".getBytes("UTF-8"));
		out.close();
		File target = new File(tmp.getRoot(), "OneLevelMSOffice");

		zipUtil().decompressionZipFile(zip.getPath(), target.getPath());

		assertEquals(4, new File(target, "one.db").length());
		assertEquals(4, new File(target, "img/a/b.txt").length());
		// The three entries, the img/ folder included, plus the closing "finish" make four calls,
		// and finish must come last.
		assertEquals(4, heard.size());
		assertTrue(heard.contains("img/a/b.txt"));
		assertEquals("finish", heard.get(3));
	}

	@Test
	public void brokenZipNeverSaysFinish() throws Exception {
		File zip = tmp.newFile("bad.zip");
		FileOutputStream out = new FileOutputStream(zip);
		out.write("not a zip".getBytes("UTF-8"));
		out.close();

		// The file holds plain text, so unpacking fails. The call must still return without
		// throwing, and no finish may be reported.
		zipUtil().decompressionZipFile(zip.getPath(), tmp.newFolder("bad").getPath());

		assertFalse(heard.contains("finish"));
	}
}
