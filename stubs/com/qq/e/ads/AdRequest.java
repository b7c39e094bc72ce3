/*
 * Stand-in for the GDT ad SDK (com.qq.e.ads), which can't be had here. The settings are kept;
 * the stand-in's banner answers each fetch once.
 */
package com.qq.e.ads;

public class AdRequest {
	private int refresh;
	private boolean showCloseBtn;

	public void setRefresh(int seconds) {
		refresh = seconds;
	}

	public void setShowCloseBtn(boolean show) {
		showCloseBtn = show;
	}
}
