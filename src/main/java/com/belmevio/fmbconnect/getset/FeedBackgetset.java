/*
 * Carries one feedback entry as strings: a dish name and id, an option name and id, a door flag,
 * an answer id, a question type and a due id. The overloaded constructors fill growing subsets of
 * these fields. Any field that is left out stays null, and any field can be changed later through
 * its setter.
 */
package com.belmevio.fmbconnect.getset;

public class FeedBackgetset {

	/**
	 * Every field starts null, so a getter returns null for anything that neither a constructor
	 * nor a setter has filled.
	 */
	String dishName = null;
	String dishId = null;
	String dueId = null;
	String doorFlag = null;
	String dptionName = null;
	String dptionId = null;
	
	String AnsId = null;
	String QuetionType = null;
	
	public FeedBackgetset() {
		
	}
	
	/**
	 * Leaves dptionId, doorFlag, AnsId, QuetionType and dueId null.
	 */
	public FeedBackgetset(String dishName, String dishId, String dptionName) {
		this.dishName = dishName;
		this.dishId = dishId;
		this.dptionName = dptionName;
	}
	
	public FeedBackgetset(String dishName, String dishId, String dptionName, String dptionId, String doorFlag,String AnsId) {
		this.dishName = dishName;
		this.dishId = dishId;
		this.doorFlag = doorFlag;
		this.dptionName = dptionName;
		this.dptionId = dptionId;
		this.AnsId = AnsId;
	}
	
	/**
	 * Sets every field except dueId, which only setDueId can fill.
	 */
	public FeedBackgetset(String dishName, String dishId, String dptionName, String dptionId, String doorFlag,String AnsId, String QuetionType) {
		this.dishName = dishName;
		this.dishId = dishId;
		this.doorFlag = doorFlag;
		this.dptionName = dptionName;
		this.dptionId = dptionId;
		this.AnsId = AnsId;
		this.QuetionType = QuetionType;
	}

	public String getAnsId() {
		return AnsId;
	}

	public void setAnsId(String ansId) {
		AnsId = ansId;
	}

	public String getQuetionType() {
		return QuetionType;
	}

	public void setQuetionType(String quetionType) {
		QuetionType = quetionType;
	}

	public String getDishName() {
		return dishName;
	}
	public void setDishName(String dishName) {
		this.dishName = dishName;
	}
	public String getDishId() {
		return dishId;
	}
	public void setDishId(String dishId) {
		this.dishId = dishId;
	}
	public String getDueId() {
		return dueId;
	}
	public void setDueId(String dueId) {
		this.dueId = dueId;
	}
	public String getDoorFlag() {
		return doorFlag;
	}
	public void setDoorFlag(String doorFlag) {
		this.doorFlag = doorFlag;
	}
	public String getDptionName() {
		return dptionName;
	}
	public void setDptionName(String dptionName) {
		this.dptionName = dptionName;
	}
	public String getDptionId() {
		return dptionId;
	}
	public void setDptionId(String dptionId) {
		this.dptionId = dptionId;
	}
	
	
}
