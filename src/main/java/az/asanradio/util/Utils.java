/*
 * Static helper that reports whether the device has an active network that is connected.
 */
package az.asanradio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

	// Check if the device has network connecivity
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, so the null check must come
		// first; a known but disconnected network also yields false.
		return networkInfo != null && networkInfo.isConnected();
	}
}
