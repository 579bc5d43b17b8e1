/*
 * Carries the data for placing a course order: a course id, an integer mode, an invoice flag with
 * its heading, and a list of partner ids. Every setter stores its value unchanged and every getter
 * returns it unchanged.
 */
package com.app.bean.order;

import java.util.List;

public class FitnessxdRequest {
	private String CourseID;
	private int Mode;
	private boolean Invoice;
	private String Heading;
	private List<String> PartnerID;

	public String getCourseID() {
		return CourseID;
	}

	public void setCourseID(String courseID) {
		CourseID = courseID;
	}

	public int getMode() {
		return Mode;
	}

	public void setMode(int mode) {
		Mode = mode;
	}

	public boolean isInvoice() {
		return Invoice;
	}

	public void setInvoice(boolean invoice) {
		Invoice = invoice;
	}

	public String getHeading() {
		return Heading;
	}

	public void setHeading(String heading) {
		Heading = heading;
	}

	/**
	 * Returns the stored list reference itself, so changes the caller makes to it show up in this
	 * object.
	 */
	public List<String> getPartnerID() {
		return PartnerID;
	}

	public void setPartnerID(List<String> partnerID) {
		PartnerID = partnerID;
	}
}
