/*
 * Stand-in for the GDT ad SDK (com.qq.e.ads), which can't be had here.
 */
package com.qq.e.ads;

public interface InterstitialAdListener {
	void onAdReceive();

	void onFail();

	void onExposure();

	void onClicked();

	void onBack();
}
