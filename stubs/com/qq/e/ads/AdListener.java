/*
 * Stand-in for the GDT ad SDK (com.qq.e.ads), which can't be had here.
 */
package com.qq.e.ads;

public interface AdListener {
	void onNoAd();

	void onAdReceiv();

	void onBannerClosed();

	void onAdExposure();

	void onAdClicked();
}
