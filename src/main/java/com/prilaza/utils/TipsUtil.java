/*
 * Shows short toasts from either literal text or a string resource id.
 */
package com.prilaza.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class TipsUtil {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
