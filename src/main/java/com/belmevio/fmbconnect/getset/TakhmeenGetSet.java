/*
 * A plain holder for one year's takhmeen, paid and due amounts, all as strings. due is stored as
 * given and not computed from takhmeen and paid.
 */
package com.belmevio.fmbconnect.getset;

/**
 * One year's takhmeen, paid and due amounts, as strings.
 */
public class TakhmeenGetSet {

	private String year;
	private String takhmeen;
	private String paid;
	private String due;

	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getTakhmeen() {
		return takhmeen;
	}
	public void setTakhmeen(String takhmeen) {
		this.takhmeen = takhmeen;
	}
	public String getPaid() {
		return paid;
	}
	public void setPaid(String paid) {
		this.paid = paid;
	}
	public String getDue() {
		return due;
	}
	public void setDue(String due) {
		this.due = due;
	}
}
