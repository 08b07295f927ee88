/*
 * Plain holder for four int reader settings (screen light, text size, text color and screen-off
 * time), with a getter and setter for each and no checks on their ranges.
 */
package com.valvadex.bookstore.vo;

/**
 * 设置项目
 */
public class SettingsVO {
	private int screenlight;
	private int textSize;
	private int textColor;
	private int screenOffTimes;

	public int getScreenOffTimes() {
		return screenOffTimes;
	}

	public int getScreenlight() {
		return screenlight;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setScreenOffTimes(int screenOffTimes) {
		this.screenOffTimes = screenOffTimes;
	}

	public void setScreenlight(int screenlight) {
		this.screenlight = screenlight;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
}
