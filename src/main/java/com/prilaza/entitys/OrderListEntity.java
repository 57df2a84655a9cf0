/*
 * Response model for an order list: data is a list of orders, each with id, total, type, business
 * name and its commodity lines. Unlike the detail model, totals is a String here, and every level
 * implements Serializable.
 */
package com.prilaza.entitys;

import com.prilaza.bases.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class OrderListEntity extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<OrderParentListInfo> data;

	public class OrderParentListInfo implements Serializable {
		private static final long serialVersionUID = 1L;

		public int orderId;
		public String totals;
		public String type;
		public String businessName;
		public List<OrderChildListInfo> commodity;
	}

	public class OrderChildListInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		
		public String photosThumb;
		public String title;
		public String price;
		public int num;
	}

}
