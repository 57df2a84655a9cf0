/*
 * Response model whose data wraps one boxed Boolean status, which may be null.
 */
package com.prilaza.entitys;

import com.prilaza.bases.BaseEntity;

public class ValidateEntity extends BaseEntity {
	public ValidateData data;

	public class ValidateData {
		public Boolean status;
	}

	

}
