package app.core;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.compatibility.fragments.ZodiacDetailsFragment;
import app.horoscope.model.ZodiacInfo;

import com.dalvora.compatibility.MainActivity;
import com.dalvora.compatibility.R;

import f.j.a.a;

/**
 * Shows the selected sign's details and, without premium, sometimes an interstitial.
 */
public final class ZodiacSelectAction extends f.j.b.k implements a {
    public final f.j.b.p zodiacRef;
    public final MainActivity activity;
    public final int position;
    public final ZodiacDetailsFragment fragment;

    @Override
    public final Object a() {
        // zodiacRef must already hold a ZodiacInfo when the action runs.
        ZodiacInfo zodiacInfo = (ZodiacInfo) zodiacRef.e;
        f.j.b.j.b(zodiacInfo);
        Object logoId = ZodiacData.zodiacLogoIds.get(position);
        f.j.b.j.c(logoId, "zodiacLogoImageIds[pos]");
        // The stored image is replaced by the logo for this position, so position must lie within
        // zodiacLogoIds.
        zodiacInfo.imageId = ((Number) logoId).intValue();
        Bundle toZodiac = new Bundle();
        toZodiac.putParcelable("ZodiacInfo", (ZodiacInfo) zodiacRef.e);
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
            // The first selection after launch shows an ad because shownCount starts at 0. After
            // that the count never returns to 0.
            boolean show = count == 0;
            AdState.shownCount = count + 1;
            // Selections go 1, 4, 7, and so on. Count 3 becomes 4 and resets to 1 with an ad, so
            // counts cycle 1, 2, 3.
            if (AdState.shownCount == 4) {
                AdState.shownCount = 1;
                show = true;
            }
            if (show) {
                f.j.b.j.d(activity, "activity");
                b.c.b.b.a.x.a interstitial = AdState.interstitial;
                // With no ad loaded, the turn passes without one and the count still advances.
                if (interstitial != null) {
                    interstitial.show(activity);
                }
            }
        }
        return f.f_2.a;
    }

    public ZodiacSelectAction(final MainActivity ctx, final f.j.b.p zodiacRef, final int position, final ZodiacDetailsFragment fragment) {
        super(0);
        this.activity = ctx;
        this.zodiacRef = zodiacRef;
        this.position = position;
        this.fragment = fragment;
    }
}
