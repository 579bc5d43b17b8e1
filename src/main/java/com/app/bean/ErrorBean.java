/*
 * Read-only holder for an API error code and its message text.
 */
package com.app.bean;

/**
 * 接口错误信息
 */
public class ErrorBean {

	/**
	 * 错误码
	 */
	private int Code;

	/**
	 * 错误信息
	 */
	private String Message;

	public int getCode() {
		return Code;
	}

	public String getMessage() {
		return Message;
	}
}
