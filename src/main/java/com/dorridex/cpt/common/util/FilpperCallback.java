package com.dorridex.cpt.common.util;

/**
 * 题目翻页时的回调
 */
public interface FilpperCallback {

	/**
	 * @param location 切换到的题目位置
	 */
	void subjectChange(int location);
}
