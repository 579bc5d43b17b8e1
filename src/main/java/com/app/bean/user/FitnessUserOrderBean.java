/*
 * Holds one order as shown in a user's order list: the course image, order id and number, course
 * name, order time, total amount, number of students and an integer status. All values are stored
 * and returned unchanged.
 */
package com.app.bean.user;

public class FitnessUserOrderBean {
	
	/**
	 * 课程面
	 */
	private String Face;
	/**
	 * 订单id
	 */
	private String ID;
	
	/**
	 * 订单号
	 */
	private String OrderNo;
	
	/**
	 * 课程名称
	 */
	private String Commodity;
	
	/**
	 * 下单时间
	 */
	private String Intime;

	/**
	 * 订单总金额
	 */
	private double Total;
	
	/**
	 * 订单学员数
	 */
	private int Number;
	
	/**
	 * 订单状态
	 */
	private int Status;

	public String getFace() {
		return Face;
	}

	public void setFace(String face) {
		Face = face;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public String getCommodity() {
		return Commodity;
	}

	public void setCommodity(String commodity) {
		Commodity = commodity;
	}

	public String getIntime() {
		return Intime;
	}

	public void setIntime(String intime) {
		Intime = intime;
	}

	public double getTotal() {
		// The total is a double, so a whole amount such as 200 reads back as 200.0.
		return Total;
	}

	public void setTotal(double total) {
		Total = total;
	}

	public int getNumber() {
		return Number;
	}

	public void setNumber(int number) {
		Number = number;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}
}
