// Stand-in for Google Analytics' indexed parameter name helper.
package com.google.android.gms.analytics;

public final class HitParams {
    public static String indexed(String prefix, int index) {
        return prefix + index;
    }
}
