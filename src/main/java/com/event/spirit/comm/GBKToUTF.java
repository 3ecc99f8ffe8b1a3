package com.event.spirit.comm;

public class GBKToUTF {

	/**
	 * The feed is already decoded from GBK, so the text comes back with the same characters.
	 */
	public static String gbk2utf8(String str) {
		return Utils.codeUTF8(str);
	}
}
