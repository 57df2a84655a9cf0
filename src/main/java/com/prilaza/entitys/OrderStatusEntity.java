/*
 * Response model whose data is a primitive boolean, defaulting to false.
 */
package com.prilaza.entitys;

import com.prilaza.bases.BaseEntity;

public class OrderStatusEntity extends BaseEntity  {

	public boolean data;
}
