/*
 * Defines the service's endpoint addresses, each formed by joining the base address with a
 * resource name such as "User" or "Order". All are static final Strings built from constants, so
 * they are compile-time constants inlined into calling classes. After changing PRIMARY_URL, those
 * classes must be recompiled.
 */
package com.app.http;

public class HttpUrls {
	/** 主接口地址 */
	public final static String PRIMARY_URL = "http://api.app-service.example/";
	/** 用户相关接口 */
	public final static String User = PRIMARY_URL + "User";
	/** 订单相关接口 */
	public final static String Order = PRIMARY_URL + "Order";
	/** 课程相关接口 */
	public final static String Course = PRIMARY_URL + "Course";
	/** 活动相关接口 */
	public final static String Activity = PRIMARY_URL + "Activity";
	/** 店铺相关接口 */
	public final static String Business = PRIMARY_URL + "Business";
	/** 城市相关接口 */
	public final static String City = PRIMARY_URL + "City";
	/** 收藏相关接口 */
	public final static String Collection = PRIMARY_URL + "Collection";
	/** 学员相关接口 */
	public final static String Partner = PRIMARY_URL + "Partner";
	/** 帮助相关接口 */
	public final static String Helps = PRIMARY_URL + "Helps";
	/** 广告 */
	public final static String Ad = PRIMARY_URL + "Ad";
	/** 反馈 */
	public final static String FeedBack = PRIMARY_URL + "FeedBack";
	/** 版本号 */
	public final static String Version = PRIMARY_URL + "Version";
}
