// Stand-in for Google Analytics' logger.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Logger {
    public void warn(Map<String, String> hit, String message) {
        Log.w("Analytics", message + ": " + hit);
    }
}
