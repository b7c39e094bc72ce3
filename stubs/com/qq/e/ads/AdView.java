/*
 * Stand-in for the GDT ad SDK's banner (com.qq.e.ads), which can't be had here. A fetch is
 * answered on the main looper about a second later: an ad when the device has an active network
 * connection, no ad when it has none. A banner that got its ad shows a plain placeholder box
 * naming the platform and the placement id.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import standin.AdNetwork;

public class AdView extends TextView {
	private final String posId;
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String appId, String posId) {
		super(activity);
		this.posId = posId;
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void fetchAd(AdRequest request) {
		AdNetwork.respond(getContext(), new Runnable() {
			@Override
			public void run() {
				setBackgroundColor(Color.rgb(0, 128, 64));
				setTextColor(Color.WHITE);
				setText("GDT banner " + posId);
				listener.onAdReceiv();
			}
		}, new Runnable() {
			@Override
			public void run() {
				listener.onNoAd();
			}
		});
	}
}
