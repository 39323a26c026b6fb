/*
 * Shows notifikasi_setting from setting row 1 as a switch. On each change it saves 1 or 0 to that
 * row, then starts or stops NotifyService. TerimaData sets the saved state before Klik attaches
 * the listener, so loading the state neither writes to the database nor starts the service. Only a
 * later change by the user does that.
 */
package com.zalrirel.warehousestock;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.service.NotifyService;

/**
 * Turns the expiry notification on or off: stores it in the setting row and starts or stops
 * NotifyService, as SplashActivity does at the start.
 */
public class NotifikasiActivity extends BaseActivity {
    private Switch swnotifikasi;
    private SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifikasi);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        db = new DBHelper(this).getWritableDatabase();
        Initials();
        TerimaData();
        Klik();
    }

    @Override
    public void Initials() {
        swnotifikasi = findViewById(R.id.sw_notifikasi);
    }

    @Override
    public void TerimaData() {
        // The switch is on only when the value is exactly 1; with 0 or any other number it is off,
        // and with no row it keeps the layout's default state.
        Cursor cursor = db.rawQuery("SELECT notifikasi_setting FROM setting WHERE id_setting=1;", null);
        if (cursor.moveToFirst()) {
            swnotifikasi.setChecked(cursor.getInt(0) == 1);
        }
        cursor.close();
    }

    @Override
    public void Klik() {
        swnotifikasi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is stored before the service call, so the stored value and the switch
                // agree even if the start or stop has no effect.
                db.execSQL("UPDATE setting SET notifikasi_setting=? WHERE id_setting=1;", new Object[]{isChecked ? 1 : 0});
                Intent serviceIntent = new Intent(NotifikasiActivity.this, NotifyService.class);
                if (isChecked) {
                    // Starting through ContextCompat uses a foreground start on newer Android
                    // releases, where the service must then promote itself with a notification,
                    // and uses a plain start on older ones.
                    ContextCompat.startForegroundService(NotifikasiActivity.this, serviceIntent);
                } else {
                    // Stopping a service that is not running has no effect.
                    stopService(serviceIntent);
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
