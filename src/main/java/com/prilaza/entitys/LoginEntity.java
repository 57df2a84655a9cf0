/*
 * Response model for a login result: data carries the user's id and name, a list of keyed
 * permission entries and a list of businesses the user manages.
 */
package com.prilaza.entitys;

import com.prilaza.bases.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class LoginEntity extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public LoginData data;

	public class LoginData {
		public String userId;
		public String userName;
		public List<Auth> auth;
		public List<Stores> manager;
	}

	public class Stores implements Serializable {

		private static final long serialVersionUID = 1L;

		public String businessId;
		public String businessName;
	}

	public class Auth implements Serializable {
		private static final long serialVersionUID = 1L;

		public String key;
		public String text;
		/**
		 * Boxed Boolean, so status can be null when no value was set.
		 */
		public Boolean status;
	}

}
