/*
 * Plain holder for a volume's catalog entry, filled either field by field through the setters or
 * all at once by the four-argument constructor.
 */
package com.valvadex.bookstore.vo;

/**
 * 卷册目录
 */
public class CatalogVO {
	private String magName;
	private String chapters;
	private String title;
	private String aId;
	
	public CatalogVO(){
		
	}
	/**
	 * Arguments are assigned in declaration order; since all four are Strings, swapping two at a
	 * call site still compiles.
	 */
	public CatalogVO(String magName,String chapters,String title,String aId){
		this.magName = magName;
		this.chapters = chapters;
		this.title = title;
		this.aId = aId;
	}
	public String getChapters() {
		return chapters;
	}
	public String getMagName() {
		return magName;
	}
	public String getTitle() {
		return title;
	}
	
	public String getaId() {
		return aId;
	}
	public void setChapters(String chapters) {
		this.chapters = chapters;
	}
	public void setMagName(String magName) {
		this.magName = magName;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	public void setaId(String aId) {
		this.aId = aId;
	}
}
