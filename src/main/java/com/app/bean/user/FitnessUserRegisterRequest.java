/*
 * Write-only payload shared by registration and password recovery. It carries the verification
 * code, the mobile number and the password, all set through setters.
 */
package com.app.bean.user;

/**
 * 注册、找回密码
 */
public class FitnessUserRegisterRequest {

	/**
	 * 验证码
	 */
	private String Code;

	/**
	 * 手机号
	 */
	private String Mobile;

	private String Password;

	public void setCode(String code) {
		Code = code;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public void setPassword(String password) {
		Password = password;
	}
}
