/*
 * Describes one partner to add: id, mobile, document number and type, name, gender, an own flag
 * and a check flag. Fields are stored as given with no validation. The class is Serializable, so
 * it can be written out and restored.
 */
package com.app.bean.partner;

import java.io.Serializable;

public class FitnessAddPartnerRequest implements Serializable {

	private String ID;
	private String Mobile;
	private String DocNumber;
	private int DocType;
	private String Name;
	private int Gender;
	private boolean Own;
	/**
	 * Unlike the other fields, this name is lower camel case; it is read through isCheck() and
	 * written through setCheck().
	 */
	private boolean isCheck;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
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

	public boolean isOwn() {
		return Own;
	}

	public void setOwn(boolean own) {
		Own = own;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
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

}
