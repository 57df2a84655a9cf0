/*
 * Exposes the running Application through a static field, assigned in onCreate.
 */
package com.prilaza;

import android.app.Application;

public class PrilaZaApplication extends Application {
	/**
	 * Null until onCreate has run.
	 */
	public static PrilaZaApplication instance;
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
