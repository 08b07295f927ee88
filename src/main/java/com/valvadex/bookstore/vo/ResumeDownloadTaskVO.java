/*
 * Base record for a resumable download: URL, state, notification id, byte counts, transfer rate
 * and a softly held icon. Only the URL, state and notification id are parcelled, written and read
 * in that order, so a subclass that calls super must read and write its own fields after these
 * three. Both equals and hashCode rest on downloadUrl.
 */
package com.valvadex.bookstore.vo;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.ref.SoftReference;

public class ResumeDownloadTaskVO implements Parcelable {
	protected String downloadUrl;
	protected int downloadState;
	/**
	 * Defaults to -1 for instances built with the no-argument constructor; the Parcel constructor
	 * overwrites it with the stored value.
	 */
	protected int downloadNotifyId = -1;
	protected long downloadedByte;
	protected long fileByte;
	protected long bps;
	protected transient SoftReference<Bitmap> icon;

	public ResumeDownloadTaskVO() {

	}

	/**
	 * downloadedByte, fileByte and bps are not read back, so they start at 0 in the copy, and the
	 * icon starts null.
	 */
	public ResumeDownloadTaskVO(Parcel source) {
		downloadUrl = source.readString();
		downloadState = source.readInt();
		downloadNotifyId = source.readInt();
	}

	public static final Parcelable.Creator<ResumeDownloadTaskVO> CREATOR = new Parcelable.Creator<ResumeDownloadTaskVO>() {

		public ResumeDownloadTaskVO createFromParcel(Parcel source) {
			return new ResumeDownloadTaskVO(source);
		}

		public ResumeDownloadTaskVO[] newArray(int size) {
			return new ResumeDownloadTaskVO[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(downloadUrl);
		dest.writeInt(downloadState);
		dest.writeInt(downloadNotifyId);

	}

	public long getBps() {
		return bps;
	}

	public int getDownloadNotifyId() {
		return downloadNotifyId;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public long getDownloadedByte() {
		return downloadedByte;
	}

	public long getFileByte() {
		return fileByte;
	}

	public Bitmap getIcon() {
		return (null == icon) ? null : icon.get();
	}

	/**
	 * Recycles the bitmap only if the soft reference still holds one that is not yet recycled,
	 * then drops the reference. If the reference was already cleared, icon stays as it is.
	 */
	public void recycleBitmap() {
		Bitmap bitmap = (icon == null) ? null : icon.get();
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			icon = null;
		}
	}

	public void setBps(long bps) {
		this.bps = bps;
	}

	public void setDownloadNotifyId(int downloadNotifyId) {
		this.downloadNotifyId = downloadNotifyId;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setDownloadedByte(long downloadedByte) {
		this.downloadedByte = downloadedByte;
	}

	public void setFileByte(long fileByte) {
		this.fileByte = fileByte;
	}

	public void setIcon(Bitmap icon) {
		this.icon = new SoftReference<Bitmap>(icon);
	}

	@Override
	public boolean equals(Object obj) {
		// Returns false whenever this object's downloadUrl is null, even when it is compared with
		// itself.
		if (obj instanceof ResumeDownloadTaskVO) {
			ResumeDownloadTaskVO p = (ResumeDownloadTaskVO) obj;
			if (downloadUrl != null) {
				return downloadUrl.equals(p.getDownloadUrl());
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// By downloadUrl, as equals is.
		return downloadUrl == null ? 0 : downloadUrl.hashCode();
	}
}
