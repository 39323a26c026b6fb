/*
 * Shows an account screen that combines the company record stored in the local SQLite database
 * with the signed-in Firebase user's profile, under a banner ad. onCreate sets the layout and
 * toolbar, loads the ad, then calls Initials, TerimaData and Klik in that order. TerimaData and
 * Klik need the view fields that Initials fills. TerimaData fills the text views once, at
 * creation. Klik and the options menu only navigate: to settings, to the company editor, or to the
 * login screen after signing out.
 */
package com.zalrirel.warehousestock;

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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.zalrirel.warehousestock.database.DBHelper;

public class AccountActivity extends BaseActivity {
    private ImageView ivback, ivexit, imageView1;
    private TextView tvnameprofile, tvemailprofile;
    private TextView tvname, tvemail, tvcontact, tvaddress;
    private CardView cvsettingsaccount;
    private DBHelper dbHelper;
    private SQLiteDatabase dbread;
    private CardView view2;
    private FirebaseAuth auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, including the ad lookup below and
        // those in Initials.
        setContentView(R.layout.activity_account);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        MobileAds.initialize(AccountActivity.this, getResources().getString(R.string.id_admob));
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        Initials();
        TerimaData();
        Klik();

    }

    @Override
    public void Initials() {
        ivback = findViewById(R.id.iv_back);
        cvsettingsaccount = findViewById(R.id.cv_settings_account);
        tvcontact = findViewById(R.id.tv_contact);
        tvemail = findViewById(R.id.tv_email);
        tvaddress = findViewById(R.id.tv_address);
        tvname = findViewById(R.id.tv_name);
        ivexit = findViewById(R.id.iv_exit);
        tvemailprofile = findViewById(R.id.tv_emailprofile);
        tvnameprofile = findViewById(R.id.tv_nameprofile);
        view2 = findViewById(R.id.view2);
        imageView1 = findViewById(R.id.imageView1);


    }

    @Override
    public void TerimaData() {
        // These placeholders stay on screen when the company table has no row with id_company 1.
        String name = "Warehouse Stock";
        String address = "Address your company";
        String email = "Email your company";
        dbHelper=new DBHelper(AccountActivity.this);
        dbread=dbHelper.getReadableDatabase();
        String query="SELECT * FROM company WHERE id_company=1;";
        Cursor cursor=dbread.rawQuery(query, null);
        // Only the first matching row is read. Columns are taken by position: index 1 is the name,
        // 2 the address and 3 the email. Reordering the table's columns would shift these values.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            name = cursor.getString(1);
            address = cursor.getString(2);
            email = cursor.getString(3);
        }
        cursor.close();

        auth=FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        // getCurrentUser returns null when no one is signed in, such as after the sign-out below.
        // The header then shows fixed free-version text instead of the user's name and email.
        if (user != null) {
            String uname = user.getDisplayName();
            String userEmail = user.getEmail();
            tvnameprofile.setText(uname);
            tvemailprofile.setText(userEmail);
        } else {
            tvnameprofile.setText("Warehouse Stock");
            tvemailprofile.setText("Free Version");
        }
        tvname.setText(name);
        tvaddress.setText(address);
        tvemail.setText(email);

    }

    @Override
    public void Klik() {
        // The settings card and the contact text both open SettingsActivity.
        cvsettingsaccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountActivity.this,SettingsActivity.class));
            }
        });
        tvcontact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountActivity.this,SettingsActivity.class));
            }
        });
        ivback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // finish closes this screen and returns to whichever activity launched it.
                finish();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.profile, menu);
        // Both items are looked up by id in R.menu.profile. If an id were absent, findItem would
        // return null and the listener setup would throw.
        final MenuItem edit = menu.findItem(R.id.miedit);
        MenuItem miexit = menu.findItem(R.id.miexit);
        edit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(AccountActivity.this, EditCompanyActivity.class);
                startActivity(intent);
                // Returning false leaves the click unconsumed, so normal menu dispatch such as
                // onOptionsItemSelected still runs after the new activity starts.
                return false;
            }
        });
        miexit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The Firebase session is cleared before LoginActivity starts, so later
                // getCurrentUser calls return null until someone signs in again.
                auth.signOut();
                Intent intent=new Intent(AccountActivity.this,LoginActivity.class);
                startActivity(intent);
                return false;
            }
        });
        // Returning true makes the inflated menu visible in the toolbar.
        return true;
    }

}
