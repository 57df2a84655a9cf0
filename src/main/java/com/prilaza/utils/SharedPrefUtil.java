/*
 * Stores string values in private SharedPreferences, encrypting each value with DesEncrypt on
 * write and decrypting it on read, while keys are stored as given. The shorter overloads use a
 * fixed default file name. The clear method wipes every key in the file, not only login data.
 */
package com.prilaza.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtil {
	private static String sharePref = "huameng_sp";

	public static void saveDataToLoacl(Context context, String key, String value) {
		saveDataToLoacl(context, sharePref, key, value);
	}

	public static String getDataFromLoacl(Context context, String key) {
		return getDataFromLoacl(context, sharePref, key);
	}

	public static void clearLoginDataFromLoacl(Context context) {
		clearLoginDataFromLoacl(context, sharePref);
	}

	/**
	 * 保存数据到本地
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void saveDataToLoacl(Context context, String sp, String key, String value) {

		SharedPreferences settings = context.getSharedPreferences(sp, Context.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = settings.edit();
		// getEncString returns an empty string when encryption throws, so in that case an empty
		// value is logged and stored.
		LogUtil.info(DesEncrypt.getEncString(value));// 判断是否加密错误
		localEditor.putString(key, DesEncrypt.getEncString(value));// 加密
		// commit writes synchronously before returning.
		localEditor.commit();

	}

	/**
	 * 取本地数据
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getDataFromLoacl(Context context, String sp, String key) {

		SharedPreferences settings = context.getSharedPreferences(sp, Context.MODE_PRIVATE);
		// A missing key is read as an empty string and still goes through decryption; if
		// decryption throws, the result is an empty string.
		return DesEncrypt.getDesString(settings.getString(key, ""));// 解密
	}

	/**
	 * 清除本地登录数据
	 * 
	 * @param context
	 */
	public static void clearLoginDataFromLoacl(Context context, String sp) {

		SharedPreferences settings = context.getSharedPreferences(sp, Context.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = settings.edit();
		// clear removes every entry in the named file, not just login keys.
		localEditor.clear().commit();
	}

}
