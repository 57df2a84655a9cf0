/*
 * Holds the OK and cancel button labels that MyDialog applies when showing.
 */
package com.prilaza.views.dialog;

public class BtnText {
	/**
	 * 确定文本
	 */
	public String okText;
	
	/**
	 * 取消文本
	 */
	public String cancelText ;
}
