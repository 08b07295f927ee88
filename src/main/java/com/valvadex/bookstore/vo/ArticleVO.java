/*
 * Parcelable article metadata: a title, a magazine id, an article id, a star value, and the
 * background color, text size and font color used to show it. The Parcel constructor reads fields
 * in the exact order writeToParcel writes them (aId, magId, title, star, backgroundColor,
 * font_big, fontColor). Changing one side without the other shifts every later field.
 */
package com.valvadex.bookstore.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvadex.bookstore.BookStoreApplication;

import java.io.File;

public class ArticleVO implements Parcelable {
	private String title;
	private String magId;
	private int aId;
	private int star;// 加星
	private int backgroundColor;// 背景颜色
	private int font_big;// 文本大小
	private int fontColor;// 字体颜色

	public ArticleVO() {}

	public ArticleVO(Parcel source) {
		this.aId = source.readInt();
		this.magId = source.readString();
		this.title = source.readString();
		this.star = source.readInt();
		this.backgroundColor = source.readInt();
		this.font_big = source.readInt();
		this.fontColor = source.readInt();
	}

	/**
	 * Builds "<root>/<magId>/articlelist/<magId>.xml"; for example, magId "m1" gives
	 * "<root>/m1/articlelist/m1.xml". A null magId is joined as the text "null".
	 */
	public String getArticleListPath() {
		return BookStoreApplication.getInstance().getRootPath() + File.separator + magId + File.separator + "articlelist" + File.separator + magId + ".xml";
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getFontColor() {
		return fontColor;
	}

	public int getFont_big() {
		return font_big;
	}

	public String getMagId() {
		return magId;
	}

	public int getStar() {
		return star;
	}

	public String getTitle() {
		return title;
	}

	public int getaId() {
		return aId;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}

	public void setFont_big(int font_big) {
		this.font_big = font_big;
	}

	public void setMagId(String magId) {
		this.magId = magId;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setaId(int aId) {
		this.aId = aId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order here must match the Parcel constructor above.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.aId);
		dest.writeString(this.magId);
		dest.writeString(this.title);
		dest.writeInt(this.star);
		dest.writeInt(this.backgroundColor);
		dest.writeInt(this.font_big);
		dest.writeInt(this.fontColor);
	}

	public static final Parcelable.Creator<ArticleVO>	CREATOR	= new Parcelable.Creator<ArticleVO>() {
																		@Override
																		public ArticleVO createFromParcel(Parcel source) {
																			return new ArticleVO(source);
																		}

																		@Override
																		public ArticleVO[] newArray(int size) {
																			return new ArticleVO[size];
																		}
																	};
}
