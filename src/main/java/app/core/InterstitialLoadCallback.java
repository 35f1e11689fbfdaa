package app.core;

import android.content.Context;

import b.c.b.b.a.x.a;

import kotlin.jvm.internal.Intrinsics;

public final class InterstitialLoadCallback extends b.c.b.b.a.x.b_2 {
    public final Context context;

    /**
     * Keeps the loaded ad and gives it a loader for the next one.
     */
    @Override
    public void b(Object loaded) {
        a interstitial = (a) loaded;
        Intrinsics.checkNotNullParameter(interstitial, "interstitial");
        interstitial.b(new InterstitialLoader(this));
        // Replaces any earlier ad.
        AdState.interstitial = interstitial;
    }

    public InterstitialLoadCallback(Context context) {
        super();
        this.context = context;
    }
}
