package app.core;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Static state is shared by the whole process and not persisted. premiumPurchased starts false
 * each launch.
 */
public final class AdState {
    public static final AdState instance = new AdState();
    // Counts zodiac selections to decide when an interstitial is shown.
    public static int shownCount;

    public static InterstitialAd interstitial;

    public static AdView adView;
    public static boolean premiumPurchased;

}
