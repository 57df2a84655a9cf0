/*
 * Response model whose data lists per-product rating summaries: average point, total and unread
 * counts.
 */
package com.prilaza.entitys;

import com.prilaza.bases.BaseEntity;

import java.util.List;

public class CommentEntity  extends  BaseEntity{
	public List<CommentInfo> data;
	public class CommentInfo{
	public  String productId;
	public  String productName;
	public  float point;
	public  int totalCount;
	public  String onlineTime;
	public  int unreadCount;
	}
}
