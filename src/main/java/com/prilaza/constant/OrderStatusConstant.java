/*
 * Maps an order status code to its Chinese display label.
 */
package com.prilaza.constant;

public class OrderStatusConstant {

	/**
	 * 将英文的状态转成中文
	 * @return
	 */
	public static String EnToCh( String text) {
		if (text.equals("nopay")) {
			text="待付款";
		}else if (text.equals("approve")) {
			text="等待接单";
		}else if (text.equals("cancel")) {
			text="用户取消 ";
		}else if (text.equals("businessCancel")) {
			text="商家取消 ";
		}else if (text.equals("wait")) {
			text="等待配送 ";
		}else if (text.equals("dispatching")) {
			text="配送中 ";
		}else if (text.equals("dispatched")) {
			text="已收货";
		}else if (text.equals("complete")) {
			text="订单完成 ";
		}else if (text.equals("refunding")) {
			text="退款中 ";
		}else if (text.equals("refunded")) {
			text="退款完成 ";
		}
		// Unknown codes are returned unchanged. Several labels end with a trailing space, and a
		// null text throws on equals.
		return text;
		
	}
}
