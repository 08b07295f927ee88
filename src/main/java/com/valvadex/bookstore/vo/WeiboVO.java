/*
 * Holds one microblog post and its author's details, with a softly held image bitmap, and can
 * travel as a Parcelable. Only nine values cross a Parcel: eight strings and then the int Type,
 * written by writeToParcel and read back by the Parcel constructor in the same order. Every other
 * field, including the ids, dates, flags and the bitmap, comes back at its default. getSummary and
 * getLargeUserTouxiang derive display text and a rewritten URL from stored fields.
 */
package com.valvadex.bookstore.vo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.ref.SoftReference;
import java.util.Date;

public class WeiboVO implements Parcelable {

	private String weiboContent;
	private String imageUrl;
	private String weiboUrl;
	/**
	 * Soft reference, so getImage may return null after the garbage collector reclaims the bitmap,
	 * even though setImage was called.
	 */
	private SoftReference<Bitmap> image;
	private Long zhuanFaWeiboId;
	private String zhuanfaContent;
	private String weiboname;
	private Long weiboId;
	private long id;
	private String remark;
	private boolean addOneFlag = false;
	private int sub;
	private Date creatTime;
	private int Type;
	/**
	 * Separate from weiboname, which differs only in case; getSummary and the parcel use
	 * weiboname, not this field.
	 */
	private String weiboName;
	private String isZhuangfa;
	// 新加入的VO数值
	private String screen_name;
	private String userTouxiang;
	private String uid;
	public String getscreen_name() {
		return screen_name;
	}
	public void setscreen_name(String screen_name) {
		this.screen_name = screen_name;
	}
	public String getUserTouxiang() {
		return userTouxiang;
	}
	public void setUserTouxiang(String userTouxiang) {
		this.userTouxiang = userTouxiang;
	}
	public String getuid(){
		return uid;
	}
	public void setuid(String uid){
		this.uid = uid;
	}
	public String getIsZhuangfa() {
		return isZhuangfa;
	}

	public void setIsZhuangfa(String isZhuangfa) {
		this.isZhuangfa = isZhuangfa;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public boolean isAddOneFlag() {
		return addOneFlag;
	}

	public void setAddOneFlag(boolean addOneFlag) {
		this.addOneFlag = addOneFlag;
	}

	public Date getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(Date creatTime) {
		this.creatTime = creatTime;
	}

	public WeiboVO() {

	}

	public String getWeiboname() {
		return weiboname;
	}

	public void setWeiboname(String weiboname) {
		this.weiboname = weiboname;

	}

	public int getSub() {
		return sub;
	}

	public void setSub(int sub) {
		this.sub = sub;
	}

	public String getWeiboContent() {
		return weiboContent;
	}

	public long getId() {
		return id;
	}

	/**
	 * Takes an int that widens into the long id, so ids beyond the int range cannot be set through
	 * this method.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getSummary() {
		if (weiboname == null) {
			return weiboContent;
		} else {
			StringBuffer str = new StringBuffer();
			str.append("@").append(weiboname).append(":").append(weiboContent);
			return str.toString();
		}
	}

	public void setWeiboContent(String weiboContent) {
		this.weiboContent = weiboContent;
	}

	public Long getWeiboId() {
		return weiboId;
	}

	public void setWeiboId(Long weiboId) {
		this.weiboId = weiboId;
	}

	public String getWeiboName() {
		return weiboName;
	}

	public void setWeiboName(String weiboName) {
		this.weiboName = weiboName;
	}

	public String getLargeUserTouxiang() {
		// Replaces every "/50/" in userTouxiang with "/180/", so ".../50/a.jpg" becomes
		// ".../180/a.jpg". Throws NullPointerException when userTouxiang is null.
		return userTouxiang.replace("/50/", "/180/");
	}

	public Long getZhuanFaWeiboId() {
		return zhuanFaWeiboId;
	}

	public void setZhuanFaWeiboId(Long zhuanFaWeiboId) {
		this.zhuanFaWeiboId = zhuanFaWeiboId;
	}

	public String getZhuanfaContent() {
		return zhuanfaContent;
	}

	public void setZhuanfaContent(String zhuanfaContent) {
		this.zhuanfaContent = zhuanfaContent;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Bitmap getImage() {
		return (null == image) ? null : image.get();
	}

	public void setImage(Bitmap image) {
		this.image = new SoftReference<Bitmap>(image);
	}

	public String getWeiboUrl() {
		return weiboUrl;
	}

	public void setWeiboUrl(String weiboUrl) {
		this.weiboUrl = weiboUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the contract with the Parcel constructor; adding a value means adding
		// the matching read at the same position there.
		dest.writeString(imageUrl);
		dest.writeString(remark);
		dest.writeString(weiboname);
		dest.writeString(isZhuangfa);
		dest.writeString(weiboContent);
		dest.writeString(screen_name);
		dest.writeString(userTouxiang);
		dest.writeString(uid);
		dest.writeInt(Type);
	}

	public WeiboVO(Parcel source) {

		imageUrl = source.readString();
		remark = source.readString();
		weiboname = source.readString();
		isZhuangfa = source.readString();
		weiboContent = source.readString();
		screen_name = source.readString();
		userTouxiang = source.readString();
		uid = source.readString();
		Type = source.readInt();

	}

	public static final Parcelable.Creator<WeiboVO> CREATOR = new Parcelable.Creator<WeiboVO>() {

		public WeiboVO createFromParcel(Parcel source) {
			return new WeiboVO(source);
		}

		public WeiboVO[] newArray(int size) {
			return new WeiboVO[size];
		}
	};
}
