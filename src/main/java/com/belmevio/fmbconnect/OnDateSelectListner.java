package com.belmevio.fmbconnect;

/**
 * Receives a picked date as dd/MM/yyyy (isoDate) and as yyyy-MM-dd (date).
 */
public interface OnDateSelectListner {

	void onDateSelect(String isoDate, String date);
}
