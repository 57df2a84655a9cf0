/*
 * Holds a comment-details response: BaseEntity supplies the shared response fields and data
 * carries the payload. The payload nests a rating summary, a five-bucket point distribution and a
 * list of comments, each of which may carry picture URLs and a business reply. Every level
 * implements Serializable, so the whole tree can go through Java serialization.
 */
package com.prilaza.entitys;

import com.prilaza.bases.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class CommentDetailsEntity extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public CommentDetailsInfo data;
	
	/**
	 * Non-static inner class, so each instance keeps a hidden reference to its enclosing
	 * CommentDetailsEntity.
	 */
	public class CommentDetailsInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public int totalCount;
		public int unreadCount;
		public int negativeCount;
		public float point;
		public PointDistribution pointDistribution;
		public List<CommentList> commentList;
		
		public class PointDistribution implements Serializable{
			private static final long serialVersionUID = 1L;
			public int point1;
			public int point2;
			public int point3;
			public int point4;
			public int point5;
		}
		public class CommentList implements Serializable{
			private static final long serialVersionUID = 1L;
			public int cmtId;
			public int userId;
			public String profileUrl;
			public String userName;
			public String areaName;
			public String vagName;
			public int point;
			public String content;
			public String bussinessCmt;
			public String createTime;
			public List<IllustrateUrlList> illustrateUrlList;
			public BussinessReplied bussinessReplied;
		}
		public class IllustrateUrlList implements Serializable{
			private static final long serialVersionUID = 1L;
			public String qpicUrl;
			public String qpicSmallUrl;
		}
		public class BussinessReplied implements Serializable{
			private static final long serialVersionUID = 1L;
			public String repliedId;
			public String repliedTime;
			public String repliedContent;
		}
	}
}
