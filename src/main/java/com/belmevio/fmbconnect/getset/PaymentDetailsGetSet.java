/*
 * A plain holder for one receipt's number, date and amount, stored exactly as the strings given,
 * with no parsing or checking; each field is null until set.
 */
package com.belmevio.fmbconnect.getset;

/**
 * One payment receipt: its number, date and amount, as strings.
 */
public class PaymentDetailsGetSet {

	private String receiptNo;
	private String receiptDate;
	private String receiptAmount;

	public String getReceiptNo() {
		return receiptNo;
	}
	public void setReceiptNo(String receiptNo) {
		this.receiptNo = receiptNo;
	}
	public String getReceiptDate() {
		return receiptDate;
	}
	public void setReceiptDate(String receiptDate) {
		this.receiptDate = receiptDate;
	}
	public String getReceiptAmount() {
		return receiptAmount;
	}
	public void setReceiptAmount(String receiptAmount) {
		this.receiptAmount = receiptAmount;
	}
}
