/*
 * Settings hub that opens the information, contact and notification screens, sends the cloud
 * backup, download and security entries to an upgrade prompt, and runs local backup, restore and
 * data deletion. TerimaData creates the DBHelper and LocalBackup that the backup, restore and
 * delete handlers use, so onCreate calls it after Initials and before Klik. Backup and restore
 * each check a storage permission first. A backup that had to request it continues from
 * onRequestPermissionsResult, while a restore is not resumed there and runs on the next tap once
 * granted. Deletion goes through two dialogs, a choice of tables and then a confirmation, before
 * any DELETE runs.
 */
package com.zalrirel.warehousestock;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.service.LocalBackup;
import com.zalrirel.warehousestock.utils.UpgradeToPro;

import java.io.File;

public class SettingsActivity extends AppCompatActivity {
    private TextView tvinfo, tvcontact, tvdelete, tvrestore, tvbackup, tvsecurity, tvnotifikasi, tvbackupcloud, tvdownload;
    private ImageView ivback;
    private DBHelper dbHelper;
    private LocalBackup localBackup;
    /**
     * Set to this in onCreate; TerimaData and the restore handler pass it where a Context or
     * Activity is needed.
     */
    private SettingsActivity context;

    /**
     * These request codes tell the two permission results apart in onRequestPermissionsResult,
     * where only the write code is acted on.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE = 2;
    public static final int MY_PERMISSIONS_REQUEST_READ = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // context must be assigned before TerimaData, which passes it to DBHelper and LocalBackup.
        context = this;
        MobileAds.initialize(SettingsActivity.this,getResources().getString(R.string.id_admob));
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Initials();
        TerimaData();
        Klik();
    }

    private void TerimaData(){
        // Both objects are created once here and shared by the handlers in Klik; the delete
        // confirmation later replaces dbHelper with a new instance.
        dbHelper = new DBHelper(context);
        localBackup = new LocalBackup(context);
    }

    private void Klik(){
        tvinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, InformationActivity.class);
                startActivity(intent);
            }
        });

        tvcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, ContactActivity.class);
                startActivity(intent);
            }
        });

        tvnotifikasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, NotifikasiActivity.class);
                startActivity(intent);
            }
        });

        tvbackupcloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three of these entries behave alike: a toast, then a fresh UpgradeToPro for
                // this activity runs its upgrade flow.
                Toast.makeText(SettingsActivity.this, "Upgrade to Pro for this feature", Toast.LENGTH_SHORT).show();
                UpgradeToPro upgradeToPro = new UpgradeToPro(SettingsActivity.this);
                upgradeToPro.upgrade();
            }
        });

        tvdownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(SettingsActivity.this, "Upgrade to Pro for this feature", Toast.LENGTH_SHORT).show();
                UpgradeToPro upgradeToPro = new UpgradeToPro(SettingsActivity.this);
                upgradeToPro.upgrade();
            }
        });

        tvsecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(SettingsActivity.this, "Upgrade to Pro for this feature", Toast.LENGTH_SHORT).show();
                UpgradeToPro upgradeToPro = new UpgradeToPro(SettingsActivity.this);
                upgradeToPro.upgrade();
            }
        });

        tvbackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the write permission, the request dialog is shown and klikBackup waits
                // for onRequestPermissionsResult; with it, the backup starts at once.
                if(ContextCompat
                        .checkSelfPermission(SettingsActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(SettingsActivity.this,
                            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_WRITE);
                }
                else {
                    klikBackup();
                }
            }
        });

        tvrestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This starts as granted, so below API 16, where the check is skipped, the restore
                // goes ahead directly.
                int checkpermision = PackageManager.PERMISSION_GRANTED;
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
                    checkpermision = ContextCompat.checkSelfPermission(context,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                }

                if(checkpermision != PackageManager.PERMISSION_GRANTED){
                    // When the platform reports that a rationale should be shown, no request is
                    // made and the tap ends here; otherwise the request dialog opens, and the
                    // restore itself needs another tap after permission is granted.
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(context,
                            Manifest.permission.READ_EXTERNAL_STORAGE)){
                        ActivityCompat.requestPermissions(context,
                        new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ);
                    }
                }
                else {
                    // The restore is handed the shared dbHelper created in TerimaData, or its
                    // replacement after a delete.
                    localBackup.performRestore(dbHelper);
                }
            }
        });

        tvdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                klikDelete();
            }
        });

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void klikDelete(){
        // The dialog is not cancelable, so neither the back key nor an outside tap closes it; only
        // the cancel button dismisses it.
        final Dialog dialog = new Dialog(SettingsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_delete_data);

        final Button btndelete = dialog.findViewById(R.id.btn_hapus_lsusun);
        Button btncancel = dialog.findViewById(R.id.btn_kembali_lsusun);
        final RadioGroup rgc = dialog.findViewById(R.id.rg_lsusun);
        final RadioButton rball = dialog.findViewById(R.id.rb_all_lsusun);
        final RadioButton rbtrans = dialog.findViewById(R.id.rb_transaction_lsusun);
        final RadioButton rbsupplier = dialog.findViewById(R.id.rb_supplier_lsusun);
        final RadioButton rbrack = dialog.findViewById(R.id.rb_rack_lsusun);
        final RadioButton rbproduct = dialog.findViewById(R.id.rb_goods_lsusun);
        TextView tvhead = dialog.findViewById(R.id.tv_header_lsusun);

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // A one-element array lets the anonymous listeners below change the choice while the
        // variable stays final; the empty string means nothing is selected yet.
        final String[] hapus = {""};

        // Each radio button writes its own key when it becomes checked, so the last checked button
        // wins: tapping rack and then goods leaves "goods".
        rball.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isChecked()){
                    hapus[0] = "all";
                }
            }
        });

        rbproduct.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isChecked()){
                    hapus[0] = "goods";
                }
            }
        });

        rbrack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isChecked()){
                    hapus[0] = "rack";
                }
            }
        });

        rbsupplier.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isChecked()){
                    hapus[0] = "supplier";
                }
            }
        });

        rbtrans.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isChecked()){
                    hapus[0] = "trans";
                }
            }
        });

        btndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no radio button checked, the key is still empty, so a toast asks for a
                // choice and no confirmation dialog opens.
                if(hapus[0].equals("")){
                    Toast.makeText(SettingsActivity.this, "Select choice first", Toast.LENGTH_SHORT).show();
                }
                else{
                    // This second dialog is cancelable, and the DELETE statements run only from
                    // its own delete button.
                    final Dialog dialog1 = new Dialog(SettingsActivity.this);
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.setContentView(R.layout.layout_confirm);

                    Button btndeleta1 = dialog1.findViewById(R.id.btn_hapus_lsusun);
                    Button btncancel1 = dialog1.findViewById(R.id.btn_kembali_lsusun);

                    btncancel1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                        }
                    });

                    btndeleta1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A new helper replaces the field, so later backup and restore calls
                            // use this instance.
                            dbHelper = new DBHelper(SettingsActivity.this);
                            SQLiteDatabase db = dbHelper.getReadableDatabase();

                            // "all" clears rack, goods, trans, supplier and warehouse, while each
                            // other key clears only its own table; warehouse is cleared only by
                            // "all". Rows are removed, but the tables themselves stay.
                            if(hapus[0].equals("all")){
                                db.execSQL("DELETE FROM rack;");
                                db.execSQL("DELETE FROM goods;");
                                db.execSQL("DELETE FROM trans;");
                                db.execSQL("DELETE FROM supplier;");
                                db.execSQL("DELETE FROM warehouse;");

                            }
                            else if(hapus[0].equals("rack")){
                                db.execSQL("DELETE FROM rack");
                            }
                            else if(hapus[0].equals("goods")){
                                db.execSQL("DELETE FROM goods");
                            }
                            else if(hapus[0].equals("trans")){
                                db.execSQL("DELETE FROM trans");
                            }
                            else if(hapus[0].equals("supplier")){
                                db.execSQL("DELETE FROM supplier");

                            }

                            // After deleting, LoginActivity is started; this activity is not
                            // finished, and only the confirmation dialog is dismissed here.
                            Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                            startActivity(intent);

                            dialog1.dismiss();
                        }
                    });

                    dialog1.show();
                }
            }
        });

        dialog.show();
    }

    private void klikBackup(){
        // Builds a directory path ending in a separator: with a storage root of
        // /storage/emulated/0 and a separator of "/", the result is /storage/emulated/0//Warehouse
        // Stock/Data/.
        String target = Environment.getExternalStorageDirectory() + File.separator + "/Warehouse Stock" +
                "/" + "Data" + "/";

        // The target directory and the shared helper are handed to LocalBackup.
        localBackup.performBackup(dbHelper, target);
    }

    private void Initials(){
        tvinfo = findViewById(R.id.tv_info);
        tvcontact = findViewById(R.id.tv_contact);
        tvdelete = findViewById(R.id.tv_delete);
        tvrestore = findViewById(R.id.tv_restore);
        tvbackup = findViewById(R.id.tv_backup);
        tvsecurity = findViewById(R.id.tv_security);
        tvnotifikasi = findViewById(R.id.tv_notifikasi);
        ivback = findViewById(R.id.iv_back);
        tvdownload = findViewById(R.id.tv_download);
        tvbackupcloud = findViewById(R.id.tv_backupcloud);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The length check guards against an empty result array, which occurs when the request is
        // interrupted. The read code, 3, falls through with no action.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A backup that had to ask for the permission runs once it is granted.
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            klikBackup();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen without starting any other, unlike ProfileActivity's handler.
        super.onBackPressed();
        finish();
    }
}
