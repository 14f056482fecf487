/*
 * Reports connectivity changes to registered listeners by mapping the active network's transport
 * type to a small enum. The first registration records the current type and installs a single
 * connectivity broadcast receiver on the application context; later registrations only join the
 * listener list. Each broadcast recomputes the type and notifies listeners only when it differs
 * from the last recorded type, so repeated broadcasts for the same state are dropped.
 */
package com.rensaria.commoncore.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态：监听连接变化（需要 ACCESS_NETWORK_STATE 权限）
 */
public class NetworkUtils {

    public enum NetworkType {
        NETWORK_WIFI, NETWORK_MOBILE, NETWORK_ETHERNET, NETWORK_UNKNOWN, NETWORK_NO
    }

    public interface OnNetworkStatusChangedListener {
        void onConnected(NetworkType networkType);

        void onDisconnected();
    }

    private static final List<OnNetworkStatusChangedListener> sListeners = new ArrayList<>();
    /**
     * Last type seen. It is set before the receiver is registered, so a broadcast that reports the
     * unchanged current state triggers nothing.
     */
    private static NetworkType sLastType;
    private static BroadcastReceiver sReceiver;

    private static NetworkType getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) ContextUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network and a network that exists but is not yet connected both count as
        // NETWORK_NO, and that value is what leads to onDisconnected.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /** 网络连接/断开时在主线程回调（状态与上次不同才回调） */
    public static void registerNetworkStatusChangedListener(OnNetworkStatusChangedListener listener) {
        sListeners.add(listener);
        // A non-null receiver means registration already happened; the listener was added just
        // above, so it still gets future changes.
        if (sReceiver != null) {
            return;
        }
        sLastType = getNetworkType();
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkType type = getNetworkType();
                if (type == sLastType) {
                    return;
                }
                sLastType = type;
                // The loop runs over a copy so a listener can register another listener from
                // inside its callback.
                for (OnNetworkStatusChangedListener l : new ArrayList<>(sListeners)) {
                    // A switch such as WIFI to MOBILE gives onConnected(NETWORK_MOBILE) with no
                    // onDisconnected before it, since only NETWORK_NO counts as a disconnect.
                    if (type == NetworkType.NETWORK_NO) {
                        l.onDisconnected();
                    } else {
                        l.onConnected(type);
                    }
                }
            }
        };
        ContextUtils.getContext().registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
