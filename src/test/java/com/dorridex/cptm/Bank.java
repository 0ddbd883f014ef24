/*
 * Creates a SQLite question bank on disk with five tables and a few rows, and builds the PNG bytes
 * stored in its image columns. make() deletes any old file before opening it, so each call starts
 * from empty tables. png() deflates the pixel rows and wraps them in signature, IHDR, IDAT and
 * IEND chunks, each written by chunk().
 */
package com.dorridex.cptm;

import android.database.sqlite.SQLiteDatabase;

import com.dorridex.cpt.common.util.CommonSetting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Test data: a small question bank laid out as the app reads it, cpt/<level>/<filename>/<level>.db
 * under the storage root. Every question carries the word "计算机", so one search hits every table.
 * The first question shows its image through the marker @##img1##@.
 */
public final class Bank {
    public static final String WORD = "计算机";

    private Bank() {
    }

    /** Writes the bank afresh and returns its folder. */
    public static File make(String level, String filename) {
        File dir = new File(CommonSetting.SDCardDiretory + "cpt/" + level + "/" + filename);
        // mkdirs() returns false when the folder already exists and the result is ignored, so a
        // folder left by an earlier test is simply reused.
        dir.mkdirs();
        File file = new File(dir, level + ".db");
        // Deleting first drops the tables and rows of earlier calls. Without it, the CREATE TABLE
        // statements would fail on a second call in the same storage root.
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // ms, more_select, oprator and tiankong all get these six image columns. wenda gets only
        // img1.
        String imgs = "img1 BLOB, img2 BLOB, img3 BLOB, img4 BLOB, img5 BLOB, img6 BLOB";
        String choice = "taoXiBianHao TEXT, tiHao INTEGER, tiMu TEXT, xuanA TEXT, xuanB TEXT, xuanC TEXT, xuanD TEXT, "
                + "daAn TEXT, pingXi TEXT, isWrong TEXT, kaodianbianhao TEXT, " + imgs;
        // ms and more_select share the choice columns. more_select adds xuanE, so it has five
        // options.
        db.execSQL("CREATE TABLE ms (" + choice + ")");
        db.execSQL("CREATE TABLE more_select (" + choice + ", xuanE TEXT)");
        db.execSQL("CREATE TABLE oprator (taoXiBianHao TEXT, tiMu TEXT, caozuobuzhou TEXT, " + imgs + ")");
        db.execSQL("CREATE TABLE tiankong (taoXiBianHao TEXT, tiMu TEXT, daAn TEXT, " + imgs + ")");
        db.execSQL("CREATE TABLE wenda (taoXiBianHao TEXT, tiMu TEXT, daAn1 TEXT, daAn2 TEXT, daAn3 TEXT, img1 BLOB)");
        String ms = "INSERT INTO ms (taoXiBianHao, tiHao, tiMu, xuanA, xuanB, xuanC, xuanD, daAn, pingXi, isWrong, "
                + "kaodianbianhao, img1) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
        // Set "1" holds two questions and set "2" holds one. Only this first row gets png() in
        // img1, alongside its @##img1##@ marker.
        db.execSQL(ms, new Object[]{"1", 1, "世界上第一台电子计算机诞生于哪一年？@##img1##@", "1946", "1956", "1966", "1976",
                "A", "ENIAC 诞生于1946年。", "0", "1", png()});
        db.execSQL(ms, new Object[]{"1", 2, "计算机的CPU由什么组成？", "内存和外存", "运算器和控制器", "键盘和鼠标",
                "硬盘和光驱", "B", "CPU由运算器和控制器组成。", "0", "1", null});
        db.execSQL(ms, new Object[]{"2", 1, "计算机病毒是一种什么？", "细菌", "程序", "硬件", "文件名",
                "B", "病毒是一段程序。", "0", "2", null});
        db.execSQL("INSERT INTO more_select (taoXiBianHao, tiHao, tiMu, xuanA, xuanB, xuanC, xuanD, xuanE, daAn, "
                + "pingXi, isWrong, kaodianbianhao) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{"1", 1,
                "下列属于计算机输入设备的有？", "键盘", "鼠标", "显示器", "打印机", "音箱", "AB",
                "键盘和鼠标是输入设备。", "0", "1"});
        // oprator gets two sets of one row each, and only the first has an image. tiankong and
        // wenda each get one row, in set "1".
        db.execSQL("INSERT INTO oprator (taoXiBianHao, tiMu, caozuobuzhou, img1) VALUES (?,?,?,?)",
                new Object[]{"1", "在计算机上新建Word文档并保存。", "打开Word，新建文档，点击保存。", png()});
        db.execSQL("INSERT INTO oprator (taoXiBianHao, tiMu, caozuobuzhou) VALUES (?,?,?)",
                new Object[]{"2", "设置计算机的桌面背景。", "右击桌面，选择个性化。"});
        db.execSQL("INSERT INTO tiankong (taoXiBianHao, tiMu, daAn) VALUES (?,?,?)",
                new Object[]{"1", "计算机中1KB等于____字节。", "1024"});
        db.execSQL("INSERT INTO wenda (taoXiBianHao, tiMu, daAn1, daAn2, daAn3) VALUES (?,?,?,?,?)",
                new Object[]{"1", "简述计算机网络的功能。", "资源共享", "数据通信", "分布处理"});
        // Closed before returning, so the app under test opens the file by its own path.
        db.close();
        return dir;
    }

    /** A 2x2 red PNG, the question image. */
    public static byte[] png() {
        // The checked IOException is rethrown unchecked, so png() can be called inside the
        // Object[] initialisers of make().
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater());
            // Two rows of seven bytes are deflated together. z.close() finishes the deflate stream
            // before raw is read.
            for (int y = 0; y < 2; y++) {
                z.write(new byte[]{0, (byte) 255, 0, 0, (byte) 255, 0, 0});
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 2, 0, 0, 0, 2, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes one chunk: the data length as a big-endian int, the type bytes, the data, then a
     * CRC-32 over type and data. The cast keeps the low 32 bits of the CRC.
     */
    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        java.io.DataOutputStream d = new java.io.DataOutputStream(out);
        d.writeInt(data.length);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        // writeBytes keeps only the low byte of each char, which is enough because the chunk types
        // passed in are ASCII.
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
