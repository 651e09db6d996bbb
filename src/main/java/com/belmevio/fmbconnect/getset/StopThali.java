package com.belmevio.fmbconnect.getset;

/**
 * One stop or increase/decrease request: its dates, its reason and the id that deletes it.
 */
public class StopThali {

	private String fromDate;
	private String toDate;
	private String message;
	private String deletedId;

	public String getFromDate() {
		return fromDate;
	}
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}
	public String getToDate() {
		return toDate;
	}
	public void setToDate(String toDate) {
		this.toDate = toDate;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getDeletedId() {
		return deletedId;
	}
	public void setDeletedId(String deletedId) {
		this.deletedId = deletedId;
	}
}
