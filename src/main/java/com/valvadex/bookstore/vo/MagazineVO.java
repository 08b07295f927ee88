/*
 * Describes one magazine issue and, through ResumeDownloadTaskVO, its download progress, and
 * travels between components as a Parcelable. The numeric string id drives identity: equals
 * compares ids, hashCode and getDownloadNotifyId parse it as an int, and getIconUrl builds the
 * cover address from it. Parcelling writes the superclass's three values first and then five
 * strings of this class, which the Parcel constructor reads back in the same order.
 */
package com.valvadex.bookstore.vo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvadex.bookstore.BookStoreApplication;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.SoftReference;

/**
 * 期刊VO
 */
public class MagazineVO extends ResumeDownloadTaskVO implements
		Parcelable,Serializable {
	private String name;// 名称
	private String id;
	private String description;// 描述
	private String pubDate;// 出版时间
	private String period;// 第几期
	/**
	 * Hides the superclass field of the same name. getIcon and setIcon here use this one, while
	 * the inherited recycleBitmap works on the superclass's field.
	 */
	private transient SoftReference<Bitmap> icon;
	private boolean isNeedPlayAnim = true;
	private String lastReadTime;
	public MagazineVO() {

	}

	/**
	 * Must read in writeToParcel's order. lastReadTime is not parcelled, and isNeedPlayAnim comes
	 * back as true from its initializer.
	 */
	public MagazineVO(Parcel srouce) {
		super(srouce);
		id = srouce.readString();
		name = srouce.readString();
		description = srouce.readString();
		pubDate = srouce.readString();
		period = srouce.readString();
	}

	public static final Parcelable.Creator<MagazineVO> CREATOR = new Parcelable.Creator<MagazineVO>() {

		public MagazineVO createFromParcel(Parcel source) {
			return new MagazineVO(source);
		}

		public MagazineVO[] newArray(int size) {
			return new MagazineVO[size];
		}
	};

	public String getId() {
		return id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public int getDownloadNotifyId() {
		// Derived from id rather than the inherited downloadNotifyId field, so setDownloadNotifyId
		// does not change what this returns. An id of "42" gives 42; a null or non-numeric id
		// throws NumberFormatException.
		return Integer.parseInt(id);
	}

	@Override
	public Bitmap getIcon() {
		return (null == icon) ? null : icon.get();
	}

	public String getIconUrl() {
		// For id "42" this yields an address ending in /115x150/42.jpg.
		return "http://covers.example/mag/scover/ext/115x150/" + id + ".jpg";
	}

	public String getLocalPath() {
		return BookStoreApplication.getInstance().getCoverPath();
	}
	/**
	 * Joins the cover directory, the platform separator and "<index>.jpg", so index 3 gives 3.jpg
	 * inside the cover directory.
	 */
	public String getLocalPath(int index) {
		return BookStoreApplication.getInstance().getCoverPath()+File.separator+index+".jpg";
	}
	public String getName() {
		return name;
	}

	public String getPeriod() {
		return period;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void setIcon(Bitmap icon) {
		this.icon = new SoftReference<Bitmap>(icon);
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("magId:"+id+"\n").append(
				"magName:"+name+"\n")
		.append("period:"+period+"\n").append("magDate:"+pubDate+"\n")
		.append("magDescription:"+description+"\n");
		return buffer.toString();
	}

	public String getLastReadTime() {
		return lastReadTime;
	}

	public void setLastReadTime(String lastReadTime) {
		this.lastReadTime = lastReadTime;
	}

	public boolean isNeedPlayAnim() {
		return isNeedPlayAnim;
	}

	public void setNeedPlayAnim(boolean isNeedPlayAnim) {
		this.isNeedPlayAnim = isNeedPlayAnim;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(pubDate);
		dest.writeString(period);
	}
	
	@Override
	public int hashCode() { 
		// Consistent with equals for numeric ids, because equal id strings parse to the same int.
		// A null or non-numeric id throws NumberFormatException.
		return Integer.parseInt(id);
	}
	
    @Override  
    public boolean equals(Object obj) {  
        // Replaces the superclass's downloadUrl comparison with an id comparison; two null ids
        // count as equal.
        if (obj instanceof MagazineVO) {  
        	MagazineVO p = (MagazineVO) obj;  
            return this.id == null ? p.getId() == null : this.id.equals(p.getId());  
        }
        return false;
    }
}
