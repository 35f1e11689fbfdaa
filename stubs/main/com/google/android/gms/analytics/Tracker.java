// Stand-in for Google Analytics' Tracker, with the members Analytics uses: params = the tracker's parameters
// ("&tid", the hit counter "&a"), nextHitParams = parameters for the next hit only. Dispatched hits are recorded
// in hits.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class Tracker {
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, String> nextHitParams = new HashMap<>();
    public final Environment environment = new Environment();
    public final List<Hit> hits = new ArrayList<>();
    private final Settings settings = new Settings();
    private final Dispatcher dispatcher = new Dispatcher();
    private final Logger logger = new Logger();

    public Tracker(String trackingId) {
        params.put("&tid", trackingId);
        params.put("&a", Integer.toString(1 + new Random().nextInt(Integer.MAX_VALUE - 1)));
    }

    public void set(String key, String value) {
        params.put(key, value);
    }

    public Settings getSettings() {
        return settings;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public Logger getLogger() {
        return logger;
    }

    /** Copies the "&"-keyed parameters into the hit without their "&". */
    public static void copyHitParams(Map<String, String> from, Map<String, String> to) {
        for (Map.Entry<String, String> entry : from.entrySet()) {
            String key = hitParamKey(entry);
            if (key != null) {
                to.put(key, entry.getValue());
            }
        }
    }

    public static String hitParamKey(Map.Entry<String, String> entry) {
        String key = entry.getKey();
        return key.startsWith("&") && key.length() > 1 ? key.substring(1) : null;
    }

    public static final class Environment {
        public final Clock clock = new Clock();
    }

    public static final class Clock {
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    }

    public static final class Settings {
        public boolean dryRun;
    }

    public static final class Dispatcher {
        /**
         * Runs the hit at once on the calling thread, so it shows in hits as soon as it is
         * dispatched; unlike Google Analytics, no hit is ever sent over the network.
         */
        public void dispatch(Runnable hit) {
            hit.run();
        }
    }
}
