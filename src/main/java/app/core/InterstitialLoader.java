/*
 * Full-screen callback that keeps interstitials coming. After an ad is dismissed, it requests a
 * new one through a fresh InterstitialLoadCallback, which in turn attaches a new
 * InterstitialLoader, so loads chain for as long as premium is not owned.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class InterstitialLoader extends FullScreenContentCallback {
    public final InterstitialLoadCallback adCallback;

    // Loads the next interstitial unless premium was purchased.
    @Override
    public void onAdDismissedFullScreenContent() {
        Context ctx = this.adCallback.context;
        if (!AdState.premiumPurchased) {
            InterstitialAd.load(ctx, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialLoadCallback(ctx));
        }
    }

    public InterstitialLoader(InterstitialLoadCallback adCallback) {
        super();
        this.adCallback = adCallback;
    }
}
