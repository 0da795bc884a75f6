/*
 * Thin wrapper that answers with NetworkUtil.isOnline.
 */
package com.dalnetra.ilakalpacha.utils;

import android.content.Context;

public class ConnectionUtils {

    public static boolean isConnectedToInternet(Context context) {
        return NetworkUtil.isOnline(context);
    }
}
