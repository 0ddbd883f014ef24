/*
 * Serializable holder for one question: its text, three answer strings, a main image, five
 * numbered image slots, a type, and several text fields. It exposes string key constants whose
 * values match some field names. Its only logic is getters, setters and toString. WenDaServices
 * fills it through setDaAn1..3, setSubjectContent and setImage.
 */
package com.dorridex.cpt.entity;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;

public class Subject  implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Plain string keys. Their values equal the names of the type, image, subjectContent,
	 * analysis, jietisilu, caozuobuzhou and yicuotixing fields, so code keyed by them can refer to
	 * those fields by name.
	 */
	public static final String TYPE="type";
	public static final String IMAGE="image";
	public static final String SUBJECTCONTENT="subjectContent";
	public static final String ANALYSIS="analysis";
	public static final String JIETISILU="jietisilu";
	public static final String CAOZUOBUZHAO="caozuobuzhou";
	public static final String YICUOTIXING="yicuotixing";
	
	private static final String IMAGE_MAGIC = "@@_/9j";
	/**
	 * The three daAn fields receive the columns of the same names in the query methods shown. Each
	 * may be null when the column is null.
	 */
	private String daAn1;
	private String daAn2;
	private String daAn3;
	/**
	 * The numbered image slots are separate from image. The query methods shown set only image.
	 */
	private Drawable image1;
	private Drawable image2;
	private Drawable image3;
	private Drawable image4;
	private Drawable image5;
	private ArrayList<String> bitmapS;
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
	public String getDaAn1() {
		return daAn1;
	}
	public void setDaAn1(String daAn1) {
		this.daAn1 = daAn1;
	}
	public String getDaAn2() {
		return daAn2;
	}
	public void setDaAn2(String daAn2) {
		this.daAn2 = daAn2;
	}
	public String getDaAn3() {
		return daAn3;
	}
	public void setDaAn3(String daAn3) {
		this.daAn3 = daAn3;
	}
	private String type;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Set from the img1 blob by the query methods. It is null when that blob is null or empty.
	 */
	private Drawable image;
	/**
	 * Holds the tiMu column, which is the field findAllUsersByKey searches with LIKE.
	 */
	private String subjectContent;
	private String analysis;
	private String jietisilu;
	private String caozuobuzhou;
	private String yicuotixing;
	public Drawable getImage() {
		return image;
	}
	public void setImage(Drawable image) {
		this.image = image;
	}
	public String getSubjectContent() {
		return subjectContent;
	}
	public void setSubjectContent(String subjectContent) {
		this.subjectContent = subjectContent;
	}
	public String getAnalysis() {
		return analysis;
	}
	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}
	public String getJietisilu() {
		return jietisilu;
	}
	public void setJietisilu(String jietisilu) {
		this.jietisilu = jietisilu;
	}
	public String getCaozuobuzhou() {
		return caozuobuzhou;
	}
	public void setCaozuobuzhou(String caozuobuzhou) {
		this.caozuobuzhou = caozuobuzhou;
	}
	public String getYicuotixing() {
		return yicuotixing;
	}
	public void setYicuotixing(String yicuotixing) {
		this.yicuotixing = yicuotixing;
	}
	
	
	public ArrayList<String> getBitmapS() {
		return bitmapS;
	}
	/**
	 * Omits daAn1..3, image1..5 and bitmapS. The image prints through Drawable's own toString.
	 */
	@Override
	public String toString() {
		return "Subject [type=" + type + ", image=" + image
				+ ", subjectContent=" + subjectContent + ", analysis="
				+ analysis + ", jietisilu=" + jietisilu + ", caozuobuzhou="
				+ caozuobuzhou + ", yicuotixing=" + yicuotixing + "]";
	}
	
	
	
}
