/*
 * Holds an order id and an integer mode for a play request, stored and returned as given through
 * plain getters and setters.
 */
package com.app.bean.order;

public class FitnessPlayRequestBean {

	/**
	 * 订单id
	 */
	private String OrderID;
	
	/**
	 * 模式
	 */
	private int Mode;

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public int getMode() {
		return Mode;
	}

	public void setMode(int mode) {
		Mode = mode;
	}

}
