/*
 * Write-only password-change payload that holds the old password and the new one; it has setters
 * only.
 */
package com.app.bean.user;

/**
 * 修改密码
 */
public class FitnessUserChangeBean {

	/**
	 * 旧密码
	 */
	private String OldPassword;

	/**
	 * 新密码
	 */
	private String Password;

	public void setOldPassword(String oldPassword) {
		OldPassword = oldPassword;
	}

	public void setPassword(String password) {
		Password = password;
	}
}
