/*
 * Carries a book's details on top of BaseBookVO and moves them between components as a Parcelable.
 * The Parcel constructor first lets the superclass read its own data, then reads exactly the
 * values writeToParcel writes, in the same order, so the two must be edited together. The comment
 * list and zi are not parcelled, so an unparcelled copy has them null. getUpdatetime fills in a
 * placeholder for a missing update time, and toString dumps the fields and getters for debugging.
 */
package com.valvadex.bookstore.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 书机信息
 */
public class BookInfoVO extends BaseBookVO implements Parcelable, Serializable {
	private String zi;
	private String author;
	private int chaptersIndex;
	private int readPos;
	/**
	 * Left null by the no-argument constructor. getUpdatetime replaces null or an empty string
	 * with a fixed placeholder and stores it back, so after the getter has run, writeToParcel
	 * sends the placeholder rather than null.
	 */
	private String updatetime;
	public String getUpdatetime() {
		if(updatetime == null|| updatetime.equals("")){
			updatetime = "\u6682\u65e0";
		}
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	private ArrayList<BookCommentVO> comment;

	public BookInfoVO() {

	}

	/**
	 * Reads must match writeToParcel one for one, in type and order. Because ints and strings are
	 * interleaved, moving or dropping one read shifts every later value onto the wrong field.
	 */
	public BookInfoVO(Parcel parcel) {
		super(parcel);
		id = parcel.readString();
		title = parcel.readString();
		img = parcel.readString();
		price = parcel.readString();
		desc = parcel.readString();
		zhang = parcel.readInt();
		epub = parcel.readString();
		localEpub = parcel.readString();
		downloadCompletTime = parcel.readInt();
		downloadUrl  = parcel.readString();
		filetype = parcel.readInt();
		author = parcel.readString();
		chaptersIndex = parcel.readInt();
		readPos = parcel.readInt();
		updatetime = parcel.readString();
	}

	/**
	 * Used by Android to rebuild instances and arrays when a BookInfoVO is read back from a
	 * Parcel; it delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator<BookInfoVO> CREATOR = new Parcelable.Creator<BookInfoVO>() {
		public BookInfoVO createFromParcel(Parcel source) {
			return new BookInfoVO(source);
		}

		public BookInfoVO[] newArray(int size) {
			return new BookInfoVO[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAuthor() {
		return author;
	}

	public int getChaptersIndex() {
		return chaptersIndex;
	}

	public ArrayList<BookCommentVO> getComment() {
		return comment;
	}

	public int getReadPos() {
		return readPos;
	}

	public String getZi() {
		return zi;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setChaptersIndex(int chaptersIndex) {
		this.chaptersIndex = chaptersIndex;
	}

	public void setComment(ArrayList<BookCommentVO> comment) {
		this.comment = comment;
	}

	public void setReadPos(int readPos) {
		this.readPos = readPos;
	}

	public void setZi(String zi) {
		this.zi = zi;
	}

	/**
	 * Prints the fields and, separately, the values their getters return, then appends the
	 * superclass's toString. Of this class's own fields, only updatetime is left out.
	 */
	@Override
	public String toString() {
		return "BookInfoVO [zi=" + zi + ",\n\n author=" + author
				+ ",\n\n chaptersIndex=" + chaptersIndex + ",\n\n readPos="
				+ readPos + ",\n\n comment=" + comment + ",\n zhang=" + zhang
				+ ",\n downloadCompletTime=" + downloadCompletTime
				+ ",\n epub=" + epub + ",\n id=" + id + ",\n title=" + title
				+ ",\n img=" + img + ",\n price=" + price + ",\n desc=" + desc
				+ ",\n localEpub=" + localEpub + ",\n lastReaderTime="
				+ lastReaderTime + ",\n downloadUrl=" + downloadUrl
				+ ",\n downloadState=" + downloadState
				+ ",\n downloadNotifyId=" + downloadNotifyId + ",\n bps="
				+ bps + ",\n downloadedByte=" + downloadedByte + ",\n fileByte="
				+ fileByte + ",\n icon=" + icon + ",\n describeContents()="
				+ describeContents() + ",\n getChaptersIndex()="
				+ getChaptersIndex() + ",\n getReadPos()=" + getReadPos()
				+ ",\n getZi()=" + getZi() + ",\n getAuthor()=" + getAuthor()
				+ ",\n getComment()=" + getComment() + ",\n getFiletype()="
				+ getFiletype() + ",\n isIsbuy()=" + isIsbuy()
				+ ",\n getLastReaderTime()=" + getLastReaderTime()
				+ ",\n getZhang()=" + getZhang() + ",\n getEpub()=" + getEpub()
				+ ",\n getLocalEpub()=" + getLocalEpub()
				+ ",\n getDownloadCompletTime()=" + getDownloadCompletTime()
				+ ",\n getId()=" + getId() + ",\n getTitile()=" + getTitile()
				+ ",\n getImg()=" + getImg() + ",\n getPrice()=" + getPrice()
				+ ",\n getDesc()=" + getDesc() + ",\n getIconUrl()="
				+ getIconUrl() + ",\n getDownloadNotifyId()="
				+ getDownloadNotifyId() + ",\n getDownloadUrl()="
				+ getDownloadUrl() + ",\n getDownloadState()="
				+ getDownloadState() + ",\n getIcon()=" + getIcon()
				+ ",\n getBps()=" + getBps() + ",\n getDownloadedByte()="
				+ getDownloadedByte() + ",\n getFileByte()=" + getFileByte()
				+ ",\n getClass()=" + getClass() + ",\n hashCode()="
				+ hashCode() + ",\n toString()=" + super.toString() + "]";
	}

	/**
	 * The superclass writes first, then fifteen values in the order the Parcel constructor reads
	 * them; zi and comment are not written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(img);
		dest.writeString(price);
		dest.writeString(desc);
		dest.writeInt(zhang);
		dest.writeString(epub);
		dest.writeString(localEpub);
		dest.writeInt(downloadCompletTime);
		dest.writeString(downloadUrl);
		dest.writeInt(filetype);
		dest.writeString(author);
		dest.writeInt(chaptersIndex);
		dest.writeInt(readPos);
		dest.writeString(updatetime);
	}

}
