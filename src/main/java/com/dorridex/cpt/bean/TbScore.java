/*
 * Holds one exam result: the paper id, the user id and the score. It is Serializable, so it can be
 * passed whole between components.
 */
package com.dorridex.cpt.bean;

import java.io.Serializable;

/**
 * 一次考试成绩：试卷编号、用户编号、得分。
 */
public class TbScore implements Serializable {
	private static final long serialVersionUID = 1L;

	private int examFileId;
	private long userId;
	/**
	 * The score is kept as text, not as a number.
	 */
	private String scoreScore;

	public int getExamFileId() {
		return examFileId;
	}

	public void setExamFileId(int examFileId) {
		this.examFileId = examFileId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getScoreScore() {
		return scoreScore;
	}

	public void setScoreScore(String scoreScore) {
		this.scoreScore = scoreScore;
	}
}
