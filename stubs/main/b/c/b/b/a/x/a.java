// Stand-in for Google Mobile Ads' interstitial, as the first commit names it: no ad service is reached.
// Loading hands a new ad to the callback; showing displays nothing and dismisses at once.
package b.c.b.b.a.x;

import android.app.Activity;
import android.content.Context;

import b.c.b.b.a.e_2;
import b.c.b.b.a.j;

public class a {
    private j callback;

    public static void a(Context context, String adUnitId, e_2 request, b_2 loadCallback) {
        loadCallback.b(new a());
    }

    public void b(j callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) {
            callback.a();
        }
    }
}
