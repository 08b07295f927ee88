package com.valvadex.bookstore.vo;

/**
 * Plain holder that pairs a type id with its display text, both kept as strings.
 */
public class BaseTypeVO {
	private String typeID;
	private String typeText;

	public String getTypeID() {
		return typeID;
	}

	public String getTypeText() {
		return typeText;
	}

	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}

	public void setTypeText(String typeText) {
		this.typeText = typeText;
	}
}
