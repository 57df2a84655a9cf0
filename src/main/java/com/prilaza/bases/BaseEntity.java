/*
 * JSON reply base: a status code, where 101 means success, plus tips.
 */
package com.prilaza.bases;

/**
 * Json数据返回的基础格式
 *
 */
public class BaseEntity {
	/**
	 * 向服务器请求数据，根据返回的数据的status判断
	 */
	public static final Integer status_success=101;
	public Integer status;
	public String tips;
	
}
