/*
 * Receives a loaded interstitial, attaches an InterstitialLoader so that dismissing the ad starts
 * the next load, and publishes it in AdState.interstitial, where ZodiacSelectAction shows it. The
 * context is kept so the loader can request the next ad.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import kotlin.jvm.internal.Intrinsics;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final Context context;

    @Override
    public void onAdLoaded(InterstitialAd interstitial) {
        Intrinsics.checkNotNullParameter(interstitial, "interstitial");
        interstitial.setFullScreenContentCallback(new InterstitialLoader(this));
        AdState.interstitial = interstitial;
    }

    public InterstitialLoadCallback(Context context) {
        super();
        this.context = context;
    }
}
