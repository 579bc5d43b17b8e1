/*
 * Read-only city record with an id, a display name and the sort letter that SortAdapter uses to
 * group the city list.
 */
package com.app.bean.city;

/**
 * 城市
 */
public class FitnessCityBean {

	/**
	 * 城市id
	 */
	private String ID;

	/**
	 * 城市名称
	 */
	private String Name;

	/**
	 * 首字母
	 */
	private String SortLetters;

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getSortLetters() {
		return SortLetters;
	}
}
