/*
 * Reports whether the device has a connected active network, looked up through the
 * application-wide context.
 */
package com.telravan.xsb_children.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telravan.xsb_children.ProjectApplication;

/**
 * 网络状态检测
 */
public class NetworkMonitor {

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean checkNetworkConnect() {
        ConnectivityManager manager = (ConnectivityManager) ProjectApplication.mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network means offline, and a network that is still connecting also counts
        // as not connected.
        return info != null && info.isConnected();
    }
}
