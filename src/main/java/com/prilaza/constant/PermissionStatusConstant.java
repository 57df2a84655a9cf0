/*
 * Names the permission keys matched against the login's auth entries and maps each one to a
 * Chinese label.
 */
package com.prilaza.constant;

public class PermissionStatusConstant {
	
	public final static String checkOrder = "checkOrder";
	public final static String seeComment = "seeComment";
	public final static String replyComment = "replyComment";
	public final static String seeConsume = "seeConsume";
	public final static String seeAll = "seeAll";
	public final static String seeOrder = "seeOrder";
	public final static String handOrder = "handOrder";
	
	
	/**
	 * 
	 * @param text
	 * @return 参数中英文转换
	 */
	public static String EnToCh(String text) {
		if (text.equals(checkOrder)) {
			text="检验订单";
		}else if (text.equals(seeComment)) {
			text="查看评价";
		}else if (text.equals(replyComment)) {
			text="回复评论";
		}else if (text.equals(seeConsume)) {
			text="查看消费统计 ";
		}else if (text.equals(seeAll)) {
			text="查看所有项目 ";
		}else if (text.equals(seeOrder)) {
			text="查看我的订单";
		}else if (text.equals(handOrder)) {
			text="操作我的订单";
		}else {
			// Any key that matches none of the constants becomes the unknown-permission label
			// instead of being passed through unchanged.
			text="未知权限";
		}
		return text;
	}

}
