/*
 * Stand-in for the Baidu ad SDK's interstitial (com.baidu.mobads), which can't be had here. A load
 * is answered like a banner's request (see AdView); a shown ad is a plain placeholder dialog.
 */
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;

import standin.AdNetwork;

public class InterstitialAd {
	private final Context context;
	private final String placeId;
	private InterstitialAdListener listener;
	private boolean ready = false;

	public InterstitialAd(Context context, String placeId) {
		this.context = context;
		this.placeId = placeId;
	}

	public void setListener(InterstitialAdListener interstitialAdListener) {
		listener = interstitialAdListener;
	}

	public void loadAd() {
		AdNetwork.respond(context, new Runnable() {
			@Override
			public void run() {
				ready = true;
				listener.onAdReady();
			}
		}, new Runnable() {
			@Override
			public void run() {
				listener.onAdFailed("no network");
			}
		});
	}

	public boolean isAdReady() {
		return ready;
	}

	public void showAd(Activity activity) {
		if (!ready) {
			return;
		}
		ready = false;
		AdNetwork.showDialog(activity, "Baidu", placeId, new Runnable() {
			@Override
			public void run() {
				listener.onAdDismissed();
			}
		});
		listener.onAdPresent();
	}
}
