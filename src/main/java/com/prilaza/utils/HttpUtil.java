/*
 * Wraps AQuery ajax calls so callers pass only a relative path: ajaxs prefixes base_urls, and
 * every ajax overload prefixes base_url. Most overloads log the full URL with its parameters
 * first. Responses arrive as a String, either in an AjaxCallback or, in the Context overloads, in
 * a method named by the callback string and looked up on that context.
 */
package com.prilaza.utils;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtil {

	public static final String  base_url = "http://interface.estate-app.example/";
//	定义一个全局的字符串用来存储接口地址
	
	public static final String  base_urls = "http://business.estate-app.example/";

	public static void ajaxs(AQuery aQuery, Map<String, Object> params, String url, AjaxCallback<String> callback){
		LogUtil.logUrl(base_urls + url, params);
		aQuery.ajax(base_urls + url, params, String.class, callback);
	}
	
	public static void ajax(AQuery aQuery, Map<String, Object> params, String url, AjaxCallback<String> callback){
		LogUtil.logUrl(base_url + url, params);
		aQuery.ajax(base_url + url, params, String.class, callback);
	}
	
	/**
	 * Form variant: appends a fixed city pair to the caller's list, so the list is changed. It
	 * URL-encodes the pairs as UTF-8 and passes the entity to AQuery under the "%entity" key,
	 * which AQuery sends as the request body. Unlike the other overloads, it does not log the URL.
	 */
	public static void ajax(AQuery aQuery, List<NameValuePair> pairs,
			String url, AjaxCallback<String> callback) {
		pairs.add(new BasicNameValuePair("city","hf"));
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
		  Map<String,Object>  params = new HashMap<String,Object>();
		  params.put("%entity",entity);
	
		  aQuery.ajax(base_url + url, params, String.class, callback);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * The no-params overloads log the bare URL by passing null to logUrl and send no parameter
	 * map.
	 */
	public static void ajax(AQuery aQuery, Context context, String url,
			String callback) {
		LogUtil.logUrl(base_url + url, null);
		aQuery.ajax(base_url + url, String.class, context, callback);
	}

	public static void ajax(AQuery aQuery, String url,
			AjaxCallback<String> callback) {
		LogUtil.logUrl(base_url + url, null);
		aQuery.ajax(base_url + url, String.class, callback);
	}
	

	public static void ajax(AQuery aQuery, Context context,
			Map<String, Object> params, String url, String callback) {
		LogUtil.logUrl(base_url + url, params);
		aQuery.ajax(base_url + url, params, String.class, context, callback);
	}

}
