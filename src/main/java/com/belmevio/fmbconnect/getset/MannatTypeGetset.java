/*
 * Describes one niyat type by id, name and default amount, all strings with plain accessors. The
 * id field and its accessors keep the spelling niyatTyapeId.
 */
package com.belmevio.fmbconnect.getset;

public class MannatTypeGetset {
	
	private String defaultAmount;
	private String niyatTyapeId;
	private String niyatTypeName;
	
	public String getDefaultAmount() {
		return defaultAmount;
	}
	public void setDefaultAmount(String defaultAmount) {
		this.defaultAmount = defaultAmount;
	}
	public String getNiyatTyapeId() {
		return niyatTyapeId;
	}
	public void setNiyatTyapeId(String niyatTyapeId) {
		this.niyatTyapeId = niyatTyapeId;
	}
	public String getNiyatTypeName() {
		return niyatTypeName;
	}
	public void setNiyatTypeName(String niyatTypeName) {
		this.niyatTypeName = niyatTypeName;
	}
	
}
