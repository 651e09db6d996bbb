/*
 * Holds one calendar entry: a miqaat name, a separate name, a jaman type, and a hijari and an
 * English date string. The fields are package-private, so classes in this package can also read
 * them directly instead of through the accessors.
 */
package com.belmevio.fmbconnect.getset;

public class MiqaatCalenderGetset {
	
	String miqaatName;
	String name;
	String hijariDate;
	String englishDate;
	String jamanType;
	public String getMiqaatName() {
		return miqaatName;
	}
	public void setMiqaatName(String miqaatName) {
		this.miqaatName = miqaatName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHijariDate() {
		return hijariDate;
	}
	public void setHijariDate(String hijariDate) {
		this.hijariDate = hijariDate;
	}
	public String getEnglishDate() {
		return englishDate;
	}
	public void setEnglishDate(String englishDate) {
		this.englishDate = englishDate;
	}
	public String getJamanType() {
		return jamanType;
	}
	public void setJamanType(String jamanType) {
		this.jamanType = jamanType;
	}
	

}
