/*
 * Reports whether the device has a connected active network, asking the ConnectivityManager system
 * service.
 */
package com.elbelix.luckydraw;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Validation {

    /** True when a network is connected. */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // With no active network the manager gives null, which counts as offline.
        return netInfo != null && netInfo.isConnected();
    }
}
