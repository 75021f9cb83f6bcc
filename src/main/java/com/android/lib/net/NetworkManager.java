/*
 * Reports whether the active network is connected or connecting, using the ConnectivityManager of
 * the app context; a missing service or no active network both give false.
 */
package com.android.lib.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.lib.app.AppMain;

/**
 * 网络状态
 */
public class NetworkManager {

    /** 是否有网络连接（已连接或正在连接） */
    public static boolean networkIsConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppMain.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
}
