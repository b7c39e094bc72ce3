/*
 * Stand-in for the GDT ad SDK's interstitial (com.qq.e.ads), which can't be had here. A load is
 * answered like a banner's fetch (see AdView); a shown ad is a plain placeholder dialog.
 */
package com.qq.e.ads;

import android.app.Activity;

import standin.AdNetwork;

public class InterstitialAd {
	private final Activity activity;
	private final String posId;
	private InterstitialAdListener listener;

	public InterstitialAd(Activity activity, String appId, String posId) {
		this.activity = activity;
		this.posId = posId;
	}

	public void setAdListener(InterstitialAdListener interstitialAdListener) {
		listener = interstitialAdListener;
	}

	public void loadAd() {
		AdNetwork.respond(activity, new Runnable() {
			@Override
			public void run() {
				listener.onAdReceive();
			}
		}, new Runnable() {
			@Override
			public void run() {
				listener.onFail();
			}
		});
	}

	public void show() {
		AdNetwork.showDialog(activity, "GDT", posId, new Runnable() {
			@Override
			public void run() {
				listener.onBack();
			}
		});
		listener.onExposure();
	}
}
