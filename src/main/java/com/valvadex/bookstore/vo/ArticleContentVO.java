/*
 * Plain holder of one article's content string, its image flag and its article id; getContent and
 * setContent use the field contentList.
 */
package com.valvadex.bookstore.vo;

public class ArticleContentVO {
	private int isImg;// 是否有圖片
	private String contentList;// 內容
	private int aId;// 文章id

	public String getContent() {
		return contentList;
	}

	public int getIsImg() {
		return isImg;
	}

	public int getaId() {
		return aId;
	}

	public void setContent(String content) {
		this.contentList = content;
	}

	public void setIsImg(int isImg) {
		this.isImg = isImg;
	}

	public void setaId(int aId) {
		this.aId = aId;
	}
}
