/*
 * Read-only help item with a title, content body, link and logo. It serves the share, phone,
 * agreement and about entries.
 */
package com.app.bean.setting;

/**
 * 帮助信息（分享、电话、协议、关于等）
 */
public class FitnessSettingBean {

	private String Title;

	private String Content;

	private String Link;

	private String Logo;

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}

	public String getLink() {
		return Link;
	}

	public String getLogo() {
		return Logo;
	}
}
