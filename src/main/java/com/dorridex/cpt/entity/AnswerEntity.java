/*
 * Holds one answer option: its text, whether it is correct, and whether the user has picked it.
 */
package com.dorridex.cpt.entity;

import java.io.Serializable;

/**
 * 一个选项：内容、是否正确答案、用户是否已选。
 */
public class AnswerEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String content;
	private boolean correct;
	/**
	 * Correctness and the user's choice are kept apart, so a screen can compare the two for each
	 * option.
	 */
	private boolean selected;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isCorrect() {
		return correct;
	}

	public void setCorrect(boolean correct) {
		this.correct = correct;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
