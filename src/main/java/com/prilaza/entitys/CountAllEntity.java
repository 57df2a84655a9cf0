/*
 * Response model whose data holds an overall count plus entries pairing a number with an add time.
 */
package com.prilaza.entitys;

import com.prilaza.bases.BaseEntity;

import java.util.List;

public class CountAllEntity extends BaseEntity {

	public countAllData data;

	public class countAllData {
		public int count;
		public List<Info> returns;
	}

	public class Info {
		public String nums;
		public String addTime;
	}
}
