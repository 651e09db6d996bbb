/*
 * Pairs a new-thali label with its id as strings, exposed both as package-private fields and
 * through accessors.
 */
package com.belmevio.fmbconnect.getset;

public class NewThali {
	
	String newThali;
	String newThaliId;

	public String getNewThaliId() {
		return newThaliId;
	}

	public void setNewThaliId(String newThaliId) {
		this.newThaliId = newThaliId;
	}

	public String getNewThali() {
		return newThali;
	}

	public void setNewThali(String newThali) {
		this.newThali = newThali;
	}
}
