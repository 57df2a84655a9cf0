/*
 * Info-level logging under one tag, plus two builders that render a URL and its parameters as a
 * query string. info drops messages that StringUtil.isEmpty rejects. logUrl only logs, while
 * getUrl adds a city entry to the map it is given and returns the string.
 */
package com.prilaza.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LogUtil {
	private static final String TAG = "biz_log";

	public static void info(String msg) {
		if (StringUtil.isEmpty(msg))
			return;
		Log.i(TAG, msg);
	}

	public static void logUrl(String url, Map<String, ?> rawParams) {
		if (rawParams != null) {
			Set<String> keys = rawParams.keySet();
			StringBuffer returnUrl = new StringBuffer(url);

			// The separator starts as "?" and switches to "&" after the first pair, so "u" with
			// a=1 and b=2 gives "u?a=1&b=2", in the map's key iteration order.
			String temp = "?";
			for (Iterator<String> it = keys.iterator(); it.hasNext();) {
				String key = it.next();
				returnUrl.append(temp);
				// Every value must be non-null because toString is called on it, and values are
				// appended without URL-encoding.
				returnUrl.append(key + "=" + rawParams.get(key).toString());
				temp = "&";
			}
			info(returnUrl.toString());
		} else {
			info(url);
		}
	}

	public static String getUrl(String url, Map<String, Object> rawParams) {
		if(rawParams == null){
			rawParams = new HashMap<String, Object>();
		}
		// Writes into the caller's map, so the city entry stays there after the call; a null map
		// is first replaced by a new one.
		rawParams.put("city", "hf");
			Set<String> keys = rawParams.keySet();
			StringBuffer returnUrl = new StringBuffer(url);

			String temp = "?";
			for (Iterator<String> it = keys.iterator(); it.hasNext();) {
				String key = it.next();
				returnUrl.append(temp);
				returnUrl.append(key + "=" + rawParams.get(key).toString());
				temp = "&";
			}
			return returnUrl.toString();
	}

}
