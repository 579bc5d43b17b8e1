/*
 * Holds a user's face image value, token and nick as plain strings, set and read unchanged through
 * getters and setters.
 */
package com.app.bean.user;

public class FitnessUserBean {

	/**
	 * 头像
	 */
	private String Face;

	/**
	 * token
	 */
	private String Token;

	/**
	 * 昵称/账号
	 */
	private String Nick;

	public String getNick() {
		return Nick;
	}

	public void setNick(String nick) {
		Nick = nick;
	}

	public String getFace() {
		return Face;
	}

	public void setFace(String face) {
		Face = face;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}
}
