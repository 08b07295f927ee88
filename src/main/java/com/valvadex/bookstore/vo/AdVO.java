/*
 * Ad record built on the book fields, adding a discount, current and original prices, one text
 * line and a buy link. Its filetype getter and setter only read and write the inherited field, so
 * they behave like the base versions. Like the other fields here, each price is kept as a string
 * and is not parsed.
 */
package com.valvadex.bookstore.vo;

/**
 * Ad entry built on the book record.
 */
public class AdVO extends BaseBookVO {
	private String zhe;// 折扣
	private String text1;
	private String xprice;// 現價
	private String yprice;// 原價
	private String buyurl;// 網址

	public String getBuyurl() {
		return buyurl;
	}

	@Override
	public int getFiletype() {
		return filetype;
	}

	public String getText1() {
		return text1;
	}

	public String getXprice() {
		return xprice;
	}

	public String getYprice() {
		return yprice;
	}

	public String getZhe() {
		return zhe;
	}

	public void setBuyurl(String buyurl) {
		this.buyurl = buyurl;
	}

	@Override
	public void setFiletype(int filetype) {
		this.filetype = filetype;
	}

	public void setText1(String text1) {
		this.text1 = text1;
	}

	public void setXprice(String xprice) {
		this.xprice = xprice;
	}

	public void setYprice(String yprice) {
		this.yprice = yprice;
	}

	public void setZhe(String zhe) {
		this.zhe = zhe;
	}
}
