// Stand-in for Google Analytics' hit runnable, as the first commit names it: records the hit on its tracker.
package b.c.b.b.b;

import android.util.Log;

import java.util.Map;

public final class q implements Runnable {
    private final c_2 tracker;
    public final Map<String, String> hit;
    public final boolean useSecure;

    public q(c_2 tracker, Map<String, String> hit, boolean isSynthetic, String hitType, long time,
             boolean dryRun, boolean useSecure, String trackingId) {
        this.tracker = tracker;
        this.hit = hit;
        this.useSecure = useSecure;
    }

    @Override
    public void run() {
        Log.d("Analytics", "hit " + hit);
        tracker.hits.add(this);
    }
}
