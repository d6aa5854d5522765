/*
 * Stateless helpers for dates and ages, MD5 hashing, phone validation, trimming trailing
 * separators and Base64 decoding; formatSmartTime builds on formatDateAsInt to compare calendar
 * days.
 */
package com.sydenex.youche.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.sydenex.youche.image.ImageLoaderSetup;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

	/**
	 * 得到int型日期，返回形式为yyyyMMdd,例如2013年12月21号,返回20131221
	 * 
	 * @param date
	 *            日期
	 * @return 成功返回日期，否则返回-1
	 */
	public static int formatDateAsInt(Date date) {
		int iDate = -1;
		if (date != null) {
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
			try {
				iDate = Integer.parseInt((df.format(date)));
			} catch (Exception e) {
				e.getStackTrace();
			}
		}
		return iDate;
	}

	public static String formatDateWithAge(long birthInSecond) {
		if (birthInSecond <= 0) {
			return "";
		}
		Date currentTime = new Date();
		// The birth time is in seconds, so it is scaled to ms; integer division counts whole days,
		// then 1 is added. Example: born exactly 730 days ago gives 731, and 731 / 365f = 2.002
		// truncates to age 2.
		long days = (currentTime.getTime() - (birthInSecond * 1000)) / (1000 * 60 * 60 * 24) + 1;
		// Only a birth time at least two whole days in the future goes negative, because
		// truncation toward zero turns smaller future gaps into 0 or 1 after the +1.
		if (days < 0) {
			return "";
		}
		String ageString = new StringBuilder().append((int) (days / 365f)).toString();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return new StringBuilder().append(formatter.format(new Date(birthInSecond * 1000))).append("(").append(ageString)
				.append("岁)").toString();
	}

	public static String generateUniqueId(Context context) {
		String deviceId = getDeviceId2(context);
		// Appending the current millisecond time makes the hash differ on each call, even on the
		// same device.
		return md5(deviceId + new Date().getTime());
	}

	public static void displayImage(Context context, String path, int width, int height, ImageView imageView,
			com.nostra13.universalimageloader.core.assist.ImageLoadingListener imageDownloadListener) {
		ImageLoaderSetup.imageLoader.displayImage("file://" + path, imageView, ImageLoaderSetup.displayOptions,
				imageDownloadListener);
	}

	public static boolean isValidPhone(String phone) {
		// The whole string must match: 11 digits, the first being 1 and the second one of 3, 5, 7
		// or 8, e.g. "13812345678".
		return !TextUtils.isEmpty(phone) && phone.matches("[1][3587]\\d{9}");
	}

	/**
	 * 获取年龄
	 */
	public static String getAgeYears(long birth) {
		if (birth <= 0) {
			return "";
		}
		Date currentTime = new Date();
		long days = (currentTime.getTime() - (birth * 1000)) / (1000 * 60 * 60 * 24) + 1;
		if (days < 0) {
			return "";
		}

		return new StringBuilder().append((int) (days / 365f)).toString();// 年
	}

	/**
	 * 获取设备id
	 * 
	 * @param context
	 *            上下文
	 */
	public static String getDeviceId2(Context context) {
		// The IMEI needs a privileged permission on Android 10+; the device's Android id does not.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String md5(String str) {
		MessageDigest digest = null;

		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(str.getBytes("UTF-8"));
			// Yields 32 lowercase hex characters; null is returned only if MD5 or UTF-8 is
			// unavailable.
			return bufferHexdigits(digest.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return null;
	}

	private static String bufferHexdigits(byte[] digits) {
		StringBuilder buffer = new StringBuilder(digits.length * 2);
		for (byte digit : digits) {
			// Masking with 0xff maps negative bytes to 0–255 (-1 becomes ff), and values below 16
			// get a leading 0 so each byte is two characters, e.g. 10 becomes "0a".
			if ((digit & 0xff) < 0x10) {
				buffer.append("0");
			}
			buffer.append(Integer.toHexString(digit & 0xff));
		} // end for
		return buffer.toString();
	}

	public static String formatSmartTime(long dateTime) {
		if (dateTime <= 0) {
			return "";
		}

		String format = "yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		SimpleDateFormat sdfMonth = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdfDay = new SimpleDateFormat("MM-dd");
		SimpleDateFormat sdfHour = new SimpleDateFormat("HH:mm");
		String currentYear = sdf.format(new Date(System.currentTimeMillis()));
		String dtTimeYear = sdf.format(new Date(dateTime));

		// dateTime is in milliseconds. Outside the current year the full date is shown. Within it,
		// days is the difference of two yyyyMMdd numbers, so 0 means the same calendar day and
		// gives HH:mm, while any other day gives MM-dd.
		if (!currentYear.equals(dtTimeYear)) {
			return sdfMonth.format(new Date(dateTime));
		} else {
			Date currentTime = new Date(System.currentTimeMillis());
			Date sendTime = new Date(dateTime);
			int currentTimeInt = formatDateAsInt(currentTime);
			int sendTimeInt = formatDateAsInt(sendTime);
			int days = currentTimeInt - sendTimeInt;

			if (days == 0) {
				return sdfHour.format(new Date(dateTime));
			} else {
				return sdfDay.format(new Date(dateTime));
			}
		}
	}

	/**
	 * 检查结尾是否是逗号，并去除掉
	 */
	public static String trimTrailingComma(String str) {
		// Strips every trailing comma by recursion, e.g. "a,b,," becomes "a,b". Because of
		// lastIndexOf > 0, a string whose only comma is its first character, such as ",", comes
		// back unchanged.
		if (str != null && str.length() > 0 && str.lastIndexOf(",") > 0) {
			if (str.lastIndexOf(",") == str.length() - 1)
				return trimTrailingComma(str.substring(0, str.length() - 1));
		}

		return str;
	}

	public static String getCustomerTypeName(long customerType) {
		String typeName = "";
		if (customerType == 0) {
			typeName = "黑名单";
		} else if (customerType == 3) {
			typeName = "我的客户";
		} else if (customerType == 1) {
			typeName = "我的车友";
		} else if (customerType == 2) {
			typeName = "陌生人";
		}
		return typeName;
	}

	/**
	 * 检查结尾是否是顿号，并去除掉
	 */
	public static String trimTrailingPauseMark(String str) {
		if (str != null && str.length() > 0 && str.lastIndexOf("、") > 0) {
			if (str.lastIndexOf("、") == str.length() - 1)
				return trimTrailingComma(str.substring(0, str.length() - 1));
		}

		return str;
	}

	/**
	 * 检查结尾是否是分号，并去除掉
	 */
	public static String trimTrailingSemicolon(String str) {
		if (str != null && str.length() > 0 && str.lastIndexOf(";") > 0) {
			if (str.lastIndexOf(";") == str.length() - 1)
				return trimTrailingComma(str.substring(0, str.length() - 1));
		}

		return str;
	}

	/**
	 * 得到文件后缀名。没有找到[.]字符，则返回文件名
	 */
	public static String getExtension(String filename) {
		if (filename != null && filename.length() > 0) {
			int dot = filename.lastIndexOf('.');
			// Needs a dot that is not the last character: "a.tar.gz" gives "gz", while "name." and
			// "name" come back whole.
			if ((dot > -1) && (dot < (filename.length() - 1))) {
				return filename.substring(dot + 1);
			}
		}

		return filename;
	}

	public static String removeSpecialChars(String str) {
		// 清除掉所有特殊字符
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	public static byte[] base64Decode(String str) {
		return Base64.decode(str.getBytes(), Base64.DEFAULT);
	}
}
