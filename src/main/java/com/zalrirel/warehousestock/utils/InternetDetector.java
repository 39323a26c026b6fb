/*
 * Reports whether the device has a connected mobile or Wi-Fi network, using the
 * ConnectivityManager system service from the stored Context.
 */
package com.zalrirel.warehousestock.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetDetector {

    private Context mcontext;

    public InternetDetector(Context mcontext) {
        this.mcontext = mcontext;
    }

    /**
     * Returns false when the connectivity service is unavailable or neither network is connected,
     * and true as soon as either one is connected; other network types are not checked.
     */
    public boolean checkMobileInternetConn(){
        ConnectivityManager mConnectivity = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivity != null) {
            NetworkInfo mMobile = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo mWifi = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // either network may be absent on the device
            if ((mMobile != null && mMobile.isConnected()) || (mWifi != null && mWifi.isConnected())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

}
