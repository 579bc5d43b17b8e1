/*
 * Singleton store for the current city and login data in the private "fitness_converge"
 * preferences file, fetched through the application context on every call. Missing string keys
 * read as "", except the city name, and writes use apply. The password lives only in a static
 * field. loginOut clears the session entries and keeps CityId, CityName and UserName.
 */
package com.app.utils.sharepreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.ThisAppApplication;

/**
 * 本地保存的用户与城市信息
 */
public class SharedPreferencesUtil {
	private static final String FILE_NAME = "fitness_converge";
	private static SharedPreferencesUtil mUtil;
	/** 登录密码只留在内存里，不写进文件 */
	private static String mPasswd = "";

	public static synchronized SharedPreferencesUtil getInstance() {
		if (mUtil == null)
			mUtil = new SharedPreferencesUtil();
		return mUtil;
	}

	private SharedPreferences getSp() {
		// Not cached here; the platform returns the same SharedPreferences instance for a given
		// file name.
		return ThisAppApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	private String get(String key) {
		return getSp().getString(key, "");
	}

	private void put(String key, String value) {
		// apply updates memory at once and writes to disk in the background, so a get right after
		// this sees the new value.
		getSp().edit().putString(key, value).apply();
	}

	/** 城市id */
	public String getCityId() {
		return get("CityId");
	}

	public void setCityId(String id) {
		put("CityId", id);
	}

	/** 城市名称，未选择城市时为全国 */
	public String getCityName() {
		return getSp().getString("CityName", "全国");
	}

	public void setCityName(String name) {
		put("CityName", name);
	}

	/** 登录令牌 */
	public String getToken() {
		return get("Token");
	}

	public void setToken(String token) {
		put("Token", token);
	}

	/** 是否已登录 */
	public boolean getIsLogin() {
		// Stored as a boolean apart from the string keys; reads false if never set.
		return getSp().getBoolean("IsLogin", false);
	}

	public void setIsLogin(boolean isLogin) {
		getSp().edit().putBoolean("IsLogin", isLogin).apply();
	}

	/** 昵称 */
	public void setUserNick(String nick) {
		// No getter exists for UserNick; loginOut removes it.
		put("UserNick", nick);
	}

	/** 登录账号 */
	public String getUserName() {
		return get("UserName");
	}

	public void setUserName(String name) {
		put("UserName", name);
	}

	/** 登录密码 */
	public String getPasswd() {
		// Starts as "" and returns to "" after a process restart, because it is never written to
		// the file.
		return mPasswd;
	}

	public void setPasswd(String passwd) {
		mPasswd = passwd;
	}

	/** 头像 */
	public String getUserFace() {
		return get("UserFace");
	}

	public void setUserFace(String face) {
		put("UserFace", face);
	}

	/** 本人姓名 */
	public void userInfoName(String name) {
		put("UserInfoName", name);
	}

	public String getUserInfoName() {
		return get("UserInfoName");
	}

	/** 本人证件号 */
	public void userInfoNumber(String number) {
		put("UserInfoNumber", number);
	}

	public String getUserInfoNumber() {
		return get("UserInfoNumber");
	}

	/** 本人证件类型 */
	public void userInfoType(String type) {
		put("UserInfoType", type);
	}

	public String getUserInfoType() {
		return get("UserInfoType");
	}

	/** 退出登录：保留城市和账号，清除其他登录信息 */
	public void loginOut() {
		mPasswd = "";
		// The Passwd key is removed too, although setPasswd never writes it. CityId, CityName and
		// UserName are kept.
		getSp().edit().remove("Token").remove("IsLogin").remove("UserNick").remove("Passwd")
				.remove("UserFace").remove("UserInfoName").remove("UserInfoNumber")
				.remove("UserInfoType").apply();
	}
}
