package com.sydenex.youche.view.message.friend;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinUtil {
	/**
	 * @param c
	 *            Chinese or ascii
	 * @return first pinyin of the char if input is Chinese char, null otherwise.
	 */
	public static String charToPinyin(char c) {
		// pinyin4j returns null for characters with no reading. For a character with several
		// readings only the first is used, tone digit included.
		String[] temp = PinyinHelper.toHanyuPinyinStringArray(c);
		return temp == null ? null : temp[0];
	}

	/**
	 * @param str
	 *            input string, could include Chinese and ascii.
	 * @return lower-case pinyin format for input string; chars without pinyin
	 *         are kept as they are.
	 */
	public static String stringToPinyin(String str) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {	
			String temp = charToPinyin(str.charAt(i));
			if (temp == null) {
				sb.append(str.charAt(i));
			} else {
				sb.append(temp);
			}
		}
		// Kept characters are lowercased too: "A中" gives "azhong1".
		return sb.toString().toLowerCase();
	}
}
