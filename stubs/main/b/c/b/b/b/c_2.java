// Stand-in for Google Analytics' Tracker, as the first commit names it, with the members Analytics uses:
// g = the tracker's parameters ("&tid", the hit counter "&a"), h = parameters for the next hit only,
// U() = its settings, T() = the dispatcher, P() = the logger. Dispatched hits are recorded in hits.
package b.c.b.b.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import b.c.b.b.h.g.b1;

public final class c_2 {
    public final Map<String, String> g = new HashMap<>();
    public final Map<String, String> h = new HashMap<>();
    public final Env e = new Env();
    public final List<q> hits = new ArrayList<>();
    private final Settings settings = new Settings();
    private final Dispatcher dispatcher = new Dispatcher();
    private final b1 logger = new b1();

    public c_2(String trackingId) {
        g.put("&tid", trackingId);
        g.put("&a", Integer.toString(1 + new Random().nextInt(Integer.MAX_VALUE - 1)));
    }

    public void u0(String key, String value) {
        g.put(key, value);
    }

    public Settings U() {
        return settings;
    }

    public Dispatcher T() {
        return dispatcher;
    }

    public b1 P() {
        return logger;
    }

    /** Copies the "&"-keyed parameters into the hit without their "&". */
    public static void w0(Map<String, String> from, Map<String, String> to) {
        for (Map.Entry<String, String> entry : from.entrySet()) {
            String key = v0(entry);
            if (key != null) {
                to.put(key, entry.getValue());
            }
        }
    }

    public static String v0(Map.Entry<String, String> entry) {
        String key = entry.getKey();
        return key.startsWith("&") && key.length() > 1 ? key.substring(1) : null;
    }

    public static final class Env {
        public final Clock d = new Clock();
    }

    public static final class Clock {
        public long a() {
            return System.currentTimeMillis();
        }
    }

    public static final class Settings {
        /** dry run */
        public boolean h;
    }

    public static final class Dispatcher {
        public void b(Runnable hit) {
            hit.run();
        }
    }
}
