/*
 * Runs once the mobile ads SDK reports that initialization is done. It loads a banner request into
 * AdState.adView when one has been set. Unless premium is owned, it also starts an interstitial
 * load, and InterstitialLoadCallback stores the loaded ad in AdState.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class AdRequestListener implements OnInitializationCompleteListener {
    public final Context context;

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = AdState.adView;
        if (adView != null) {
            adView.loadAd(adRequest);
        }
        // Premium only stops the interstitial; the banner above still gets its request.
        if (!AdState.premiumPurchased) {
            InterstitialAd.load(context, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialLoadCallback(context));
        }
    }

    public AdRequestListener(Context context) {
        this.context = context;
    }
}
