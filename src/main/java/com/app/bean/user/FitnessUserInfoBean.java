/*
 * Holds a user's profile: contact details, document data, schooling, clothing sizes, and height
 * and weight. Most fields pass through unchanged. The two size getters turn an empty value into
 * "". Height and weight are stored as ints but read and written as strings, with 0 standing for
 * "not set". That lets a form field show blank for a missing value and send blank back.
 */
package com.app.bean.user;

import com.app.utils.StringUtil;

public class FitnessUserInfoBean {
	/**
	 * 头像
	 */
	private String Face;

	/**
	 * 裤子size
	 */
	private String TrousersSize;

	/**
	 * 衣服size
	 */
	private String CoatSize;

	/**
	 * 电话
	 */
	private String Tel;

	/**
	 * 证件号
	 */
	private String DocNumber;

	/**
	 * 姓名
	 */
	private String Name;

	/**
	 * 邮箱
	 */
	private String Email;

	/**
	 * qq
	 */
	private String QQ;

	/**
	 * 微信
	 */
	private String Weixin;

	/**
	 * 住址
	 */
	private String Address;

	/**
	 * 公司
	 */
	private String Company;
	/**
	 * 毕业学校
	 */
	private String School;

	/**
	 * 毕业时间
	 */
	private String GraduationTime;

	/**
	 * 性别
	 */
	private int Gender;

	/**
	 * 证件类型
	 */
	private int DocType;

	/**
	 * 身高
	 */
	private int Height;

	/**
	 * 体重
	 */
	private int Weight;
	
	/**
	 * 文化程度
	 */
	private String Education;
	
	/**
	 * 用户id
	 */
	private String ID;

	public String getFace() {
		return Face;
	}

	public void setFace(String face) {
		Face = face;
	}

	public String getCoatSize() {
		// Returns "" whenever StringUtil.isEmptyString reports the size empty, so callers never
		// get null here. Otherwise the stored text is returned as is.
		if (StringUtil.isEmptyString(CoatSize)) {
			return "";
		} else {
			return "" + CoatSize;
		}
	}

	public void setCoatSize(String coatSize) {
		CoatSize = coatSize;
	}

	public String getTrousersSize() {
		// Same rule as getCoatSize: an empty size comes back as "", and any other value is
		// returned unchanged.
		if (StringUtil.isEmptyString(TrousersSize)) {
			return "";
		} else {
			return "" + TrousersSize;
		}
	}

	public void setTrousersSize(String trousersSize) {
		TrousersSize = trousersSize;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getDocNumber() {
		return DocNumber;
	}

	public void setDocNumber(String docNumber) {
		DocNumber = docNumber;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getWeixin() {
		return Weixin;
	}

	public void setWeixin(String weixin) {
		Weixin = weixin;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getCompany() {
		return Company;
	}

	public void setCompany(String company) {
		Company = company;
	}

	public String getGraduationTime() {
		return GraduationTime;
	}

	public void setGraduationTime(String graduationTime) {
		GraduationTime = graduationTime;
	}

	public String getSchool() {
		return School;
	}

	public void setSchool(String school) {
		School = school;
	}

	public int getGender() {
		return Gender;
	}

	public void setGender(int gender) {
		Gender = gender;
	}

	public int getDocType() {
		return DocType;
	}

	public void setDocType(int docType) {
		DocType = docType;
	}

	public String getHeight() {
		// 0 doubles as "not set", so a stored 0 reads as "". For example, after setHeight("175")
		// this returns "175", and after setHeight("0") it returns "".
		if (Height == 0) {
			return "";
		} else {
			return "" + Height;
		}
	}

	public void setHeight(String height) {
		// An empty input stores 0, which getHeight then shows as "". Any other text goes through
		// Integer.valueOf, so non-numeric input such as "1.75" throws NumberFormatException.
		if (StringUtil.isEmptyString(height)) {
			Height = 0;
		} else {
			Height = Integer.valueOf(height);
		}
	}

	public String getWeight() {
		// Mirrors getHeight: a stored 0 reads as "", and any other value is returned as its
		// decimal string.
		if (Weight == 0) {
			return "";
		} else {
			return "" + Weight;
		}
	}

	public void setWeight(String weight) {
		// An empty input stores 0. Other text must parse as an int, or Integer.valueOf throws
		// NumberFormatException.
		if (StringUtil.isEmptyString(weight)) {
			Weight = 0;
		} else {
			Weight = Integer.valueOf(weight);
		}
	}



	public String getEducation() {
		return Education;
	}

	public void setEducation(String education) {
		Education = education;
	}

}
