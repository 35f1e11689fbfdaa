// Stand-in for Google Mobile Ads' banner view: no ad service is reached and no ad content is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdView extends b.c.b.b.a.i {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
