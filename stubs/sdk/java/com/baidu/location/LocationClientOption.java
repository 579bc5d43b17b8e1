// Stand-in for the Baidu location SDK (not served by any registry): of the options only the scan span matters here.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	public void setOpenGps(boolean openGps) {
	}

	/**
	 * Ignored, while Baidu converts positions to this coordinate type.
	 */
	public void setCoorType(String coorType) {
	}

	/** 定位间隔(毫秒)，0为只定位一次 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
	}
}
