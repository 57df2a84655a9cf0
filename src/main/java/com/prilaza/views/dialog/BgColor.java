/*
 * Plain holder of six ARGB color ints that MyDialog reads for its title, message, background,
 * divider and buttons.
 */
package com.prilaza.views.dialog;

public class BgColor {
	/**
	 * 标题颜色
	 */
	public int titleColor;
	
	/**
	 * 内容颜色
	 */
	public int msgColor;
	
	/**
	 * 背景颜色
	 */
	public int bgColor;
	
	
	/**
	 * 横线分隔颜色
	 */
	public int lineColor;
	
	/**
	 * 取消按钮颜色
	 */
	public int btnCancleColor;
	
	
	/**
	 * 确定按钮颜色
	 */
	public int btnOkCokor;
}
