/*
 * Stand-in for the Umeng analytics SDK's online parameters, whose SDK and server can't be had here.
 * The "server" is a local JSON file named by the system property umeng.onlineconfig: one object,
 * each key a parameter name, each value its text (a JSON value is kept as its JSON text).
 */
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MobclickAgent {
	private static UmengOnlineConfigureListener listener;

	/** Fetches the parameters; they replace the stored ones at once, and the listener hears later. */
	public static void updateOnlineConfig(Context context) {
		String path = System.getProperty("umeng.onlineconfig");
		if (path == null) {
			return;
		}
		final JSONObject data;
		try {
			data = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			Log.e("MobclickAgent", "online config not read: " + e);
			return;
		}
		SharedPreferences.Editor editor = preferences(context).edit().clear();
		for (Iterator<String> keys = data.keys(); keys.hasNext();) {
			String key = keys.next();
			editor.putString(key, data.opt(key).toString());
		}
		editor.commit();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onDataReceived(data);
				}
			}
		});
	}

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener configureListener) {
		listener = configureListener;
	}

	/** The stored value, or "" for a key never served. */
	public static String getConfigParams(Context context, String key) {
		return preferences(context).getString(key, "");
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("umeng_onlineconfig", Context.MODE_PRIVATE);
	}
}
