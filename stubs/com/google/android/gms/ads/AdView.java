// Stand-in for Google Mobile Ads' banner AdView: a plain view from the layout; a load completes
// later on the main looper and is logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Calls no AdListener, unlike the SDK's AdView.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i(InterstitialAd.TAG, "banner loaded");
            }
        });
    }
}
