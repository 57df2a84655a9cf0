/*
 * Response model whose data holds an integer status together with an item's price, title and
 * online time.
 */
package com.prilaza.entitys;

import com.prilaza.bases.BaseEntity;

import java.io.Serializable;

public class VerifyEntity extends BaseEntity {

	public VerifyData data;

	public class VerifyData implements Serializable {
		private static final long serialVersionUID = 1L;

		public int status;
		public String price;
		public String title;
		public String onlineTime;
	}

}
