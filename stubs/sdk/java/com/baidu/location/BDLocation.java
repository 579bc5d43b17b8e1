// Stand-in for the Baidu location SDK (not served by any registry): a position read from location.properties.
package com.baidu.location;

import java.util.ResourceBundle;

public class BDLocation {
	private final ResourceBundle mBundle = ResourceBundle.getBundle("location");

	public double getLatitude() {
		return Double.parseDouble(mBundle.getString("latitude"));
	}

	public double getLongitude() {
		return Double.parseDouble(mBundle.getString("longitude"));
	}

	public String getProvince() {
		return mBundle.getString("province");
	}

	public String getCity() {
		return mBundle.getString("city");
	}

	public String getDistrict() {
		return mBundle.getString("district");
	}
}
