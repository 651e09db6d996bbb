/*
 * Pairs a mohalla's display name with its id, both strings, through plain getters and setters.
 */
package com.belmevio.fmbconnect.getset;

public class MohallaGetSet {
	private String mohalla;
	private String mohallaId;
	public String getMohalla() {
		return mohalla;
	}
	public void setMohalla(String mohalla) {
		this.mohalla = mohalla;
	}
	public String getMohallaId() {
		return mohallaId;
	}
	public void setMohallaId(String mohallaId) {
		this.mohallaId = mohallaId;
	}
	
	
}
