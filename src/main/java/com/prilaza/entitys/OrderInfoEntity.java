/*
 * Response model for one order's details: data carries the order header, such as number, buyer,
 * phone, pay time, delivery fields and a float total, plus its commodity lines, each with
 * thumbnail, title, price string and quantity.
 */
package com.prilaza.entitys;

import com.prilaza.bases.BaseEntity;

import java.util.List;

public class OrderInfoEntity extends BaseEntity {
	

	public OrderParentListInfo data;

	public class OrderParentListInfo  {
		  
		public int peisf;
		public float totals;
		public String dispatching;
		public String orderNo;
		public String payTime;
		public String nickName;
		public String complete;
		public String phone;
		public String type;
		public String dispatchAreaName;
		public List<OrderChildListInfo> commodity;
		
	}

	public class OrderChildListInfo {
		public String photosThumb;
		public String title;
		public String price;
		public int num;
	}


}
