/*
 * Wraps a String-to-String HashMap so it can be passed as a Parcelable. writeToParcel sends the
 * entry count followed by key/value pairs. readFromParcel, called from the Parcel constructor,
 * reads that count and re-inserts each pair.
 */
package com.valvadex.bookstore.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Map to Parcel
 */
public class ParcelMap implements Parcelable {
    private Map<String, String> map = new HashMap<String, String>();

	public ParcelMap() {

	}

	public ParcelMap(Parcel source) {
		readFromParcel(source);
	}
	
	/**
	 * Adds to whatever the map already holds. A count of 0 leaves it empty, and a repeated key
	 * keeps the last value read.
	 */
	private void readFromParcel(Parcel source) {
		int count = source.readInt();
		for (int i = 0; i < count; i++) {
			String key = source.readString();
			String value = source.readString();
			map.put(key, value);
		}
	}

	public static final Parcelable.Creator<ParcelMap> CREATOR = new Parcelable.Creator<ParcelMap>() {

		public ParcelMap createFromParcel(Parcel source) {
			return new ParcelMap(source);
		}

		public ParcelMap[] newArray(int size) {
			return new ParcelMap[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public String get(String key) {
    	return map.get(key);
    }
	
	public Set<String> keySet() {
    	return map.keySet();
    }
	
	public void put(String key, String value) {
    	map.put(key, value);
    }
	
	public int size() {
    	return map.size();
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Pairs go out in HashMap iteration order, which need not match insertion order; the
		// reader relies only on the leading count.
		dest.writeInt(map.size());
    	for (String key : map.keySet()) {
    		dest.writeString(key);
    		dest.writeString(map.get(key));
    	}
	}
}
