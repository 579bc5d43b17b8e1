/*
 * Read-only order details: identifiers, status, student count, payment method, total amount, order
 * time and contact data. It also holds the ordered course and the list of enrolled students. The
 * student list reuses the partner request type as its element type.
 */
package com.app.bean.order;

import com.app.bean.course.FitnessCourseBean;
import com.app.bean.partner.FitnessAddPartnerRequest;

import java.util.List;

/**
 * 订单详情
 */
public class FitnessOrderDetailBean {

	/**
	 * 订单id
	 */
	private String ID;

	/**
	 * 订单号
	 */
	private String OrderNo;

	/**
	 * 订单状态
	 */
	private int Status;

	/**
	 * 学员数
	 */
	private int Number;

	/**
	 * 支付方式 0 支付宝 1 微信 2 现场支付
	 */
	private int Mode;

	/**
	 * 订单总金额
	 */
	private double Total;

	/**
	 * 下单时间
	 */
	private String Intime;

	/**
	 * 联系人
	 */
	private String Contact;

	private String Mobile;

	private String Address;

	/**
	 * 课程
	 */
	private FitnessCourseBean Course;

	/**
	 * 学员列表
	 */
	private List<FitnessAddPartnerRequest> Partners;

	public String getID() {
		return ID;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public int getStatus() {
		return Status;
	}

	public int getNumber() {
		return Number;
	}

	/**
	 * Returns the raw code. The field's comment lists 0, 1 and 2, and no other value is checked
	 * here.
	 */
	public int getMode() {
		return Mode;
	}

	/**
	 * The amount is held as a double, so it carries binary floating-point rounding.
	 */
	public double getTotal() {
		return Total;
	}

	public String getIntime() {
		return Intime;
	}

	public String getContact() {
		return Contact;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getAddress() {
		return Address;
	}

	public FitnessCourseBean getCourse() {
		return Course;
	}

	/**
	 * Returns the stored list itself, so any change a caller makes to it also changes this bean.
	 */
	public List<FitnessAddPartnerRequest> getPartners() {
		return Partners;
	}
}
