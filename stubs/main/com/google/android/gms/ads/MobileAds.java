// Stand-in for Google Mobile Ads' initialisation: no ad service is reached; the listener hears at once
// that initialisation is done.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    /**
     * Calls the listener during this call, on the caller's thread, while the SDK reports
     * completion later.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }
}
