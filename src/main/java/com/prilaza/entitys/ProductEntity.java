/*
 * Response model whose data lists products; every field, including the counts all, used, buyed and
 * orderCount, is a String that callers must parse themselves.
 */
package com.prilaza.entitys;

import com.prilaza.bases.BaseEntity;

import java.util.List;

public class ProductEntity extends BaseEntity {
	public List<ProductData> data;

	public class ProductData {
		public String productId;
		public String onlineTime;
		public String title;
		public String onlineDate;
		public String all;
		public String used;
		public String buyed;
		public String orderCount;
		public String type;
		public String indexPicThumb;
		public String indexPic;
	}

}
