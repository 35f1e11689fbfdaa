// Stand-in for Google Analytics: no analytics service is reached; trackers record their hits (b.c.b.b.b.c_2).
package com.google.android.gms.analytics;

import android.content.Context;

import b.c.b.b.b.c_2;

public final class GoogleAnalytics {
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public c_2 newTracker(String trackingId) {
        return new c_2(trackingId);
    }
}
