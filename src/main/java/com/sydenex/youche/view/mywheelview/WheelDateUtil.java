package com.sydenex.youche.view.mywheelview;

/**
 * 日期工具
 */
public class WheelDateUtil {

	/**
	 * Days in a month counted 1 to 12, leap years included.
	 */
	public static int getDaysInMonth(int year, int month) {
		switch (month) {
		case 2:
			// Divisible by 400 is leap; divisible by 100 but not 400 is not.
			boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
			return leap ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		// Any other value, including months outside 1 to 12, gives 31.
		default:
			return 31;
		}
	}
}
