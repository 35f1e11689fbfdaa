// Stand-in for Google Analytics' logger, as the first commit names it.
package b.c.b.b.h.g;

import android.util.Log;

import java.util.Map;

public final class b1 {
    public void v0(Map<String, String> hit, String message) {
        Log.w("Analytics", message + ": " + hit);
    }
}
