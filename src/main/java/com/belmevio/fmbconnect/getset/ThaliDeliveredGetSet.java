/*
 * Holds the date of one delivered thali as a plain string.
 */
package com.belmevio.fmbconnect.getset;

public class ThaliDeliveredGetSet {
	
		private String thaliDate;

		public String getThaliDate() {
			return thaliDate;
		}

		public void setThaliDate(String thaliDate) {
			this.thaliDate = thaliDate;
		}
		
}
