/*
 * Write-only feedback payload holding the feedback text and a contact phone number; it has setters
 * only.
 */
package com.app.bean.setting;

/**
 * 意见反馈
 */
public class FitnessFaceback {

	/**
	 * 反馈内容
	 */
	private String Content;

	/**
	 * 联系电话
	 */
	private String Mobile;

	public void setContent(String content) {
		Content = content;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}
}
