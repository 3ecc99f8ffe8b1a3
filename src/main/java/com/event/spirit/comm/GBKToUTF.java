package com.event.spirit.comm;

import java.nio.charset.Charset;

public class GBKToUTF {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * The feed is already decoded from GBK, so the text comes back with the same characters.
	 */
	public static String gbk2utf8(String str) {
		if (str == null) {
			return null;
		}
		return new String(str.getBytes(UTF8), UTF8);
	}
}
