/*
 * Runs when a zodiac entry is chosen. It sets the entry's image from ZodiacData.zodiacLogoIds,
 * hands the entry to the details fragment as the "ZodiacInfo" argument, swaps that fragment into
 * the activity's container and marks home as no longer shown. It then advances AdState.shownCount
 * and may show the cached interstitial.
 */
package app.core;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.compatibility.fragments.ZodiacDetailsFragment;
import app.horoscope.model.ZodiacInfo;

import com.dalvora.compatibility.MainActivity;
import com.dalvora.compatibility.R;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class ZodiacSelectAction extends Lambda<Object> implements Function0<Object> {
    public final Ref.ObjectRef<ZodiacInfo> zodiacRef;
    public final MainActivity activity;
    public final int position;
    public final ZodiacDetailsFragment fragment;

    @Override
    public final Object invoke() {
        // The entry is read from the Ref when the action runs, not when it is built, and it must
        // be non-null by then.
        ZodiacInfo zodiacInfo = zodiacRef.element;
        Intrinsics.checkNotNull(zodiacInfo);
        zodiacInfo.imageId = ZodiacData.zodiacLogoIds.get(position);
        Bundle toZodiac = new Bundle();
        toZodiac.putParcelable("ZodiacInfo", zodiacInfo);
        fragment.setArguments(toZodiac);
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.commit();
        activity.homeShown = false;
        boolean adsDisabled = AdState.premiumPurchased;
        if (!adsDisabled) {
            // Interstitial on the first selection, then on every third one.
            int count = AdState.shownCount;
            // Trace: the count goes 0, 1, 2, 3 and resets to 1 on the fourth call, so selections
            // 1, 4, 7 and so on show an ad. Because the reset goes to 1, the zero case occurs only
            // once while AdState stays loaded.
            boolean show = count == 0;
            AdState.shownCount = count + 1;
            if (AdState.shownCount == 4) {
                AdState.shownCount = 1;
                show = true;
            }
            if (show) {
                InterstitialAd interstitial = AdState.interstitial;
                // If no ad has loaded yet, the turn is still used up and nothing is shown.
                if (interstitial != null) {
                    interstitial.show(activity);
                }
            }
        }
        return Unit.INSTANCE;
    }

    public ZodiacSelectAction(final MainActivity ctx, final Ref.ObjectRef<ZodiacInfo> zodiacRef, final int position, final ZodiacDetailsFragment fragment) {
        super(0);
        this.activity = ctx;
        this.zodiacRef = zodiacRef;
        this.position = position;
        this.fragment = fragment;
    }
}
