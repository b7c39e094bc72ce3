/*
 * Stand-in helper shared by the ad SDK stand-ins (com.baidu.mobads, com.qq.e.ads): it plays the
 * ad network, which can't be had here.
 */
package standin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class AdNetwork {
	/**
	 * Answers an ad request on the main looper about a second later, as a network would, never
	 * inside the call: arrived when the device has an active network connection, else failed.
	 */
	public static void respond(final Context context, final Runnable arrived, final Runnable failed) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				NetworkInfo network = ((ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				(network != null && network.isConnected() ? arrived : failed).run();
			}
		}, 1000);
	}
}
