/*
 * Parcelable piece of article content: a type, text, a local and a network image URL, an article
 * id, and an optional bitmap. writeToParcel and the Parcel constructor must keep the same field
 * order (type, aId, text, imageUrl, netImageUrl), or the fields are read back into the wrong
 * slots. The bitmap is not written to the parcel, so a copy rebuilt from a parcel has no image.
 */
package com.valvadex.bookstore.vo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.ref.SoftReference;

public class ArticleContentBindVO implements Parcelable {
	private int type;// 类型
	private String text;
	private String imageUrl;// 图片链接
	/**
	 * Held softly, so the system may clear the bitmap under memory pressure and getImg then
	 * returns null.
	 */
	private SoftReference<Bitmap> img;// 图片
	private int aId;// articleID
	private String netImageUrl;

	public ArticleContentBindVO() {}

	public ArticleContentBindVO(int type, String text, String url) {
		this.type = type;
		this.text = text;
		this.imageUrl = url;
	}

	/**
	 * Reads the fields in the order writeToParcel writes them; img stays unset.
	 */
	public ArticleContentBindVO(Parcel source) {
		this.type = source.readInt();
		this.aId = source.readInt();
		this.text = source.readString();
		this.imageUrl = source.readString();
		this.netImageUrl = source.readString();
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Null both when no image was ever set and when the soft reference has been cleared.
	 */
	public Bitmap getImg() {
		return img == null ? null : img.get();
	}

	public String getNetImageUrl() {
		return netImageUrl;
	}

	public String getText() {
		return text;
	}

	public int getType() {
		return type;
	}

	public int getaId() {
		return aId;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * A null argument still builds a reference, and getImg then returns null.
	 */
	public void setImg(Bitmap img) {
		this.img = new SoftReference<Bitmap>(img);
	}

	public void setNetImageUrl(String netImageUrl) {
		this.netImageUrl = netImageUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setaId(int aId) {
		this.aId = aId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeInt(aId);
		dest.writeString(text);
		dest.writeString(imageUrl);
		dest.writeString(netImageUrl);
	}

	public static final Parcelable.Creator<ArticleContentBindVO> CREATOR	= new Parcelable.Creator<ArticleContentBindVO>() {
																						@Override
																						public ArticleContentBindVO createFromParcel(Parcel source) {
																							return new ArticleContentBindVO(source);
																						}

																						@Override
																						public ArticleContentBindVO[] newArray(int size) {
																							return new ArticleContentBindVO[size];
																						}
																					};
}
