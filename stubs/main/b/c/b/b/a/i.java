// Stand-in for Google Mobile Ads' base ad view, under the name that the billing code uses: a request "loads" an ad
// that shows nothing, kept in e (the view's manager) until destroyed.
package b.c.b.b.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import b.c.b.b.h.a.m1;
import b.c.b.b.h.a.u;

import com.google.android.gms.ads.AdRequest;

public class i extends FrameLayout {
    public final m1 e = new m1();

    public i(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No request is sent and no listener hears anything; the ad counts as loaded at once.
     */
    public void loadAd(AdRequest request) {
        e.i = new u();
    }

    public void destroy() {
        if (e.i != null) {
            e.i.c();
            e.i = null;
        }
    }
}
