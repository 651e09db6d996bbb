/*
 * Holds one row of a mannat report: a name, a sabeel number, a niyat type name, two date strings,
 * and the takhmeen total with paid and due amounts. Every value is kept as a String, amounts
 * included, so any arithmetic or date handling must parse it first. Unset fields are null.
 */
package com.belmevio.fmbconnect.getset;

public class MannatReportGetSet {

	private String paid;
	private String due;
	private String name;
	private String sabeelNo;
	private String niyatDate;
	private String niyatTypeName;
	/**
	 * This is a String like paid and due, and no relation between the three amounts is enforced
	 * here.
	 */
	private String totalTakhmeenAmnt;
	private String niyathijriDate;
	
	

	public String getPaid() {
		return paid;
	}

	public void setPaid(String paid) {
		this.paid = paid;
	}

	public String getNiyatDate() {
		return niyatDate;
	}

	public void setNiyatDate(String niyatDate) {
		this.niyatDate = niyatDate;
	}

	public String getDue() {
		return due;
	}

	public void setDue(String due) {
		this.due = due;
	}

	public String getSabeelNo() {
		return sabeelNo;
	}

	public void setSabeelNo(String sabeelNo) {
		this.sabeelNo = sabeelNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNiyatTypeName() {
		return niyatTypeName;
	}

	public void setNiyatTypeName(String niyatTypeName) {
		this.niyatTypeName = niyatTypeName;
	}

	public String getTotalTakhmeenAmnt() {
		return totalTakhmeenAmnt;
	}

	public void setTotalTakhmeenAmnt(String totalTakhmeenAmnt) {
		this.totalTakhmeenAmnt = totalTakhmeenAmnt;
	}

	public String getNiyathijriDate() {
		return niyathijriDate;
	}

	public void setNiyathijriDate(String niyathijriDate) {
		this.niyathijriDate = niyathijriDate;
	}
	
}
