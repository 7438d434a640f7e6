// Replacement for Google Analytics' Tracker: send() logs the hit with the tracker's current screen
// name and tracking id, in place of sending it to the analytics server.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    public static final String TAG = "Analytics";

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.i(TAG, params.get("&t") + " hit, screen \"" + screenName + "\", tracking id " + trackingId);
    }
}
