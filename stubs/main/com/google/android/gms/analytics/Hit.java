// Stand-in for Google Analytics' hit runnable: records the hit on its tracker.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Hit implements Runnable {
    private final Tracker tracker;
    public final Map<String, String> params;
    public final boolean useSecure;

    public Hit(Tracker tracker, Map<String, String> params, boolean isSynthetic, String hitType, long time,
               boolean dryRun, boolean useSecure, String trackingId) {
        this.tracker = tracker;
        this.params = params;
        this.useSecure = useSecure;
    }

    @Override
    public void run() {
        // Only logs the hit and keeps it; nothing is sent to Google Analytics.
        Log.d("Analytics", "hit " + params);
        tracker.hits.add(this);
    }
}
