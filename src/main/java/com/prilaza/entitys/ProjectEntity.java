/*
 * Response model whose data lists projects with title, picture, online timing and status; all
 * fields are Strings, including onlineStatus and isOnline.
 */
package com.prilaza.entitys;

import com.prilaza.bases.BaseEntity;

import java.util.List;

public class ProjectEntity extends BaseEntity {
	public List<ProjectData> data;

	public class ProjectData {
		public String productId;
		public String onlineTime;
		public String title;
		public String onlineDate;
		public String type;
		public String indexPic;
		public String onlineStatus;
		public String isOnline;
		public String effectDate;
		public String end;
	}

}
