/*
 * Response model for the update check; UpdateManager parses version as an integer and downloads
 * from apk_url.
 */
package com.prilaza.entitys;

import com.prilaza.bases.BaseEntity;

public class SoftwareUpdateEntity extends BaseEntity {
	public updateInfo data;

	public class updateInfo {
		public String version;
		public String name;
		public String apk_url;
		public String content;
	}
}
