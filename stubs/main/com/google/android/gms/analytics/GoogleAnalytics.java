// Stand-in for Google Analytics: no analytics service is reached; trackers record their hits.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    /**
     * Gives a new instance on every call, unlike the SDK's shared instance.
     */
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
