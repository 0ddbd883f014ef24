/*
 * A checked exception with no fields or messages of its own.
 */
package com.dorridex.cpt.common.util;

/**
 * 题目解析失败
 */
public class ParseException extends Exception {
	private static final long serialVersionUID = 1L;
}
