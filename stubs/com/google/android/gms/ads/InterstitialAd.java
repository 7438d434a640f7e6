// Stand-in for Google Mobile Ads' InterstitialAd: a load completes later on the main looper, as the
// SDK's callbacks do, and always succeeds; show() only logs that the ad showed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    public static final String TAG = "Ads";

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                Log.i(TAG, "interstitial loaded: " + adUnitId);
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Logs a show even before a load; the SDK then shows nothing.
     */
    public void show() {
        loaded = false;
        Log.i(TAG, "interstitial shown: " + adUnitId);
    }
}
