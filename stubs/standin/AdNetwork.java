/*
 * Stand-in helper shared by the ad SDK stand-ins (com.baidu.mobads, com.qq.e.ads): it plays the
 * ad network, which can't be had here, and the placeholder dialog of a shown interstitial.
 */
package standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

	/** Shows an interstitial as a plain placeholder dialog; closing it runs dismissed. */
	public static void showDialog(Activity activity, String platform, String placeId, final Runnable dismissed) {
		new AlertDialog.Builder(activity).setTitle(platform).setMessage(placeId)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						dismissed.run();
					}
				}).show();
	}
}
