/*
 * Base callback with empty start and failure hooks; the default success hook only logs the result.
 */
package com.prilaza.utils;

public abstract class HttpResponseCallback {

	protected void onStart() {

	}

	protected void onSuccess(String result) {
		LogUtil.info("result:" + result);
	}

	protected void onFaile() {

	}
	
}
