package app.core;

import android.content.Context;

import b.c.b.b.a.x.a;

/**
 * Attached to each loaded interstitial by InterstitialLoadCallback.
 */
public final class InterstitialLoader extends b.c.b.b.a.j {
    public final InterstitialLoadCallback adCallback;

    // Loads the next interstitial unless premium was purchased.
    @Override
    public void a() {
        Context ctx = this.adCallback.context;
        if (!AdState.premiumPurchased) {
            b.c.b.b.a.e_2.a builder = new b.c.b.b.a.e_2.a();
            // Each load gets a new callback, which attaches a new loader, so the chain runs until
            // premium.
            a.a(ctx, "YOUR_INTERSTITIAL_AD_UNIT_ID", new b.c.b.b.a.e_2(builder), new InterstitialLoadCallback(ctx));
        }
    }

    public InterstitialLoader(InterstitialLoadCallback adCallback) {
        super();
        this.adCallback = adCallback;
    }
}
