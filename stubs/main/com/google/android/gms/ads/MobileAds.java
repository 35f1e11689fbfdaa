// Stand-in for Google Mobile Ads' initialisation: no ad service is reached; the listener hears at once
// that initialisation is done.
package com.google.android.gms.ads;

import android.content.Context;

import b.c.b.b.a.v.b_2;
import b.c.b.b.a.v.c_2;

public final class MobileAds {
    public static void initialize(Context context, c_2 listener) {
        listener.a(new b_2());
    }
}
