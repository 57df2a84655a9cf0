/*
 * Formats numeric timestamp strings as "yyyy-MM-dd HH:mm:ss" in the default time zone; its parsers
 * return 0 rather than throw.
 */
package com.prilaza.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	@SuppressLint("SimpleDateFormat")
	public static String timestamp2Date(String str_num) {
		String date = str_num;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Length picks the unit: 13 digits are milliseconds and 10 are seconds; other lengths come
		// back unchanged, and a null string throws.
		if (str_num.length() == 13) {
			date = sdf.format(new Date(toLong(str_num)));
			System.out.println("将13位时间戳:" + str_num + "转化为字符串:" + date);
		} else if (str_num.length() == 10) {
			// The 1000L factor makes the multiplication long, so it cannot overflow int.
			date = sdf.format(new Date(toInt(str_num) * 1000L));
			System.out.println("将10位时间戳:" + str_num + "转化为字符串:" + date);
		}
		return date;
	}

	public static long toLong(String strNumber) {
		long number = 0L;
		try {
			number = Long.parseLong(strNumber);
		} catch (Exception e) {
			// 抛异常了
		}
		return number;
	}

	public static int toInt(String strNumber) {
		int number = 0;
		try {
			number = Integer.valueOf(strNumber);
		} catch (Exception e) {
			// 抛异常了
		}
		return number;
	}

}
