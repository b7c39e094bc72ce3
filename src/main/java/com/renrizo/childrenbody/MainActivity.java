package com.renrizo.childrenbody;

import android.app.Activity;
import android.os.Bundle;

/** The app's start: it sets up the ads and asks for the open-screen interstitial. */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyAdView.getInstance(this).ShowKaiPing();
	}
}
