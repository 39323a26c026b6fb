/*
 * Hosts a transaction screen in fl_transaction: a TransactionFragment is shown at start, and
 * tapping the out or in card swaps in an OutFragment or InFragment while highlighting that card
 * and greying the other. Each fragment receives an idpesanan argument of 1. onCreate must call
 * Initials before TerimaData and Klik, since both use the view fields it sets.
 */
package com.zalrirel.warehousestock;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zalrirel.warehousestock.fragment.InFragment;
import com.zalrirel.warehousestock.fragment.OutFragment;
import com.zalrirel.warehousestock.fragment.TransactionFragment;

public class TransactionActivity extends AppCompatActivity {

    private CardView cvout, cvin;
    private FrameLayout fltransaction;
    private ImageView ivback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Initialises the Mobile Ads SDK with the app id from resources and loads a banner into
        // adView.
        MobileAds.initialize(this, getResources().getString(R.string.id_admob));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Initials();
        TerimaData();
        Klik();
    }

    private void TerimaData(){
        // No card colours are set here, so both cards keep their layout colours until one is
        // tapped.
        fltransaction.setVisibility(View.VISIBLE);

        Bundle bundle = new Bundle();
        bundle.putInt("idpesanan", 1);
        TransactionFragment fragobj= new TransactionFragment();
        fragobj.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace is committed without addToBackStack, so back leaves the activity instead of
        // stepping through earlier tabs.
        fragmentTransaction.replace(R.id.fl_transaction, fragobj);
        fragmentTransaction.commit();
    }

    private void Klik(){
        cvout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped card turns blue_login1 and the other divider, so after any tap
                // exactly one card looks selected.
                cvout.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                cvin.setCardBackgroundColor(getResources().getColor(R.color.divider));
                Bundle bundle = new Bundle();
                bundle.putInt("idpesanan", 1);
                OutFragment fragobj= new OutFragment();
                fragobj.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // A new fragment is built on every tap, even when the same tab is tapped again.
                fragmentTransaction.replace(R.id.fl_transaction, fragobj);
                fragmentTransaction.commit();
            }
        });

        cvin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cvin.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                cvout.setCardBackgroundColor(getResources().getColor(R.color.divider));
                Bundle bundle = new Bundle();
                bundle.putInt("idpesanan", 1);
                InFragment fragobj= new InFragment();
                fragobj.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fl_transaction, fragobj);
                fragmentTransaction.commit();
            }
        });

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void Initials(){
        fltransaction = findViewById(R.id.fl_transaction);
        cvout = findViewById(R.id.cv_out);
        cvin = findViewById(R.id.cv_in);
        ivback = findViewById(R.id.iv_back);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
