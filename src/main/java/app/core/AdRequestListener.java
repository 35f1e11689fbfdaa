package app.core;

import android.content.Context;

import b.c.b.b.a.x.a;

public final class AdRequestListener implements b.c.b.b.a.v.c_2 {
    public final Context context;

    /**
     * The status is not read. The banner is always requested, and the first interstitial only
     * while premium is not purchased.
     */
    @Override
    public final void a(b.c.b.b.a.v.b_2 status) {
        b.c.b.b.a.e_2.a adRequestBuilder = new b.c.b.b.a.e_2.a();
        b.c.b.b.a.e_2 adRequest = new b.c.b.b.a.e_2(adRequestBuilder);
        b.c.b.b.a.i adView = AdState.adView;
        if (adView != null) {
            adView.a(adRequest);
        }
        Context context = this.context;
        if (!AdState.premiumPurchased) {
            b.c.b.b.a.e_2.a builder = new b.c.b.b.a.e_2.a();
            a.a(context, "YOUR_INTERSTITIAL_AD_UNIT_ID", new b.c.b.b.a.e_2(builder), new InterstitialLoadCallback(context));
        }
    }

    public AdRequestListener(Context context) {
        this.context = context;
    }
}
