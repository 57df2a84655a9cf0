package com.prilaza.views.dialog;

/**
 * Drawable resource ids. When MyDialog has one, these replace its plain color backgrounds.
 */
public class BgDrawable {
	/**
	 * 背景
	 */
	public int bg;
	
	/**
	 * 左按钮 背景
	 */
	public int left_bg;
	
	/**
	 * 右按钮 背景
	 */
	public int right_bg;
	
	/**
	 * 底部按钮 背景
	 */
	public int botton_bg;
	
	/**
	 * 左按钮 点击背景
	 */
	public int left_bg_f;
	
	/**
	 * 右按钮 点击背景
	 */
	public int right_bg_f;
	
	/**
	 * 底部按钮 点击背景
	 */
	public int botton_bg_f;
}
