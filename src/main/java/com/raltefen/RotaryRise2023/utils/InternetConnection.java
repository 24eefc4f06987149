/*
 * Answers a single yes-or-no connectivity question using the system ConnectivityManager.
 */
package com.raltefen.RotaryRise2023.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnection {

    /**
     * True when the device has a connected active network.
     */
    public static boolean checkConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // When there is no active network the manager returns null, so an offline device gets
        // false rather than an exception.
        return networkInfo != null && networkInfo.isConnected();
    }
}
