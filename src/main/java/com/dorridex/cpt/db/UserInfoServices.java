/*
 * Reads quiz questions from SQLite files kept under CommonSetting.SDCardDiretory + "cpt/" and a
 * bank folder, and marks rows as wrong. Each public method opens one file through
 * createDbFileOnSDCard, runs a single query or update on table ms (options xuanA to xuanD, one
 * answer letter) or more_select (xuanA to xuanE, answer letters combined), then closes what it
 * opened. Readers turn each row into a SubjectEntity with tiHao, tiMu, answers flagged from daAn
 * and up to six images decoded from img1 to img6, and return null when nothing was read.
 * updateWrong and updateWrong2 write isWrong = "1", which the isWrong readers match when given
 * that value.
 */
package com.dorridex.cpt.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.dorridex.cpt.adapter.SclectTiku;
import com.dorridex.cpt.common.util.CommonSetting;
import com.dorridex.cpt.entity.AnswerEntity;
import com.dorridex.cpt.entity.SubjectEntity;
import com.dorridex.cptm.ui.SubjectAct;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields, so instances carry no state. Every call builds its path from static
 * CommonSetting values or its arguments, opens a fresh SQLiteDatabase and closes it before
 * returning. The synchronized methods lock only this instance. The other methods, and calls on
 * other instances, may open the same file at the same moment, each with its own connection.
 */
public class UserInfoServices {


    /**
     * 读取单选题表 ms 中的全部题目
     *
     * @return 题目列表，没有数据时返回 null
     */
    public List<SubjectEntity> findAllUsers() {
        // Stays null unless the query yields at least one row. Callers must therefore handle null
        // for an empty table, a missing table or a failure before the first row, and must not
        // expect an empty list.
        List<SubjectEntity> subs = null;
        SQLiteDatabase db = null;
        // The folder is SDCardDiretory + "cpt/" + currentPash_xxt + "/" + SubjectAct.SUB and the
        // file name is currentPash_xxt + ".db". With "/m/", "x" and "s" that gives
        // /m/cpt/x/s/x.db. The static values are read at call time, so changing them between calls
        // switches files. The helper runs before the try, so an exception it throws propagates to
        // the caller.
        db = createDbFileOnSDCard(CommonSetting.SDCardDiretory + "cpt/" + CommonSetting.currentPash_xxt + "/" + SubjectAct.SUB, CommonSetting.currentPash_xxt+".db");
        Cursor cursor = null;
        try {
            // Reads every column of every row of ms, sorted by tiHao, with no filter. If the
            // helper returned null, this call throws NullPointerException inside the try; the
            // catch logs it and the method returns null.
            cursor = db.rawQuery("select * from ms order by tiHao", null);
            // A cursor with zero rows leaves subs null rather than empty. The list is created only
            // when rows exist.
            if (cursor != null && cursor.getCount() > 0) {
                //创建存储题目对象的集合容器
                subs = new ArrayList<SubjectEntity>();

                //一次遍历获取数据库表中的每条数据到SubjectEntity中，然后保存在subs集合容器中
                while (cursor.moveToNext()) {
                    SubjectEntity sub = new SubjectEntity();
                    // All six image blobs are fetched before the other columns. A NULL column
                    // gives a null array, which the checks further down treat the same as a
                    // zero-length blob.
                    byte[] bytes = cursor.getBlob(cursor.getColumnIndex("img1"));
                    byte[] bytes1 = cursor.getBlob(cursor.getColumnIndex("img2"));
                    byte[] bytes2 = cursor.getBlob(cursor.getColumnIndex("img3"));
                    byte[] bytes3 = cursor.getBlob(cursor.getColumnIndex("img4"));
                    byte[] bytes4 = cursor.getBlob(cursor.getColumnIndex("img5"));
                    byte[] bytes5 = cursor.getBlob(cursor.getColumnIndex("img6"));

                    // Its value decides which option is flagged correct and, through the check
                    // below, whether the row is kept at all.
                    String daAn = cursor.getString(cursor.getColumnIndex("daAn"));
                    final int tihao = cursor.getInt(cursor.getColumnIndex("tiHao"));

                    // Because the query orders by tiHao, positions in the returned list follow
                    // ascending index values.
                    sub.setIndex(tihao);
                    List<AnswerEntity> answers = new ArrayList<AnswerEntity>();
                    sub.setContent(cursor.getString(cursor.getColumnIndex("tiMu")));
                    // Every later step, including subs.add, sits inside this check. A row whose
                    // daAn is NULL therefore contributes nothing: no answers, no images and no
                    // list entry. The list can be shorter than cursor.getCount().
                    if (daAn != null) {
                        // Single-choice rule: daAn must equal one letter after lowercasing, so "A"
                        // and "a" both take this branch. Values such as "AB", " a" or "e" match
                        // none of the four tests, and the question is then kept with an empty
                        // answer list.
                        if ("a".equals(daAn.toLowerCase())) {
                            for (int i = 0; i < 4; i++) {
                                // Each pass builds one option. The passes run in letter order, so
                                // answers.get(0) through answers.get(3) line up with options A
                                // through D.
                                AnswerEntity answer = new AnswerEntity();
                                // Only the pass whose index matches the letter is flagged. For
                                // daAn "a", i = 0 gives true and i = 1, 2 and 3 give false, so
                                // exactly one of the four answers is correct.
                                if (i == 0) {
                                    answer.setCorrect(true);
                                } else {
                                    answer.setCorrect(false);
                                }

                                // Maps the loop index to its option column: 0 to xuanA, 1 to
                                // xuanB, 2 to xuanC, 3 to xuanD. A NULL option column is passed on
                                // as a null content string.
                                switch (i) {
                                    case 0:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                                        break;
                                    case 1:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                                        break;
                                    case 2:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                                        break;
                                    case 3:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                                        break;
                                }
                                answers.add(answer);

                            }
                        } else if ("b".equals(daAn.toLowerCase())) {
                            // Same four-option loop as the "a" branch, with the flag moved to i ==
                            // 1. daAn "B" gives xuanA false, xuanB true, xuanC false and xuanD
                            // false.
                            for (int i = 0; i < 4; i++) {
                                AnswerEntity answer = new AnswerEntity();
                                if (i == 1) {
                                    answer.setCorrect(true);
                                } else {
                                    answer.setCorrect(false);
                                }

                                switch (i) {
                                    case 0:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                                        break;
                                    case 1:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                                        break;
                                    case 2:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                                        break;
                                    case 3:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                                        break;
                                }
                                answers.add(answer);

                            }

                        } else if ("c".equals(daAn.toLowerCase())) {
                            // Flag on i == 2, so daAn "c" yields A false, B false, C true and D
                            // false.
                            for (int i = 0; i < 4; i++) {
                                AnswerEntity answer = new AnswerEntity();
                                if (i == 2) {
                                    answer.setCorrect(true);
                                } else {
                                    answer.setCorrect(false);
                                }

                                switch (i) {
                                    case 0:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                                        break;
                                    case 1:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                                        break;
                                    case 2:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                                        break;
                                    case 3:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                                        break;
                                }
                                answers.add(answer);

                            }

                        }

                        // Starts a fresh if instead of continuing the else-if chain. daAn can
                        // equal only one letter, so at most one of the four branches runs for any
                        // row, and "d" flags i == 3.
                        if ("d".equals(daAn.toLowerCase())) {
                            for (int i = 0; i < 4; i++) {
                                AnswerEntity answer = new AnswerEntity();
                                if (i == 3) {
                                    answer.setCorrect(true);
                                } else {
                                    answer.setCorrect(false);
                                }

                                switch (i) {
                                    case 0:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                                        break;
                                    case 1:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                                        break;
                                    case 2:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                                        break;
                                    case 3:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                                        break;
                                }
                                answers.add(answer);

                            }

                        }
                        // Set even when no branch matched. The entity then receives an empty list
                        // whenever daAn is non-null but is not one of the four letters.
                        sub.setAnswers(answers);

                        // Blob columns map to setters shifted by one: img1 to setImage, img2 to
                        // setImage1, and so on up to img6 to setImage5. A NULL or zero-length blob
                        // skips the setter, so that image is left as the entity already holds it.
                        if (bytes!=null&&bytes.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                            // Drawable.createFromStream decodes the bytes; "image" is only the
                            // source name handed to it. Each blob gets its own stream over its own
                            // array.
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage(drawable);
                        }


                        if (bytes1!=null&&bytes1.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes1);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage1(drawable);
                        }

                        if (bytes2!=null&&bytes2.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes2);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage2(drawable);
                        }

                        if (bytes3!=null&&bytes3.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes3);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage3(drawable);
                        }


                        if (bytes4!=null&&bytes4.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes4);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage4(drawable);
                        }

                        if (bytes5!=null&&bytes5.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes5);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage5(drawable);
                        }
                        // Appended inside the daAn check, in cursor order, which here is ascending
                        // tiHao.
                        subs.add(sub);
                    }




                }
            }
        } catch (Exception e) {
            // Logged and swallowed like the readers below, so subs is returned as it stands.
            Log.e("xxxxx", "error", e);
        } finally {
            // Runs after a normal finish and after a caught exception alike. The cursor is closed
            // before the database that produced it. Both are checked for null because either may
            // be missing when the helper or the query failed.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        // Returns null, the full list, or, if some row threw partway, the entities built before
        // that row.
        return subs;
    }

    /**
     * 按考点编号（不为空时）或套系编号读取单选题
     *
     * @return 题目列表，没有数据时返回 null
     */
    public List<SubjectEntity> findAllUsersByPosition(String position, String sub_cur, String kaodianid) {
        // A null sub-folder becomes "", so the folder string ends in "/" and the file sits one
        // level up. For currentPash_xxt "x", the parts "…/cpt/x/" and "x.db" join to …/cpt/x/x.db.
        // Any other value, including one with its own slashes, is used as given.
        sub_cur = sub_cur == null ? "" : sub_cur;
        List<SubjectEntity> subs = null;
        SQLiteDatabase db = null;
        // Same layout as findAllUsers, with the sub-folder taken from the argument instead of
        // SubjectAct.SUB.
        db = createDbFileOnSDCard(CommonSetting.SDCardDiretory + "cpt/" + CommonSetting.currentPash_xxt + "/" + sub_cur, CommonSetting.currentPash_xxt+".db");
        Cursor cursor = null;
        try {
            // A non-null kaodianid wins and position is then ignored; otherwise rows are matched
            // on taoXiBianHao. For position "3" with kaodianid null, the rows of series "3" come
            // back; for ("3", "k9") only rows with kaodianbianhao "k9". Both forms bind the value
            // as a string argument and order by tiHao. If the chosen value is null, binding it
            // throws IllegalArgumentException; the catch logs it and null is returned.
            cursor = kaodianid != null ? db.rawQuery("select * from ms where kaodianbianhao=? order by tiHao", new String[]{kaodianid})
                    : db.rawQuery("select * from ms where taoXiBianHao=? order by tiHao", new String[]{position});
            // No matching row leaves subs null, the same result a failure gives.
            if (cursor != null && cursor.getCount() > 0) {
                //创建存储题目对象的集合容器
                subs = new ArrayList<SubjectEntity>();

                //一次遍历获取数据库表中的每条数据到SubjectEntity中，然后保存在subs集合容器中
                while (cursor.moveToNext()) {
                    SubjectEntity sub = new SubjectEntity();
                    byte[] bytes = cursor.getBlob(cursor.getColumnIndex("img1"));
                    byte[] bytes1 = cursor.getBlob(cursor.getColumnIndex("img2"));
                    byte[] bytes2 = cursor.getBlob(cursor.getColumnIndex("img3"));
                    byte[] bytes3 = cursor.getBlob(cursor.getColumnIndex("img4"));
                    byte[] bytes4 = cursor.getBlob(cursor.getColumnIndex("img5"));
                    byte[] bytes5 = cursor.getBlob(cursor.getColumnIndex("img6"));

                    String daAn = cursor.getString(cursor.getColumnIndex("daAn"));
                    int tihao = cursor.getInt(cursor.getColumnIndex("tiHao"));
                    // Unlike findAllUsers, this reader also copies pingXi into the analysis of
                    // each entity.
                    sub.setAnalysis(cursor.getString(cursor.getColumnIndex("pingXi")));
                    sub.setIndex(tihao);
                    List<AnswerEntity> answers = new ArrayList<AnswerEntity>();
                    sub.setContent(cursor.getString(cursor.getColumnIndex("tiMu")));
                    // Writes each question text to the debug log under tag "xxttss", one line per
                    // row read, so large series produce many log lines.
                    Log.d("xxttss", cursor.getString(cursor.getColumnIndex("tiMu")));
                    // As in findAllUsers, a NULL daAn drops the whole row from the result, images
                    // and all.
                    if (daAn != null) {
                        // Exact single-letter match after lowercasing. An unmatched value keeps
                        // the question with an empty answer list.
                        if ("a".equals(daAn.toLowerCase())) {
                            for (int i = 0; i < 4; i++) {
                                AnswerEntity answer = new AnswerEntity();
                                if (i == 0) {
                                    answer.setCorrect(true);
                                } else {
                                    answer.setCorrect(false);
                                }

                                switch (i) {
                                    case 0:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                                        break;
                                    case 1:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                                        break;
                                    case 2:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                                        break;
                                    case 3:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                                        break;
                                }
                                answers.add(answer);

                            }
                        } else if ("b".equals(daAn.toLowerCase())) {
                            // Flag on i == 1 for daAn "b"; option order stays A to D.
                            for (int i = 0; i < 4; i++) {
                                AnswerEntity answer = new AnswerEntity();
                                if (i == 1) {
                                    answer.setCorrect(true);
                                } else {
                                    answer.setCorrect(false);
                                }

                                switch (i) {
                                    case 0:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                                        break;
                                    case 1:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                                        break;
                                    case 2:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                                        break;
                                    case 3:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                                        break;
                                }
                                answers.add(answer);

                            }

                        } else if ("c".equals(daAn.toLowerCase())) {
                            // Flag on i == 2 for daAn "c"; the other three options are false.
                            for (int i = 0; i < 4; i++) {
                                AnswerEntity answer = new AnswerEntity();
                                if (i == 2) {
                                    answer.setCorrect(true);
                                } else {
                                    answer.setCorrect(false);
                                }

                                switch (i) {
                                    case 0:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                                        break;
                                    case 1:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                                        break;
                                    case 2:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                                        break;
                                    case 3:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                                        break;
                                }
                                answers.add(answer);

                            }

                        }

                        // A separate if, but the letters are mutually exclusive, so at most one
                        // branch runs. "d" flags the fourth option, xuanD.
                        if ("d".equals(daAn.toLowerCase())) {
                            for (int i = 0; i < 4; i++) {
                                AnswerEntity answer = new AnswerEntity();
                                if (i == 3) {
                                    answer.setCorrect(true);
                                } else {
                                    answer.setCorrect(false);
                                }

                                switch (i) {
                                    case 0:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                                        break;
                                    case 1:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                                        break;
                                    case 2:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                                        break;
                                    case 3:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                                        break;
                                }
                                answers.add(answer);

                            }

                        }
                        // Assigned even when it is empty, as in findAllUsers.
                        sub.setAnswers(answers);

                        // Same shifted mapping as findAllUsers: img1 to setImage through img6 to
                        // setImage5. Each is skipped when NULL or zero bytes long.
                        if (bytes != null && bytes.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage(drawable);
                        }


                        if (bytes1 != null && bytes1.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes1);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage1(drawable);
                        }

                        if (bytes2 != null && bytes2.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes2);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage2(drawable);
                        }

                        if (bytes3 != null && bytes3.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes3);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage3(drawable);
                        }

                        if (bytes4 != null && bytes4.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes4);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage4(drawable);
                        }


                        if (bytes5 != null && bytes5.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes5);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage5(drawable);
                        }
                        // Kept only for rows with a non-NULL daAn, in ascending tiHao.
                        subs.add(sub);


                    }
                }
            }
        }catch (Exception e){
            // Logs under tag "xxxxx" and falls through to the finally. subs is returned as it
            // stands, null or partial.
            Log.e("xxxxx", "error",e);
        }
        finally {
            // Cursor first, then database. The null checks cover a failed query and a null handle
            // from the helper.
            if (cursor!=null){
                cursor.close();
            }
            if (db!=null){
                db.close();
            }
        }

        return subs;
    }


    /**
     * 按考点编号（不为空时）或套系编号读取考点题库中的单选题
     *
     * @return 题目列表，没有数据时返回 null
     */
    public List<SubjectEntity> findAllUsersByPosition3(String position, String sub_cur, String kaodianid) {
        // Same null handling as findAllUsersByPosition: null becomes "" and the file moves up into
        // the bank folder.
        sub_cur = sub_cur == null ? "" : sub_cur;
        List<SubjectEntity> subs = null;
        SQLiteDatabase db = null;
        // Differs from findAllUsersByPosition only in this path: both the folder and the file name
        // come from currentPash_kaodian. With "k" and sub_cur "s", the file is SDCardDiretory +
        // cpt/k/s/k.db.
        db = createDbFileOnSDCard(CommonSetting.SDCardDiretory + "cpt/" + CommonSetting.currentPash_kaodian + "/" + sub_cur, CommonSetting.currentPash_kaodian+".db");
        Cursor cursor = null;
        try {
            // Same choice of filter: a non-null kaodianid matches kaodianbianhao, otherwise
            // position matches taoXiBianHao. Either way rows are ordered by tiHao, and a null
            // bound value ends in the catch.
            cursor = kaodianid != null ? db.rawQuery("select * from ms where kaodianbianhao=? order by tiHao", new String[]{kaodianid})
                    : db.rawQuery("select * from ms where taoXiBianHao=? order by tiHao", new String[]{position});
            if (cursor != null && cursor.getCount() > 0) {
                //创建存储题目对象的集合容器
                subs = new ArrayList<SubjectEntity>();

                //一次遍历获取数据库表中的每条数据到SubjectEntity中，然后保存在subs集合容器中
                while (cursor.moveToNext()) {
                    SubjectEntity sub = new SubjectEntity();
                    byte[] bytes = cursor.getBlob(cursor.getColumnIndex("img1"));
                    byte[] bytes1 = cursor.getBlob(cursor.getColumnIndex("img2"));
                    byte[] bytes2 = cursor.getBlob(cursor.getColumnIndex("img3"));
                    byte[] bytes3 = cursor.getBlob(cursor.getColumnIndex("img4"));
                    byte[] bytes4 = cursor.getBlob(cursor.getColumnIndex("img5"));
                    byte[] bytes5 = cursor.getBlob(cursor.getColumnIndex("img6"));

                    String daAn = cursor.getString(cursor.getColumnIndex("daAn"));
                    int tihao = cursor.getInt(cursor.getColumnIndex("tiHao"));
                    // pingXi goes into the analysis before the daAn check, but the entity is
                    // dropped anyway if daAn turns out NULL.
                    sub.setAnalysis(cursor.getString(cursor.getColumnIndex("pingXi")));
                    sub.setIndex(tihao);
                    List<AnswerEntity> answers = new ArrayList<AnswerEntity>();
                    sub.setContent(cursor.getString(cursor.getColumnIndex("tiMu")));
                    // Debug log of each question text under "xxttss", as in
                    // findAllUsersByPosition.
                    Log.d("xxttss", cursor.getString(cursor.getColumnIndex("tiMu")));
                    // A NULL daAn skips answers, images and the list entry for that row.
                    if (daAn != null) {
                        // Four options A to D, one of them flagged by an exact, case-insensitive
                        // letter. daAn "C" marks only xuanC, while "AC" matches no branch and
                        // leaves the answer list empty.
                        if ("a".equals(daAn.toLowerCase())) {
                            for (int i = 0; i < 4; i++) {
                                AnswerEntity answer = new AnswerEntity();
                                if (i == 0) {
                                    answer.setCorrect(true);
                                } else {
                                    answer.setCorrect(false);
                                }

                                switch (i) {
                                    case 0:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                                        break;
                                    case 1:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                                        break;
                                    case 2:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                                        break;
                                    case 3:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                                        break;
                                }
                                answers.add(answer);

                            }
                        } else if ("b".equals(daAn.toLowerCase())) {
                            for (int i = 0; i < 4; i++) {
                                AnswerEntity answer = new AnswerEntity();
                                if (i == 1) {
                                    answer.setCorrect(true);
                                } else {
                                    answer.setCorrect(false);
                                }

                                switch (i) {
                                    case 0:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                                        break;
                                    case 1:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                                        break;
                                    case 2:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                                        break;
                                    case 3:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                                        break;
                                }
                                answers.add(answer);

                            }

                        } else if ("c".equals(daAn.toLowerCase())) {
                            for (int i = 0; i < 4; i++) {
                                AnswerEntity answer = new AnswerEntity();
                                if (i == 2) {
                                    answer.setCorrect(true);
                                } else {
                                    answer.setCorrect(false);
                                }

                                switch (i) {
                                    case 0:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                                        break;
                                    case 1:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                                        break;
                                    case 2:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                                        break;
                                    case 3:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                                        break;
                                }
                                answers.add(answer);

                            }

                        }

                        // Mutually exclusive with the chain above even though it is a separate if.
                        if ("d".equals(daAn.toLowerCase())) {
                            for (int i = 0; i < 4; i++) {
                                AnswerEntity answer = new AnswerEntity();
                                if (i == 3) {
                                    answer.setCorrect(true);
                                } else {
                                    answer.setCorrect(false);
                                }

                                switch (i) {
                                    case 0:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                                        break;
                                    case 1:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                                        break;
                                    case 2:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                                        break;
                                    case 3:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                                        break;
                                }
                                answers.add(answer);

                            }

                        }
                        // Assigned whether or not a branch matched.
                        sub.setAnswers(answers);

                        // img1 through img6 go to setImage through setImage5; NULL or empty blobs
                        // are skipped.
                        if (bytes != null && bytes.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage(drawable);
                        }


                        if (bytes1 != null && bytes1.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes1);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage1(drawable);
                        }

                        if (bytes2 != null && bytes2.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes2);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage2(drawable);
                        }

                        if (bytes3 != null && bytes3.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes3);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage3(drawable);
                        }

                        if (bytes4 != null && bytes4.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes4);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage4(drawable);
                        }


                        if (bytes5 != null && bytes5.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes5);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage5(drawable);
                        }
                        // Added in ascending tiHao order.
                        subs.add(sub);


                    }
                }
            }
        }catch (Exception e){
            // Logged and swallowed; the finally still closes both handles.
            Log.e("xxxxx", "error",e);
        }
        finally {
            if (cursor!=null){
                cursor.close();
            }
            if (db!=null){
                db.close();
            }
        }

        return subs;
    }

    /**
     * 按套系编号读取多选题
     *
     * @return 题目列表，数据库不存在或没有数据时返回 null
     */
    public List<SubjectEntity> findAllUsersByPosition2(String position, String sub) {
        // A null sub-folder becomes "", placing the file directly in the bank folder, for example
        // …/cpt/x/x.db.
        sub = sub == null ? "" : sub;
        List<SubjectEntity> subs = null;
        SQLiteDatabase db = null;
        // Built from currentPash_xxt like findAllUsersByPosition. Given the same sub-folder, the
        // single-choice and multiple-choice readers open the same file and differ only in table.
        db = createDbFileOnSDCard(CommonSetting.SDCardDiretory + "cpt/" + CommonSetting.currentPash_xxt + "/" + sub, CommonSetting.currentPash_xxt+".db");
        // createDbFileOnSDCard returns null when the file cannot be made, such as in a missing
        // folder. The method then gives up with null before querying.
        if (db == null) return null;
        Cursor cursor = null;
        try {
            // Only the series number filters here; there is no kaodian variant for more_select. A
            // null position throws on binding, the catch logs it and cursor stays null, so the
            // else branch closes the database.
            cursor = db.rawQuery("select * from more_select where taoXiBianHao=? order by tiHao", new String[]{position});
        } catch (Exception e) {
            // A file without the table, such as an empty one, throws here. The else below closes
            // the database.
            Log.e("xxxxx", "error", e);
        }
        // Entered only when rawQuery produced a cursor. This inner try covers row reading, and its
        // own finally closes both handles.
        if (cursor != null) {
            try {
                // Zero rows leave subs null; the finally below still closes both handles.
                if (cursor.getCount() > 0) {
                    //创建存储题目对象的集合容器
                    subs = new ArrayList<SubjectEntity>();

                    //一次遍历获取数据库表中的每条数据到SubjectEntity中，然后保存在subs集合容器中
                    while (cursor.moveToNext()) {
                        SubjectEntity sub1 = new SubjectEntity();
                        byte[] bytes = cursor.getBlob(cursor.getColumnIndex("img1"));
                        byte[] bytes1 = cursor.getBlob(cursor.getColumnIndex("img2"));
                        byte[] bytes2 = cursor.getBlob(cursor.getColumnIndex("img3"));
                        byte[] bytes3 = cursor.getBlob(cursor.getColumnIndex("img4"));
                        byte[] bytes4 = cursor.getBlob(cursor.getColumnIndex("img5"));
                        byte[] bytes5 = cursor.getBlob(cursor.getColumnIndex("img6"));
                        // Here daAn is read as a set of letters rather than a single letter.
                        String daAn = cursor.getString(cursor.getColumnIndex("daAn"));
                        int tihao = cursor.getInt(cursor.getColumnIndex("tiHao"));
                        sub1.setAnalysis(cursor.getString(cursor.getColumnIndex("pingXi")));
                        sub1.setIndex(tihao);
                        List<AnswerEntity> answers = new ArrayList<AnswerEntity>();
                        sub1.setContent(cursor.getString(cursor.getColumnIndex("tiMu")));
                        // A NULL daAn drops the row: answers, images and subs.add all sit inside
                        // this block.
                        if (daAn != null) {

                            // Multiple-choice rule: each letter a to e is tested on its own with
                            // contains, so every kept row gets five answers in order A to E. For
                            // daAn "ACE": A true, B false, C true, D false, E true. Repeats, order
                            // and other characters make no difference, so "ca", "A,C" and "aac"
                            // all mark A and C. A value with none of the letters yields five false
                            // answers.
                            if (daAn.toLowerCase().contains("a")) {
                                AnswerEntity answer = new AnswerEntity();
                                answer.setCorrect(true);
                                answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                                answers.add(answer);
                            } else {
                                AnswerEntity answer = new AnswerEntity();
                                answer.setCorrect(false);
                                answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                                answers.add(answer);
                            }
                            if (daAn.toLowerCase().contains("b")) {
                                AnswerEntity answer = new AnswerEntity();
                                answer.setCorrect(true);
                                answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                                answers.add(answer);
                            } else {
                                AnswerEntity answer = new AnswerEntity();
                                answer.setCorrect(false);
                                answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                                answers.add(answer);
                            }
                            if (daAn.toLowerCase().contains("c")) {
                                AnswerEntity answer = new AnswerEntity();
                                answer.setCorrect(true);
                                answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                                answers.add(answer);
                            } else {
                                AnswerEntity answer = new AnswerEntity();
                                answer.setCorrect(false);
                                answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                                answers.add(answer);
                            }
                            if (daAn.toLowerCase().contains("d")) {
                                AnswerEntity answer = new AnswerEntity();
                                answer.setCorrect(true);
                                answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                                answers.add(answer);
                            } else {
                                AnswerEntity answer = new AnswerEntity();
                                answer.setCorrect(false);
                                answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                                answers.add(answer);
                            }

                            // Reads the fifth option, xuanE, a column the ms readers never read.
                            if (daAn.toLowerCase().contains("e")) {
                                AnswerEntity answer = new AnswerEntity();
                                answer.setCorrect(true);
                                answer.setContent(cursor.getString(cursor.getColumnIndex("xuanE")));
                                answers.add(answer);
                            } else {
                                AnswerEntity answer = new AnswerEntity();
                                answer.setCorrect(false);
                                answer.setContent(cursor.getString(cursor.getColumnIndex("xuanE")));
                                answers.add(answer);
                            }
                            // Five entries at this point, whatever daAn held.
                            sub1.setAnswers(answers);

                            // img1 through img6 map to setImage through setImage5, skipping NULL
                            // or zero-length blobs.
                            if (bytes != null && bytes.length != 0) {
                                ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                                Drawable drawable = Drawable.createFromStream(inputStream, "image");
                                sub1.setImage(drawable);
                            }


                            if (bytes1 != null && bytes1.length != 0) {
                                ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes1);
                                Drawable drawable = Drawable.createFromStream(inputStream, "image");
                                sub1.setImage1(drawable);
                            }

                            if (bytes2 != null && bytes2.length != 0) {
                                ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes2);
                                Drawable drawable = Drawable.createFromStream(inputStream, "image");
                                sub1.setImage2(drawable);
                            }

                            if (bytes3 != null && bytes3.length != 0) {
                                ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes3);
                                Drawable drawable = Drawable.createFromStream(inputStream, "image");
                                sub1.setImage3(drawable);
                            }

                            if (bytes4 != null && bytes4.length != 0) {
                                ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes4);
                                Drawable drawable = Drawable.createFromStream(inputStream, "image");
                                sub1.setImage4(drawable);
                            }


                            if (bytes5 != null && bytes5.length != 0) {
                                ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes5);
                                Drawable drawable = Drawable.createFromStream(inputStream, "image");
                                sub1.setImage5(drawable);
                            }
                            // Kept in ascending tiHao order.
                            subs.add(sub1);
                        }
                    }
                }
            } catch (Exception e) {
                // An error while reading rows is logged; subs keeps the entities already added.
                Log.e("xxxxx", "error", e);
            } finally {
                // Closes the cursor, then the database, on both the normal and the failing path of
                // row reading.
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        } else {
            // Reached when rawQuery failed or returned null, and the database is still closed.
            db.close();
        }

        return subs;
    }

    /**
     * 判断单选题表中是否存在指定套系编号的题目
     *
     * @return 存在时返回 true
     */
    public synchronized boolean findAllUsersByNum(String number, String file_pash, String sub) {
        // A null sub-folder becomes "", as in the series readers.
        sub = sub == null ? "" : sub;
        // synchronized on this instance: two calls through the same object run one after another,
        // each opening and closing its own connection.
        Cursor cursor = null;
        SQLiteDatabase db = null;
        // The bank comes from file_pash, used for both folder and file name, not from
        // CommonSetting. file_pash "b" with sub "s" opens …/cpt/b/s/b.db.
        db = createDbFileOnSDCard(CommonSetting.SDCardDiretory + "cpt/" + file_pash + "/" + sub, file_pash+".db");
        try {
            // Only taoXiBianHao is projected because the result depends on the row count alone,
            // not on any value.
            cursor = db.query("ms", new String[]{"taoXiBianHao"}, "taoXiBianHao=?", new String[]{number}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Returning from inside the try still runs the finally, so cursor and database are
                // closed before true reaches the caller.
                return true;
            }
        } catch (Exception e) {
            // Any failure gives false, the same as no match: a null handle from the helper, a file
            // without table ms, or a null number that cannot be bound.
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        // Reached when the query succeeded but matched no row.
        return false;
    }

    /**
     * 判断多选题表中是否存在指定套系编号的题目
     *
     * @return 存在时返回 true
     */
    public synchronized boolean findAllUsersByNum2(String number, String file_pash, String sub) {
        // Same null-to-"" step as findAllUsersByNum.
        sub = sub == null ? "" : sub;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        // Same path rule: file_pash names both the folder and the .db file.
        db = createDbFileOnSDCard(CommonSetting.SDCardDiretory + "cpt/" + file_pash + "/" + sub, file_pash+".db");
        try {
            // Same existence check as findAllUsersByNum on table more_select. A file holding only
            // ms makes this query throw, and the catch turns that into false.
            cursor = db.query("more_select", new String[]{"taoXiBianHao"}, "taoXiBianHao=?", new String[]{number}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return false;
    }


    /**
     * Opens the SQLite file <filePash>/<dbfilename> with openOrCreateDatabase. A missing file is
     * created empty and opened, so a query on it finds no table and throws; the readers catch
     * that. If createNewFile returns false because the file appeared in between, the file is
     * opened. An IOException, such as one from a missing parent folder, yields null. The parent
     * folder is never created here.
     */
    private SQLiteDatabase createDbFileOnSDCard(String filePash, String dbfilename) {
        // Logs only the file name, not the folder, at debug level, once for each open.
        Log.d("dblog", "dbfilename====>" + dbfilename);
        // File(parent, child) inserts a separator when needed and drops a trailing one on the
        // parent, so "/m/cpt/x/" and "x.db" give /m/cpt/x/x.db.
        File dbfile = new File(filePash, dbfilename);
        // exists() is also true for a directory of that name, which then goes straight to the open
        // call in the else branch.
        if (!dbfile.exists()) {
            try {
                // Either this call created the file or it appeared in between: both are opened.
                dbfile.createNewFile();
                // Opens read-write with the default cursor factory. Each call returns a new
                // connection that the caller owns and must close; the public methods close it in
                // finally blocks, and findAllUsersByPosition2 also in an else branch.
                return SQLiteDatabase.openOrCreateDatabase(dbfile, null);
            } catch (IOException e) {
            }
            // Reached only after an IOException, which is dropped without logging, so callers just
            // see null.
            return null;
        } else {
            // Exceptions from openOrCreateDatabase are not caught here. Every caller invokes this
            // helper before its own try, so such an exception leaves the public method.
            return SQLiteDatabase.openOrCreateDatabase(dbfile, null);
        }
    }


    /**
     * Sets isWrong to "1" on every ms row matching both tiHao and series number, in the file under
     * SclectTiku.SUB. The count of changed rows is discarded, so zero matches, a missing table and
     * success all look the same to the caller. Not synchronized, unlike the isWrong list readers.
     */
    public void updateWrong(String tihao, String seriesNum) {
        // The sub-folder comes from SclectTiku.SUB, not SubjectAct.SUB as in findAllUsers. The
        // isWrong readers read this file back when the subid they are given equals SclectTiku.SUB.
        SQLiteDatabase db = createDbFileOnSDCard(CommonSetting.SDCardDiretory + "cpt/"+CommonSetting.currentPash_xxt+"/"+SclectTiku.SUB, CommonSetting.currentPash_xxt+".db");
        ContentValues values = new ContentValues();
        // Stored through ContentValues as the string "1". The isWrong readers find these rows when
        // passed "1" as number.
        values.put("isWrong", "1");
        try {
            // Both keys are bound as strings; a null in either throws IllegalArgumentException on
            // binding, which the catch logs. Several rows sharing both keys are all flagged, and a
            // null handle from the helper also ends in the catch.
            db.update("ms", values, "tiHao=? and taoXiBianHao=?", new String[]{tihao, seriesNum});
        } catch (Exception e) {
            // A missing file or table holds no row to flag.
            Log.e("xxxxx", "error", e);
        } finally {
            // Closes the handle even after a failed update; the null check covers a helper that
            // returned null.
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Same as updateWrong on table more_select in the same file, matching on the same tiHao and
     * series number.
     */
    public void updateWrong2(String tihao, String seriesNum) {
        // Same folder rule as updateWrong, built from SclectTiku.SUB.
        SQLiteDatabase db = createDbFileOnSDCard(CommonSetting.SDCardDiretory + "cpt/"+CommonSetting.currentPash_xxt+"/"+SclectTiku.SUB, CommonSetting.currentPash_xxt+".db");
        ContentValues values = new ContentValues();
        values.put("isWrong", "1");
        try {
            // A file with no more_select table makes this throw; the catch logs it and nothing
            // changes.
            db.update("more_select", values, "tiHao=? and taoXiBianHao=?", new String[]{tihao, seriesNum});
        } catch (Exception e) {
            // A missing file or table holds no row to flag.
            Log.e("xxxxx", "error", e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Returns true when ms has at least one row whose isWrong equals number. The file is
     * …cpt/<currentPash_xxt>/<subid>/<currentPash_xxt>.db, the one updateWrong writes and
     * findAllUsersWrong reads. For example, currentPash_xxt "x" and subid "s/" give …cpt/x/s/x.db.
     */
    public boolean findAllUsersByWrong(String number, String subid) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        // subid is concatenated as given, without the null-to-"" step of the series readers. A
        // null subid therefore yields a folder literally named "null", for example
        // …/cpt/x/null/x.db.
        db = createDbFileOnSDCard(CommonSetting.SDCardDiretory + "cpt/"+CommonSetting.currentPash_xxt+"/"+subid, CommonSetting.currentPash_xxt+".db");
        try {
            // number is compared with isWrong. Only whether any row exists matters, so a single
            // projected column is enough.
            cursor = db.query("ms", new String[]{"taoXiBianHao"}, "isWrong=?", new String[]{number}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            // A failed open, a missing table or a null number all return false, after the finally
            // has closed the handles.
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return false;
    }

    /**
     * Same check as findAllUsersByWrong, on table more_select, in the same file.
     */
    public boolean findAllUsersByWrong2(String number, String subid) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        // Same folder rule as findAllUsersByWrong, including the "null" folder for a null subid.
        db = createDbFileOnSDCard(CommonSetting.SDCardDiretory + "cpt/"+CommonSetting.currentPash_xxt+"/"+subid, CommonSetting.currentPash_xxt+".db");
        try {
            // ms and more_select share this file, so the two checks differ only in the table they
            // count.
            cursor = db.query("more_select", new String[]{"taoXiBianHao"}, "isWrong=?", new String[]{number}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            // Failures read as false, the same as no flagged row.
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return false;
    }

    /**
     * Reads the more_select rows whose isWrong equals number, such as those flagged by
     * updateWrong2 when number is "1", into multiple-choice entities with five options. Any
     * exception is swallowed without logging: null means no match or an early failure, and a
     * shorter list can mean a failure partway. synchronized on this instance.
     */
    public synchronized List<SubjectEntity> findAllUsersWrong2(String number,String subId) {
        List<SubjectEntity> subs = null;
        SQLiteDatabase db = null;
        // Same path as findAllUsersByWrong2; subId is used as given, so null becomes a "null"
        // folder.
        db = createDbFileOnSDCard(CommonSetting.SDCardDiretory + "cpt/"+CommonSetting.currentPash_xxt+"/"+subId, CommonSetting.currentPash_xxt+".db");
        Cursor cursor = null;
        try {
            // The projection names every column the loop reads, xuanE included. A column dropped
            // from it would make getColumnIndex return -1 for that name. No orderBy is passed, so
            // rows arrive in the order SQLite yields, not sorted by tiHao.
            cursor = db.query("more_select", new String[]{"taoXiBianHao", "daAn", "img1", "img2", "img3", "img4", "img5", "img6",
                    "tiMu", "xuanA", "xuanB", "xuanC", "xuanD","xuanE", "tiHao", "pingXi"}, "isWrong=?", new String[]{number}, null, null, null);


            // No row leaves null as the result.
            if (cursor != null && cursor.getCount() > 0) {

                //创建存储题目对象的集合容器
                subs = new ArrayList<SubjectEntity>();

                //一次遍历获取数据库表中的每条数据到SubjectEntity中，然后保存在subs集合容器中
                while (cursor.moveToNext()) {
                    SubjectEntity sub1 = new SubjectEntity();
                    byte[] bytes = cursor.getBlob(cursor.getColumnIndex("img1"));
                    byte[] bytes1 = cursor.getBlob(cursor.getColumnIndex("img2"));
                    byte[] bytes2 = cursor.getBlob(cursor.getColumnIndex("img3"));
                    byte[] bytes3 = cursor.getBlob(cursor.getColumnIndex("img4"));
                    byte[] bytes4 = cursor.getBlob(cursor.getColumnIndex("img5"));
                    byte[] bytes5 = cursor.getBlob(cursor.getColumnIndex("img6"));
                    String daAn = cursor.getString(cursor.getColumnIndex("daAn"));
                    int tihao = cursor.getInt(cursor.getColumnIndex("tiHao"));
                    // Analysis comes from pingXi for each kept row.
                    sub1.setAnalysis(cursor.getString(cursor.getColumnIndex("pingXi")));

                    sub1.setIndex(tihao);
                    List<AnswerEntity> answers = new ArrayList<AnswerEntity>();
                    sub1.setContent(cursor.getString(cursor.getColumnIndex("tiMu")));
                    // A NULL daAn drops the row entirely.
                    if (daAn != null) {
                        // Letter-set rule as in findAllUsersByPosition2. daAn "bd" flags xuanB and
                        // xuanD and leaves the other three false, giving five answers in order A
                        // to E.
                        if (daAn.toLowerCase().contains("a")) {
                            AnswerEntity answer = new AnswerEntity();
                            answer.setCorrect(true);
                            answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                            answers.add(answer);
                        } else {
                            AnswerEntity answer = new AnswerEntity();
                            answer.setCorrect(false);
                            answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                            answers.add(answer);
                        }
                        if (daAn.toLowerCase().contains("b")) {
                            AnswerEntity answer = new AnswerEntity();
                            answer.setCorrect(true);
                            answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                            answers.add(answer);
                        } else {
                            AnswerEntity answer = new AnswerEntity();
                            answer.setCorrect(false);
                            answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                            answers.add(answer);
                        }

                        if (daAn.toLowerCase().contains("c")) {
                            AnswerEntity answer = new AnswerEntity();
                            answer.setCorrect(true);
                            answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                            answers.add(answer);
                        } else {
                            AnswerEntity answer = new AnswerEntity();
                            answer.setCorrect(false);
                            answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                            answers.add(answer);
                        }
                        if (daAn.toLowerCase().contains("d")) {
                            AnswerEntity answer = new AnswerEntity();
                            answer.setCorrect(true);
                            answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                            answers.add(answer);
                        } else {
                            AnswerEntity answer = new AnswerEntity();
                            answer.setCorrect(false);
                            answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                            answers.add(answer);
                        }

                        // The fifth option is always added, flagged only when daAn contains e.
                        if (daAn.toLowerCase().contains("e")) {
                            AnswerEntity answer = new AnswerEntity();
                            answer.setCorrect(true);
                            answer.setContent(cursor.getString(cursor.getColumnIndex("xuanE")));
                            answers.add(answer);
                        } else {
                            AnswerEntity answer = new AnswerEntity();
                            answer.setCorrect(false);
                            answer.setContent(cursor.getString(cursor.getColumnIndex("xuanE")));
                            answers.add(answer);
                        }

                        // Five answers at this point for every kept row.
                        sub1.setAnswers(answers);

                        // img1 through img6 go to setImage through setImage5; NULL or zero-length
                        // blobs are skipped.
                        if (bytes != null && bytes.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub1.setImage(drawable);
                        }


                        if (bytes1 != null && bytes1.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes1);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub1.setImage1(drawable);
                        }

                        if (bytes2 != null && bytes2.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes2);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub1.setImage2(drawable);
                        }

                        if (bytes3 != null && bytes3.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes3);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub1.setImage3(drawable);
                        }

                        if (bytes4 != null && bytes4.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes4);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub1.setImage4(drawable);
                        }


                        if (bytes5 != null && bytes5.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes5);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub1.setImage5(drawable);
                        }

                        // Order follows the cursor, not tiHao.
                        subs.add(sub1);
                    }
                }


            }

        } catch (Exception e) {

        } finally {
            // Closes both handles even after the silent catch.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }


        // Returns null, the full list, or the rows built before a failure; the empty catch leaves
        // no log of which.
        return subs;
    }


    /**
     * Reads the ms rows whose isWrong equals number, such as those updateWrong flags with "1",
     * into single-choice entities with four options. Failures are swallowed without logging, and
     * rows come back in SQLite's order because no orderBy is given. synchronized on this instance.
     */
    public synchronized List<SubjectEntity> findAllUsersWrong(String number,String subId) {
        List<SubjectEntity> subs = null;
        SQLiteDatabase db = null;
        // subId is concatenated as given; null yields a "null" folder.
        db = createDbFileOnSDCard(CommonSetting.SDCardDiretory + "cpt/"+CommonSetting.currentPash_xxt+"/"+subId, CommonSetting.currentPash_xxt+".db");
        Cursor cursor = null;
        try {
            // The projection lists the columns the loop reads and has no xuanE, since these rows
            // carry four options. Each column read below must stay in this list.
            cursor = db.query("ms", new String[]{"taoXiBianHao", "daAn", "img1", "img2", "img3", "img4", "img5", "img6",
                    "tiMu", "xuanA", "xuanB", "xuanC", "xuanD", "tiHao", "pingXi"}, "isWrong=?", new String[]{number}, null, null, null);


            // Zero flagged rows leave subs null.
            if (cursor != null && cursor.getCount() > 0) {

                //创建存储题目对象的集合容器
                subs = new ArrayList<SubjectEntity>();

                //一次遍历获取数据库表中的每条数据到SubjectEntity中，然后保存在subs集合容器中
                while (cursor.moveToNext()) {
                    SubjectEntity sub1 = new SubjectEntity();
                    byte[] bytes = cursor.getBlob(cursor.getColumnIndex("img1"));
                    byte[] bytes1 = cursor.getBlob(cursor.getColumnIndex("img2"));
                    byte[] bytes2 = cursor.getBlob(cursor.getColumnIndex("img3"));
                    byte[] bytes3 = cursor.getBlob(cursor.getColumnIndex("img4"));
                    byte[] bytes4 = cursor.getBlob(cursor.getColumnIndex("img5"));
                    byte[] bytes5 = cursor.getBlob(cursor.getColumnIndex("img6"));
                    String daAn = cursor.getString(cursor.getColumnIndex("daAn"));
                    int tihao = cursor.getInt(cursor.getColumnIndex("tiHao"));
                    // pingXi becomes the analysis, as in the series readers.
                    sub1.setAnalysis(cursor.getString(cursor.getColumnIndex("pingXi")));

                    sub1.setIndex(tihao);
                    List<AnswerEntity> answers = new ArrayList<AnswerEntity>();
                    sub1.setContent(cursor.getString(cursor.getColumnIndex("tiMu")));
                    // A NULL daAn drops the row.
                    if (daAn != null) {
                        // Exact single letter, case-insensitive. "b" flags xuanB and leaves the
                        // rest false; an unmatched value keeps the question with no answers.
                        if ("a".equals(daAn.toLowerCase())) {
                            for (int i = 0; i < 4; i++) {
                                AnswerEntity answer = new AnswerEntity();
                                if (i == 0) {
                                    answer.setCorrect(true);
                                } else {
                                    answer.setCorrect(false);
                                }

                                switch (i) {
                                    case 0:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                                        break;
                                    case 1:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                                        break;
                                    case 2:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                                        break;
                                    case 3:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                                        break;
                                }
                                answers.add(answer);

                            }
                        } else if ("b".equals(daAn.toLowerCase())) {
                            for (int i = 0; i < 4; i++) {
                                AnswerEntity answer = new AnswerEntity();
                                if (i == 1) {
                                    answer.setCorrect(true);
                                } else {
                                    answer.setCorrect(false);
                                }

                                switch (i) {
                                    case 0:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                                        break;
                                    case 1:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                                        break;
                                    case 2:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                                        break;
                                    case 3:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                                        break;
                                }
                                answers.add(answer);

                            }

                        } else if ("c".equals(daAn.toLowerCase())) {
                            for (int i = 0; i < 4; i++) {
                                AnswerEntity answer = new AnswerEntity();
                                if (i == 2) {
                                    answer.setCorrect(true);
                                } else {
                                    answer.setCorrect(false);
                                }

                                switch (i) {
                                    case 0:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                                        break;
                                    case 1:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                                        break;
                                    case 2:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                                        break;
                                    case 3:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                                        break;
                                }
                                answers.add(answer);

                            }

                        }

                        // A separate if, yet exclusive with the chain above, since daAn equals at
                        // most one letter.
                        if ("d".equals(daAn.toLowerCase())) {
                            for (int i = 0; i < 4; i++) {
                                AnswerEntity answer = new AnswerEntity();
                                if (i == 3) {
                                    answer.setCorrect(true);
                                } else {
                                    answer.setCorrect(false);
                                }

                                switch (i) {
                                    case 0:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                                        break;
                                    case 1:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                                        break;
                                    case 2:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                                        break;
                                    case 3:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                                        break;
                                }
                                answers.add(answer);

                            }

                        }
                        // Possibly empty, never null, for any kept row.
                        sub1.setAnswers(answers);

                        // Same shifted image mapping, img1 to setImage through img6 to setImage5.
                        if (bytes != null && bytes.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub1.setImage(drawable);
                        }


                        if (bytes1 != null && bytes1.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes1);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub1.setImage1(drawable);
                        }

                        if (bytes2 != null && bytes2.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes2);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub1.setImage2(drawable);
                        }

                        if (bytes3 != null && bytes3.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes3);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub1.setImage3(drawable);
                        }

                        if (bytes4 != null && bytes4.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes4);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub1.setImage4(drawable);
                        }


                        if (bytes5 != null && bytes5.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes5);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub1.setImage5(drawable);
                        }

                        // Cursor order, not tiHao order.
                        subs.add(sub1);
                    }
                }


            }

        } catch (Exception e) {

        } finally {
            // Closes both handles on every path.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }


        // Null, full list, or a partial list after a silent failure.
        return subs;
    }

    /**
     * Searches more_select for questions whose tiMu contains key and builds multiple-choice
     * entities with five options each. Exceptions are swallowed without logging, so null covers
     * both no match and failure. Unlike the isWrong list readers, this method is not synchronized.
     */
    public List<SubjectEntity> findAllUsersByKey2(String key, String subPath) {
        List<SubjectEntity> subs = null;
        // subPath is concatenated as given; null gives a "null" folder.
        SQLiteDatabase db = createDbFileOnSDCard(CommonSetting.SDCardDiretory + "cpt/"+CommonSetting.currentPash_xxt+"/"+subPath, CommonSetting.currentPash_xxt+".db");
        Cursor cursor = null;
        try {
            // key is wrapped as "%key%" and bound, so its text is not parsed as SQL, but % and _
            // inside it still act as LIKE wildcards: key "a_c" also matches "abc". SQLite LIKE
            // ignores case for ASCII letters by default. A null key becomes the pattern "%null%"
            // through string concatenation. No orderBy is given, so result order is SQLite's.
            cursor = db.query("more_select", new String[]{"taoXiBianHao", "daAn",
                            "tiMu", "xuanA", "xuanB", "xuanC", "xuanD","xuanE" , "tiHao", "pingXi", "img1", "img2", "img3", "img4", "img5", "img6"},
                    "tiMu like ?",
                    new String[]{"%" + key + "%"},
                    null, null, null);
            // No match leaves subs null, the same as a failure.
            if (cursor != null && cursor.getCount() > 0) {

                //创建存储题目对象的集合容器
                subs = new ArrayList<SubjectEntity>();

                //一次遍历获取数据库表中的每条数据到SubjectEntity中，然后保存在subs集合容器中
                while (cursor.moveToNext()) {
                    SubjectEntity sub = new SubjectEntity();
                    byte[] bytes = cursor.getBlob(cursor.getColumnIndex("img1"));
                    byte[] bytes1 = cursor.getBlob(cursor.getColumnIndex("img2"));
                    byte[] bytes2 = cursor.getBlob(cursor.getColumnIndex("img3"));
                    byte[] bytes3 = cursor.getBlob(cursor.getColumnIndex("img4"));
                    byte[] bytes4 = cursor.getBlob(cursor.getColumnIndex("img5"));
                    byte[] bytes5 = cursor.getBlob(cursor.getColumnIndex("img6"));
                    String daAn = cursor.getString(cursor.getColumnIndex("daAn"));
                    sub.setAnalysis(cursor.getString(cursor.getColumnIndex("pingXi")));
                    // tiHao is read after pingXi here. The order of reads does not matter, because
                    // every read looks its column up by name.
                    final int tihao = cursor.getInt(cursor.getColumnIndex("tiHao"));

                    sub.setIndex(tihao);
                    List<AnswerEntity> answers = new ArrayList<AnswerEntity>();
                    sub.setContent(cursor.getString(cursor.getColumnIndex("tiMu")));
                    // A NULL daAn drops the row.
                    if (daAn != null) {

                        // Letter-set rule: daAn "abe" gives A true, B true, C false, D false, E
                        // true.
                        if (daAn.toLowerCase().contains("a")) {
                            AnswerEntity answer = new AnswerEntity();
                            answer.setCorrect(true);
                            answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                            answers.add(answer);
                        } else {
                            AnswerEntity answer = new AnswerEntity();
                            answer.setCorrect(false);
                            answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                            answers.add(answer);
                        }
                        if (daAn.toLowerCase().contains("b")) {
                            AnswerEntity answer = new AnswerEntity();
                            answer.setCorrect(true);
                            answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                            answers.add(answer);
                        } else {
                            AnswerEntity answer = new AnswerEntity();
                            answer.setCorrect(false);
                            answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                            answers.add(answer);
                        }

                        if (daAn.toLowerCase().contains("c")) {
                            AnswerEntity answer = new AnswerEntity();
                            answer.setCorrect(true);
                            answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                            answers.add(answer);
                        } else {
                            AnswerEntity answer = new AnswerEntity();
                            answer.setCorrect(false);
                            answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                            answers.add(answer);
                        }
                        if (daAn.toLowerCase().contains("d")) {
                            AnswerEntity answer = new AnswerEntity();
                            answer.setCorrect(true);
                            answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                            answers.add(answer);
                        } else {
                            AnswerEntity answer = new AnswerEntity();
                            answer.setCorrect(false);
                            answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                            answers.add(answer);
                        }

                        if (daAn.toLowerCase().contains("e")) {
                            AnswerEntity answer = new AnswerEntity();
                            answer.setCorrect(true);
                            answer.setContent(cursor.getString(cursor.getColumnIndex("xuanE")));
                            answers.add(answer);
                        } else {
                            AnswerEntity answer = new AnswerEntity();
                            answer.setCorrect(false);
                            answer.setContent(cursor.getString(cursor.getColumnIndex("xuanE")));
                            answers.add(answer);
                        }

                        // Five answers for every kept row.
                        sub.setAnswers(answers);

                        // img1 through img6 map to setImage through setImage5, skipping NULL or
                        // empty blobs.
                        if (bytes != null && bytes.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage(drawable);
                        }


                        if (bytes1 != null && bytes1.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes1);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage1(drawable);
                        }

                        if (bytes2 != null && bytes2.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes2);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage2(drawable);
                        }

                        if (bytes3 != null && bytes3.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes3);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage3(drawable);
                        }

                        if (bytes4 != null && bytes4.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes4);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage4(drawable);
                        }


                        if (bytes5 != null && bytes5.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes5);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage5(drawable);
                        }
                        // Added in cursor order.
                        subs.add(sub);
                    }

                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        // Null, a full list, or a partial list after a silent failure.
        return subs;
    }

    /**
     * Same substring search as findAllUsersByKey2, run on ms, building four-option single-choice
     * entities. key is wrapped in % for LIKE, and failures are swallowed without logging.
     */
    public List<SubjectEntity> findAllUsersByKey(String key, String subPath) {
        List<SubjectEntity> subs = null;
        // subPath is used as given; null becomes a "null" folder.
        SQLiteDatabase db = createDbFileOnSDCard(CommonSetting.SDCardDiretory + "cpt/"+CommonSetting.currentPash_xxt+"/"+subPath, CommonSetting.currentPash_xxt+".db");
        Cursor cursor = null;
        try {
            // The projection has no xuanE because these rows carry four options. The same wildcard
            // and case rules as findAllUsersByKey2 apply, and result order is SQLite's.
            cursor = db.query("ms", new String[]{"taoXiBianHao", "daAn",
                            "tiMu", "xuanA", "xuanB", "xuanC", "xuanD", "tiHao", "pingXi", "img1", "img2", "img3", "img4", "img5", "img6"},
                    "tiMu like ?",
                    new String[]{"%" + key + "%"},
                    null, null, null);
            // No match leaves subs null.
            if (cursor != null && cursor.getCount() > 0) {

                //创建存储题目对象的集合容器
                subs = new ArrayList<SubjectEntity>();

                //一次遍历获取数据库表中的每条数据到SubjectEntity中，然后保存在subs集合容器中
                while (cursor.moveToNext()) {
                    SubjectEntity sub = new SubjectEntity();
                    byte[] bytes = cursor.getBlob(cursor.getColumnIndex("img1"));
                    byte[] bytes1 = cursor.getBlob(cursor.getColumnIndex("img2"));
                    byte[] bytes2 = cursor.getBlob(cursor.getColumnIndex("img3"));
                    byte[] bytes3 = cursor.getBlob(cursor.getColumnIndex("img4"));
                    byte[] bytes4 = cursor.getBlob(cursor.getColumnIndex("img5"));
                    byte[] bytes5 = cursor.getBlob(cursor.getColumnIndex("img6"));
                    String daAn = cursor.getString(cursor.getColumnIndex("daAn"));
                    sub.setAnalysis(cursor.getString(cursor.getColumnIndex("pingXi")));
                    final int tihao = cursor.getInt(cursor.getColumnIndex("tiHao"));

                    sub.setIndex(tihao);
                    List<AnswerEntity> answers = new ArrayList<AnswerEntity>();
                    sub.setContent(cursor.getString(cursor.getColumnIndex("tiMu")));
                    // A NULL daAn drops the row, answers and images included.
                    if (daAn != null) {
                        // Exact single letter after lowercasing. daAn "a" flags xuanA only; values
                        // like "ab" keep the question with no answers.
                        if ("a".equals(daAn.toLowerCase())) {
                            for (int i = 0; i < 4; i++) {
                                AnswerEntity answer = new AnswerEntity();
                                if (i == 0) {
                                    answer.setCorrect(true);
                                } else {
                                    answer.setCorrect(false);
                                }

                                switch (i) {
                                    case 0:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                                        break;
                                    case 1:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                                        break;
                                    case 2:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                                        break;
                                    case 3:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                                        break;
                                }
                                answers.add(answer);

                            }
                        } else if ("b".equals(daAn.toLowerCase())) {
                            for (int i = 0; i < 4; i++) {
                                AnswerEntity answer = new AnswerEntity();
                                if (i == 1) {
                                    answer.setCorrect(true);
                                } else {
                                    answer.setCorrect(false);
                                }

                                switch (i) {
                                    case 0:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                                        break;
                                    case 1:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                                        break;
                                    case 2:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                                        break;
                                    case 3:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                                        break;
                                }
                                answers.add(answer);

                            }

                        } else if ("c".equals(daAn.toLowerCase())) {
                            for (int i = 0; i < 4; i++) {
                                AnswerEntity answer = new AnswerEntity();
                                if (i == 2) {
                                    answer.setCorrect(true);
                                } else {
                                    answer.setCorrect(false);
                                }

                                switch (i) {
                                    case 0:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                                        break;
                                    case 1:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                                        break;
                                    case 2:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                                        break;
                                    case 3:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                                        break;
                                }
                                answers.add(answer);

                            }

                        }

                        // A separate if, but exclusive with the chain above; "d" flags xuanD.
                        if ("d".equals(daAn.toLowerCase())) {
                            for (int i = 0; i < 4; i++) {
                                AnswerEntity answer = new AnswerEntity();
                                if (i == 3) {
                                    answer.setCorrect(true);
                                } else {
                                    answer.setCorrect(false);
                                }

                                switch (i) {
                                    case 0:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanA")));
                                        break;
                                    case 1:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanB")));
                                        break;
                                    case 2:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanC")));
                                        break;
                                    case 3:
                                        answer.setContent(cursor.getString(cursor.getColumnIndex("xuanD")));
                                        break;
                                }
                                answers.add(answer);

                            }

                        }
                        // Empty when no letter matched.
                        sub.setAnswers(answers);

                        // Same shifted image mapping, img1 to setImage through img6 to setImage5.
                        if (bytes != null && bytes.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage(drawable);
                        }


                        if (bytes1 != null && bytes1.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes1);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage1(drawable);
                        }

                        if (bytes2 != null && bytes2.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes2);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage2(drawable);
                        }

                        if (bytes3 != null && bytes3.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes3);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage3(drawable);
                        }

                        if (bytes4 != null && bytes4.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes4);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage4(drawable);
                        }


                        if (bytes5 != null && bytes5.length != 0) {
                            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes5);
                            Drawable drawable = Drawable.createFromStream(inputStream, "image");
                            sub.setImage5(drawable);
                        }

                        // Cursor order, not sorted by tiHao.
                        subs.add(sub);
                    }
                }
            }

        } catch (Exception e) {

        } finally {
            // Both handles close even after the silent catch.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }


        // Null, the full list, or the rows built before a failure.
        return subs;
    }
}
