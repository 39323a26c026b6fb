/*
 * Shows the stored company's name, address and email on an account screen under a banner ad, and
 * offers exit, back and edit controls. onCreate must call Initials before TerimaData and Klik,
 * because both use the view fields Initials fills. TerimaData reads the company table once, and
 * Klik only attaches listeners. Leaving the screen by the back icon or the back key starts
 * MainActivity and finishes this one, while the exit icon starts LoginActivity instead.
 */
package com.zalrirel.warehousestock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zalrirel.warehousestock.database.DBHelper;

public class ProfileActivity extends BaseActivity {
    private TextView tvname, tvaddress, tvemail, tvnameprofile, tvemailprofile;
    private CardView view2;
    private ImageView imageView1, ivexit, ivback;
    private DBHelper dbHelper;
    /**
     * Public static reference, assigned to the latest instance in onCreate.
     */
    public static ProfileActivity pa;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Account");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The ad SDK is initialised with the app id string resource before the banner request is
        // loaded.
        MobileAds.initialize(ProfileActivity.this,getResources().getString(R.string.id_admob));
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        pa = this;
        Initials();
        TerimaData();
        Klik();
    }

    @SuppressLint("Recycle")
    @Override
    public void TerimaData() {
        dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // WHERE 1 is always true, so every company row comes back; only the first row is read.
        Cursor cursor = db.rawQuery("SELECT * FROM company WHERE 1;", null);
        // These default texts stay on screen when the company table has no rows.
        String name_company = "Company name";
        String address_company = "Address of company";
        String email_company = "Email of company";
        if(cursor.getCount() != 0){
            cursor.moveToFirst();
            // Columns are read by position (1, 2 and 3), skipping column 0, so changing the
            // company table's column order changes what each text view shows.
            name_company = cursor.getString(1);
            address_company = cursor.getString(2);
            email_company = cursor.getString(3);
        }
        // The cursor and helper are closed before the views are filled, since only the copied
        // strings are needed afterwards.
        cursor.close();
        dbHelper.close();
        tvname.setText(name_company);
        tvaddress.setText(address_company);
        tvemail.setText(email_company);
    }

    @Override
    public void Klik() {
        ivexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting LoginActivity and finishing here keeps the profile screen off the back
                // stack after exit.
                Intent i = new Intent(ProfileActivity.this, LoginActivity.class);
                startActivity(i);
                finish();
                LoginActivity.la.signOut();
            }
        });

        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image only shows a short toast.
                Toast.makeText(ProfileActivity.this, "Belum ada", Toast.LENGTH_SHORT).show();
            }
        });

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    @Override
    public void Initials() {
        tvemail = findViewById(R.id.tv_email);
        tvaddress = findViewById(R.id.tv_address);
        tvname = findViewById(R.id.tv_name);
        tvemailprofile = findViewById(R.id.tv_emailprofile);
        tvnameprofile = findViewById(R.id.tv_nameprofile);
        view2 = findViewById(R.id.view2);
        imageView1 = findViewById(R.id.imageView1);
        ivexit = findViewById(R.id.iv_exit);
        ivback = findViewById(R.id.iv_back);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.profile, menu);

        MenuItem miedit = menu.findItem(R.id.miedit);
        miedit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning false leaves the item unconsumed, so the normal menu-item handling can
                // still run.
                Toast.makeText(ProfileActivity.this, "Belum ada", Toast.LENGTH_SHORT).show();
                return false;
            }
        });

        return true;
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity, and MainActivity is then started, so the back
        // key always leads there rather than to whatever was below in the stack.
        super.onBackPressed();
        Intent intent = new Intent(ProfileActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
