/*
 * Opens ProActivity from the stored context when upgrade is called.
 */
package com.zalrirel.warehousestock.utils;

import android.content.Context;
import android.content.Intent;

import com.zalrirel.warehousestock.ProActivity;

public class UpgradeToPro {
    private Context context;

    public UpgradeToPro(Context context) {
        this.context = context;
    }

    public void upgrade() {
        Intent intent  = new Intent(context, ProActivity.class);
        context.startActivity(intent);
    }
}
