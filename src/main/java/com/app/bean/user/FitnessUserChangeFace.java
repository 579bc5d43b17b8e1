/*
 * Wraps a single face string for a change-face request.
 */
package com.app.bean.user;

public class FitnessUserChangeFace {
	private String Face;

	public String getFace() {
		return Face;
	}

	public void setFace(String face) {
		Face = face;
	}
}
