/*
 * Holds an announcement's message text and the URL string of its attachment, each read and written
 * through a plain getter and setter.
 */
package com.belmevio.fmbconnect.getset;

public class Announcement {
	private String message;
	private String urlOfAttechment;
	
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getUrlOfAttechment() {
		return urlOfAttechment;
	}
	public void setUrlOfAttechment(String urlOfAttechment) {
		this.urlOfAttechment = urlOfAttechment;
	}
	
}
