/*
 * Handles the billing result of the premium purchase. On success or an already owned item, it
 * switches ads off in memory, calls c() on the banner's inner object, drops the cached
 * interstitial and persists the "premium" flag in the UserProfile preferences. Any other result
 * code changes nothing.
 */
package app.core;

import android.os.RemoteException;
import android.view.ViewGroup;

import app.billing.BillingManager;
import b.c.b.b.h.a.m1;

import java.util.Objects;

public final class PremiumBillingListener implements BillingManager.ResultListener {
    public final UserProfile fileManager;

    public PremiumBillingListener(UserProfile fileManager) {
        f.j.b.j.d(fileManager, "fileManager");
        this.fileManager = fileManager;
    }

    @Override
    public void onBillingResult(b.b.a.a.g_2 billingResult) {
        f.j.b.j.d(billingResult, "billingResult");
        int resultCode = billingResult.a;
        // 0: OK, 7: item already owned
        if (resultCode == 0 ||
            resultCode == 7) {
            // Set first, so AdRequestListener, InterstitialLoader and ZodiacSelectAction stop
            // loading or showing ads from here on.
            AdState.premiumPurchased = true;
            b.c.b.b.a.i bannerView = AdState.adView;
            if (bannerView != null) {
                m1 adManager = bannerView.e;
                Objects.requireNonNull(adManager);
                // A RemoteException from the c() call is handed to f3, and the steps below still
                // run.
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    b.c.b.b.h.a.u remoteAd = adManager.i;
                    if (remoteAd != null) {
                        remoteAd.c();
                    }
                } catch (RemoteException e) {
                    b.c.b.b.d.a.f3("#007 Could not call remote method.", e);
                }
            }
            ViewGroup adView = AdState.adView;
            if (adView != null) {
                adView.setVisibility(8);
            }
            // With the field null, ZodiacSelectAction finds no ad to show.
            AdState.interstitial = null;
            fileManager.preferences.edit().putBoolean("premium", true).apply();
        }
    }
}
