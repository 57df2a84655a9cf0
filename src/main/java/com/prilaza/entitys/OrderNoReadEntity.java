/*
 * Response model whose data wraps a single count, held as a String.
 */
package com.prilaza.entitys;

import com.prilaza.bases.BaseEntity;

public class OrderNoReadEntity extends BaseEntity {
	
	public number data;
	
	public class number{
		public String num;
	}

}
