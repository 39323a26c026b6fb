/*
 * Runs as a started foreground service that checks on each start command whether any goods expire
 * today and posts a notification about it. onCreate creates the DBHelper once. onStartCommand
 * formats today's date, queries the goods table for rows whose expiration_goods equals that text,
 * and builds either an expiry notification or a plain "Active" one. The notification goes to
 * startForeground under id 1, which keeps the service in the foreground. Binding is not supported.
 */
package com.zalrirel.warehousestock.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.zalrirel.warehousestock.R;
import com.zalrirel.warehousestock.SplashActivity;
import com.zalrirel.warehousestock.database.DBHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotifyService extends Service{
    private DBHelper dbHelper;
    /**
     * Today's date as year-month-day text, set again on every start command.
     */
    private String tanggal;
    @Override
    public void onCreate() {
        super.onCreate();
        dbHelper = new DBHelper(this);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        intent.getStringExtra("inputExtra");
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The date uses the default time zone, and the query only matches expiration_goods values
        // stored in the same yyyy-MM-dd text form.
        tanggal = simpleDateFormat.format(date.getTime());
        Notification notification = null;
        // From Android 8.0 a notification's channel must exist before it is posted, so MAINID is
        // created here; calling this again with the same id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("MAINID", "Notification", NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The alert sound is addressed by package name and raw resource id, and only the expiry
        // notification uses it.
        Uri sounduri = Uri.parse("android.resource://"+ getApplicationContext().getPackageName() +"/"+R.raw.alert);

        Intent notificationIntent = new Intent(this,SplashActivity.class);
        // Tapping either notification opens SplashActivity; with request code 0 and flags 0, later
        // calls reuse a matching existing PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,notificationIntent,0);
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        String SQLQUERY = "SELECT * FROM goods WHERE expiration_goods = '"+tanggal+"';";
        Cursor tampil = sqLiteDatabase.rawQuery(SQLQUERY,null);

        // Each matching row rebuilds the notification, so only the last row's name and brand
        // reach startForeground.
        if(tampil.getCount()!=0){
                while (tampil.moveToNext()) {
                    // Name and brand are read by position, so the goods table must keep them at
                    // columns 1 and 3 for SELECT * to return them there.
                    String namegoods = tampil.getString(1);
                    String brand = tampil.getString(3);
                    notification = new NotificationCompat.Builder(this, "MAINID")
                            .setContentTitle("Goods Expired")
                            .setContentText(namegoods + "(" + brand + ")")
                            .setSound(sounduri)
                            .setSmallIcon(R.drawable.ui_logo)
                            .setContentIntent(pendingIntent)
                            .build();
                }

        }else {
            // With no row expiring today a status notification without sound is built instead;
            // either branch sets notification, so startForeground never receives null.
            notification = new NotificationCompat.Builder(this, "MAINID")
                    .setContentTitle("Notification")
                    .setContentText("Active")
                    .setSmallIcon(R.drawable.ui_logo)
                    .setContentIntent(pendingIntent)
                    .build();
        }
        tampil.close();

        // Repeated start commands post under the same id 1, so each new notification replaces the
        // previous one.
        startForeground(1,notification);

        // START_NOT_STICKY tells the system not to recreate the service after killing it unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
