/*
 * Server endpoint paths grouped by feature: login, products, verification, version check, orders,
 * reviews, consumption records and comment replies. Most are relative paths, while the two
 * comment-reply entries are complete addresses with host and port.
 */
package com.prilaza.constant;

public class UrlConstants {
	// 登录
	public static final String Login_url = "v1.0/Business/Member.api?city=hf";
	// 产品（项目）管理
	public static final String Product_url = "v1.0/Business/Product.api";
	/**
	 * Same product endpoint as Product_url, under a newer version prefix.
	 */
	public static final String Project_url = "v1.1/Business/Product.api";
	// 验证
	public static final String Consumer_url = "v1.1/Business/Verify.api?city=hf";
	public static final String Verify_url = "v1.0/Business/Verify.api?city=hf";
	// 检查版本更新
	public static final String SoftwareUpdate_url = "Api/BusinessApp/productRenew";
	// 查看未读订单数量
	public static final String OrderNoRead_url = "Api/BusinessApp/productNum";
	// 订单记录
	public static final String OrderList_url = "Api/BusinessApp/productMerchantShipOrder";
	// 确认订单
	public static final String OrderConfirm_url = "Api/BusinessApp/productJoinOrder";
	// 取消订单
	public static final String OrderCancel_url = "Api/BusinessApp/productCancelOrder";
	// 退款订单
	public static final String OrderRefund_url = "Api/BusinessApp/productRefundOrder";
	// 配送订单
	public static final String OrderSendout_url = "Api/BusinessApp/productDeliverOrder";
	// 订单详情
	public static final String OrderInfo_url = "Api/BusinessApp/productMerchantShipDetail";
	// 查看评价记录
	public static final String Review_url = "Api/BusinessApp/productCommentList";
	// 查看消费记录（消费者总）
	public static final String ConsumerDetailAll_url = "Api/BusinessApp/productCommentInformation";
	// 查看消费记录（单个消费者）
	public static final String ConsumerDetailDay_url = "Api/BusinessApp/productConsumptionDaily";
	// 查看评论
	public static final String Comment_Details_url = "Api/BusinessApp/productCommentDetail";
	// 回复评论
	public static final String BusinessReply_url = "http://api.shop.example:8080/sjServer/createGroupBussinessReplyComment.htm";
	// 修改回复评论
	public static final String BusinessReplyModify_url = "http://api.shop.example:8080/sjServer/modifyGroupBussinessReplyComment.htm";

}
