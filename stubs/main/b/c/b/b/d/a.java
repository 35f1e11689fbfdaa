// Stand-in for Google Mobile Ads' error log, as the first commit names it.
package b.c.b.b.d;

import android.util.Log;

public final class a {
    public static void f3(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
