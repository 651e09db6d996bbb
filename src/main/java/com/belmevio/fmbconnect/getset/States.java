package com.belmevio.fmbconnect.getset;

/**
 * One day of the month's menu: its day name, date and menu.
 */
public class States {

	private String day;
	private String date;
	private String menu;

	public States(String day, String date, String menu) {
		this.day = day;
		this.date = date;
		this.menu = menu;
	}

	public String getDay() {
		return day;
	}
	public String getDate() {
		return date;
	}
	public String getMenu() {
		return menu;
	}
}
