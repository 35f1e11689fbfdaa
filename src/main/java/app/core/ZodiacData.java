/*
 * Maps a zodiac position to its drawable ids and display name through parallel lists indexed by
 * sign.
 */
package app.core;

import com.dalvora.compatibility.R;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class ZodiacData {
    public static final ZodiacData instance = new ZodiacData();
    /**
     * The three drawable lists share one order, Aries at index 0 through Pisces at 11, so one
     * position selects the matching large image, small image and logo.
     */
    public static final ArrayList<Integer> zodiacImageIds = CollectionsKt.arrayListOf(new Integer[]{R.drawable.ic_aries, R.drawable.ic_taurus, R.drawable.ic_gemini, R.drawable.ic_cancer, R.drawable.ic_leo, R.drawable.ic_virgo, R.drawable.ic_libra, R.drawable.ic_scorpio, R.drawable.ic_sagittarius, R.drawable.ic_capricorn, R.drawable.ic_aquarius, R.drawable.ic_pisces});
    public static final ArrayList<Integer> zodiacSmallImageIds = CollectionsKt.arrayListOf(new Integer[]{R.drawable.ic_aries_small, R.drawable.ic_taurus_small, R.drawable.ic_gemini_small, R.drawable.ic_cancer_small, R.drawable.ic_leo_small, R.drawable.ic_virgo_small, R.drawable.ic_libra_small, R.drawable.ic_scorpio_small, R.drawable.ic_sagittarius_small, R.drawable.ic_capricorn_small, R.drawable.ic_aquarius_small, R.drawable.ic_pisces_small});
    public static final ArrayList<Integer> zodiacLogoIds = CollectionsKt.arrayListOf(new Integer[]{R.drawable.aries_logo, R.drawable.taurus_logo, R.drawable.gemini_logo, R.drawable.cancer_logo, R.drawable.leo_logo, R.drawable.virgo_logo, R.drawable.libra_logo, R.drawable.scorpio_logo, R.drawable.sagittarius_logo, R.drawable.capricorn_logo, R.drawable.aquarius_logo, R.drawable.pisces_logo});
    /**
     * Starts empty and is mutable; getName works only after names have been added in the same sign
     * order.
     */
    public static ArrayList<String> zodiacNames = new ArrayList<>();

    /**
     * pos must be 0 to 11; any other value throws IndexOutOfBoundsException, and the Integer is
     * unboxed to int.
     */
    public final int getImageId(int pos) {
        return zodiacImageIds.get(pos);
    }

    public final String getName(int pos) {
        return zodiacNames.get(pos);
    }

    private ZodiacData() {}
}
