/*
 * Stand-in for the Baidu ad SDK's banner (com.baidu.mobads), which can't be had here. Its request
 * is answered on the main looper about a second after it is created: an ad when the device has an
 * active network connection, a failure when it has none. A banner that got its ad shows a plain
 * placeholder box naming the platform and the placement id.
 */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import standin.AdNetwork;

import org.json.JSONObject;

public class AdView extends TextView {
	private AdViewListener listener;

	public AdView(Context context, final String placeId) {
		super(context);
		AdNetwork.respond(context, new Runnable() {
			@Override
			public void run() {
				setBackgroundColor(Color.rgb(41, 50, 225));
				setTextColor(Color.WHITE);
				setText("Baidu banner " + placeId);
				if (listener != null) {
					listener.onAdReady(AdView.this);
					listener.onAdShow(new JSONObject());
				}
			}
		}, new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdFailed("no network");
				}
			}
		});
	}

	public void setListener(AdViewListener adViewListener) {
		listener = adViewListener;
	}
}
