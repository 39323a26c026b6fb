/*
 * Asks the system, through the wrapped Activity, for the CAMERA permission under request code 1;
 * the answer arrives in that Activity's permission-result callback, matched by this code.
 */
package com.zalrirel.warehousestock.utils;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class GetPermission {

    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;
    private Activity context;

    public GetPermission(Activity context) {
        this.context = context;
    }

    public void getPermissions() {
        ActivityCompat.requestPermissions(context,
                new String[]{Manifest.permission.CAMERA},
                MY_PERMISSIONS_REQUEST_CAMERA);
    }
}
