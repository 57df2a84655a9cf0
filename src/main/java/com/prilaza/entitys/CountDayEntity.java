/*
 * Response model whose data wraps a list of entries, each pairing a use time with a number.
 */
package com.prilaza.entitys;

import com.prilaza.bases.BaseEntity;

import java.util.List;

public class CountDayEntity extends BaseEntity {
	public ConsumerDayInfo data;

	public class ConsumerDayInfo {
		public List<Info> returns;
	}

	public class Info {
		public String useTime;
		public String number;
	}

}
