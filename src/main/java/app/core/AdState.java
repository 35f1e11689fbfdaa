package app.core;

import b.c.b.b.a.x.a;

import com.google.android.gms.ads.AdView;

/**
 * Static state is shared by the whole process and not persisted. premiumPurchased starts false
 * each launch.
 */
public final class AdState {
    public static final AdState instance = new AdState();
    // Counts zodiac selections to decide when an interstitial is shown.
    public static int shownCount;

    public static a interstitial;

    public static AdView adView;
    public static boolean premiumPurchased;

}
