/*
 * Reports whether the device currently has a connected network, using the application instance
 * from BaseApplication so callers need no context.
 */
package evrivia.kango_roo.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import evrivia.kango_roo.app.managers.BaseApplication;

public class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * ネットワークに接続しているか
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return info != null && info.isConnected();
    }
}
