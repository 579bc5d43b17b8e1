/*
 * Read-only payment parameters. The WeChat group holds app id, partner id, prepay id, nonce
 * string, timestamp, package extension and signature. A separate Alipay order string sits in
 * PlayInfo. Every value, including the timestamp, is kept as a String.
 */
package com.app.bean.order;

/**
 * 支付信息
 */
public class FitnessPlayinfoBean {

	/**
	 * 微信应用ID
	 */
	private String Appid;

	/**
	 * 商家ID
	 */
	private String Partnerid;

	/**
	 * 预付费ID
	 */
	private String Prepayid;

	/**
	 * 随机串
	 */
	private String Noncestr;

	/**
	 * 时间戳
	 */
	private String Timestamp;

	/**
	 * 拓展字段
	 */
	private String Pack;

	/**
	 * 签名
	 */
	private String Sign;

	/**
	 * 支付宝订单信息
	 */
	private String PlayInfo;

	public String getAppid() {
		return Appid;
	}

	public String getPartnerid() {
		return Partnerid;
	}

	public String getPrepayid() {
		return Prepayid;
	}

	public String getNoncestr() {
		return Noncestr;
	}

	public String getTimestamp() {
		return Timestamp;
	}

	public String getPack() {
		return Pack;
	}

	public String getSign() {
		return Sign;
	}

	public String getPlayInfo() {
		return PlayInfo;
	}
}
