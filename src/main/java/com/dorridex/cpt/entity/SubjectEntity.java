/*
 * Holds one question: its number, type, stem, explanation, answer options, and up to six images.
 * The text fields and options are serialised with the object, while the images are held only in
 * memory.
 */
package com.dorridex.cpt.entity;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.List;

/**
 * 一道选择题（或填空题）：题号、题干、解析、选项及题中图片。
 * 图片 img1..img6 对应 image、image1 .. image5。
 */
public class SubjectEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int index;
	/**
	 * Has a getter but no setter here, so it keeps its default of 0 unless set some other way.
	 */
	private int type;
	private String content;
	private String analysis;
	/**
	 * Each AnswerEntity is Serializable too, so the list is carried along when the question is
	 * serialised.
	 */
	private List<AnswerEntity> answers;
	/**
	 * The six Drawable fields are transient, so a deserialised copy has all images null and they
	 * must be loaded again.
	 */
	private transient Drawable image;
	private transient Drawable image1;
	private transient Drawable image2;
	private transient Drawable image3;
	private transient Drawable image4;
	private transient Drawable image5;

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	/** 题型：2 为判断题，其余为选择题。 */
	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAnalysis() {
		return analysis;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public List<AnswerEntity> getAnswers() {
		return answers;
	}

	public void setAnswers(List<AnswerEntity> answers) {
		this.answers = answers;
	}

	public Drawable getImage() {
		return image;
	}

	public void setImage(Drawable image) {
		this.image = image;
	}

	public Drawable getImage1() {
		return image1;
	}

	public void setImage1(Drawable image1) {
		this.image1 = image1;
	}

	public Drawable getImage2() {
		return image2;
	}

	public void setImage2(Drawable image2) {
		this.image2 = image2;
	}

	public Drawable getImage3() {
		return image3;
	}

	public void setImage3(Drawable image3) {
		this.image3 = image3;
	}

	public Drawable getImage4() {
		return image4;
	}

	public void setImage4(Drawable image4) {
		this.image4 = image4;
	}

	public Drawable getImage5() {
		return image5;
	}

	public void setImage5(Drawable image5) {
		this.image5 = image5;
	}
}
