/*
 * Stand-in for the Google Mobile Ads SDK interstitial, which no package registry here serves: it
 * logs each request under the tag "Ads" and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "interstitial requested");
    }
}
