/*
 * Base book record shared by the book and ad types, extending ResumeDownloadTaskVO and marked
 * Serializable with serialVersionUID 1. It holds the id, cover and title, price and purchase flag,
 * remote and local file paths, description, chapter count, file type and completion time. The
 * Parcel constructor only passes the parcel to the parent, so this class restores none of its own
 * fields from it. Several values are derived from the id, such as the notification id and the
 * cover address.
 */
package com.valvadex.bookstore.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvadex.bookstore.BookStoreApplication;

import java.io.File;
import java.io.Serializable;

public class BaseBookVO extends ResumeDownloadTaskVO implements Parcelable, Serializable {
	private static final long	serialVersionUID	= 1L;
	protected String			id;
	protected String			img;
	protected String			title;
	protected String			price;
	protected boolean			isbuy				= false;
	protected String			lastReaderTime;
	protected String			epub;
	protected String			desc;
	protected String			localEpub;
	protected int				zhang;
	protected int				filetype;
	protected int				downloadCompletTime;// 下载完成时间

	public BaseBookVO() {
		super();
	}

	public BaseBookVO(Parcel source) {
		super(source);
	}

	public String getDesc() {
		return desc;
	}

	public int getDownloadCompletTime() {
		return downloadCompletTime;
	}

	@Override
	public int getDownloadNotifyId() {
		// Parses the id as an int, so "123" gives 123, and a null or non-numeric id throws
		// NumberFormatException.
		return Integer.parseInt(id);
	}

	public String getEpub() {
		return epub;
	}

	public int getFiletype() {
		return filetype;
	}

	/**
	 * The address ends in "<id>.jpg" and is built from the id alone.
	 */
	public String getIconUrl() {
		return "http://images.bookstore.example/mag/scover/ext/115x150/" + this.id + ".jpg";
	}

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getLastReaderTime() {
		return lastReaderTime;
	}

	public String getLocalEpub() {
		return localEpub;
	}

	public String getLocalPath(String ext) {
		// The argument becomes the file name under the cover path; for example, "42" gives
		// "<cover>/42.jpg".
		return BookStoreApplication.getInstance().getCoverPath() + File.separator + ext + ".jpg";
	}

	public String getPrice() {
		return price;
	}

	public String getTitile() {
		return title;
	}

	public int getZhang() {
		return zhang;
	}

	public boolean isIsbuy() {
		return isbuy;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDownloadCompletTime(int downloadCompletTime) {
		this.downloadCompletTime = downloadCompletTime;
	}

	public void setEpub(String epub) {
		this.epub = epub;
	}

	public void setFiletype(int filetype) {
		this.filetype = filetype;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setIsbuy(boolean isbuy) {
		this.isbuy = isbuy;
	}

	public void setLastReaderTime(String lastReaderTime) {
		this.lastReaderTime = lastReaderTime;
	}

	public void setLocalEpub(String localEpub) {
		this.localEpub = localEpub;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setTitile(String title) {
		this.title = title;
	}

	public void setZhang(int zhang) {
		this.zhang = zhang;
	}
}
