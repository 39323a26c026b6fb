/*
 * Splash screen that starts or stops NotifyService from the stored notification flag. After 2000
 * ms it opens either the PIN screen, passing the stored PIN, or MainActivity with an empty iduser
 * extra. The setting table is read twice: once right away for the notification flag, and again
 * inside the delayed task for the security flag and PIN.
 */
package com.zalrirel.warehousestock;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.service.NotifyService;

public class SplashActivity extends AppCompatActivity
{

    private DBHelper dbHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both window settings must come before setContentView, because requesting a window
        // feature after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // The default of 0 keeps the service stopped when the setting table is empty.
        int notifikasi_setting = 0;

        Cursor cursor = db.rawQuery("SELECT notifikasi_setting FROM setting;",null);
        if(cursor.getCount() != 0){
            cursor.moveToFirst();
            notifikasi_setting = cursor.getInt(0);
        }
        cursor.close();

        if(notifikasi_setting == 1){
            Intent serviceIntent = new Intent(this, NotifyService.class);
            serviceIntent.putExtra("inputExtra", "Belajar");
            // ContextCompat uses startForegroundService on API 26 and newer and startService
            // before that; the extra string is sent under the key inputExtra.
            ContextCompat.startForegroundService(this,serviceIntent);
        }
        else{
            Intent serviceIntent = new Intent(this, NotifyService.class);
            // Stopping a service that is not running has no effect, so this branch can run on
            // every launch with notifications off.
            stopService(serviceIntent);
        }

        // The Handler is created on the main thread, so the task runs there after the 2000 ms
        // delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int security_setting = 0;
                String pin = "";

                DBHelper dbHelper1 = new DBHelper(SplashActivity.this);
                SQLiteDatabase db = dbHelper1.getReadableDatabase();

                Cursor cursor = db.rawQuery("SELECT * FROM setting;", null);
                if(cursor.getCount() != 0){
                    cursor.moveToFirst();
                    // Columns are read by position, as in SecurityActivity; only a flag of exactly
                    // 1 leads to the PIN screen.
                    security_setting = cursor.getInt(2);
                    pin = cursor.getString(3);
                }
                cursor.close();
                dbHelper1.close();

                if(security_setting == 1){
                    Intent intent = new Intent(SplashActivity.this, LoginSecurityActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("pin", pin);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // finish removes the splash from the back stack, so pressing back on the next
                    // screen does not return here.
                    finish();
                }
                else{
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("iduser", "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            }
        }, 2000);
    }
}
