/*
 * Holds today's and tomorrow's menu text as two independent strings, each with a plain getter and
 * setter.
 */
package com.belmevio.fmbconnect.getset;

public class TodayMenu {

	private String todayMenu;
	private String tommorowMenu;

	public String getTommorowMenu() {
		return tommorowMenu;
	}
	public void setTommorowMenu(String tommorowMenu) {
		this.tommorowMenu = tommorowMenu;
	}

	public String getTodayMenu() {
		return todayMenu;
	}

	public void setTodayMenu(String todayMenu) {
		this.todayMenu = todayMenu;
	}
}
