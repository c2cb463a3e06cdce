/*
 * Static string helpers: null becomes an empty string, and a slash-separated path is cut back to
 * the part before its last slash.
 */
package com.pritator.util;

public class Converter {

	/**
	 * null 转换为空串
	 */
	public static String null2Blank(String value) {
		return value == null ? "" : value;
	}

	/**
	 * 上一级路径: "9999/00001" → "9999"，没有"/"时为空串
	 */
	public static String getParentPath(String path) {
		// Only the last slash counts, so "a/b/c" gives "a/b" and "x" gives an empty string; a null
		// path throws NullPointerException here.
		int index = path.lastIndexOf("/");
		return index < 0 ? "" : path.substring(0, index);
	}

	/**
	 * 上一级部门路径: "9999/org33424/0001" → "9999/org33424"
	 */
	public static String getParentDept(String deptPath) {
		return getParentPath(deptPath);
	}
}
