/*
 * Sets up Mobile Ads with the app id from resources, then starts loading an interstitial and a
 * banner in showAds; showInterstitialAd later shows the interstitial only if it has finished
 * loading. showAds must run before showInterstitialAd, because mInterstitialAd is only assigned
 * there.
 */
package com.zalrirel.warehousestock.utils;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.zalrirel.warehousestock.R;

public class AdsAdmob {

    private Context context;
    private InterstitialAd mInterstitialAd;

    public AdsAdmob(Context context) {
        this.context = context;
    }

    /**
     * Each call initializes the SDK again and creates a fresh interstitial, replacing any earlier
     * one, before loading the banner view passed in.
     */
    public void showAds(AdView mAdView) {
        MobileAds.initialize(context,
                context.getResources().getString(R.string.id_admob));

        //ini sebagai iklan
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        //ini sebagai pita
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public InterstitialAd showInterstitialAd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
        return mInterstitialAd;
    }
}
