// Stand-in for Google Mobile Ads' base ad view, as the first commit names it: a request "loads" an ad
// that shows nothing, kept in e (the view's manager) until destroyed.
package b.c.b.b.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import b.c.b.b.h.a.m1;
import b.c.b.b.h.a.u;

public class i extends FrameLayout {
    public final m1 e = new m1();

    public i(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(e_2 request) {
        e.i = new u();
    }

    public void destroy() {
        if (e.i != null) {
            e.i.c();
            e.i = null;
        }
    }
}
