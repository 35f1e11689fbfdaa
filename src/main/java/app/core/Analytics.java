package app.core;

import android.text.TextUtils;

import b.c.b.b.b.d.a;
import b.c.b.b.h.g.b1;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Builds and dispatches screen-view hits through the static tracker.
 */
public final class Analytics {
    public static b.c.b.b.b.c_2 tracker;

    // Sends a screen view hit for the given activity name.
    public static final void trackScreenView(String activityName) {
        Intrinsics.checkNotNullParameter(activityName, "activityName");
        HashMap<String, String> params = new HashMap<>();
        // These collections start empty, so the hit carries only "&t" = "screenview".
        HashMap<String, List<a>> impressions = new HashMap<>();
        ArrayList<b.c.b.b.b.d.b_2> promotions = new ArrayList<>();
        ArrayList<a> products = new ArrayList<>();
        params.put("&t", "screenview");
        HashMap hit = new HashMap<>(params);
        int promotionIndex = 1;
        for (b.c.b.b.b.d.b_2 promotion : promotions) {
            hit.putAll(promotion.a(d.x.g_2.p("&promo", promotionIndex)));
            promotionIndex++;
        }
        int productIndex = 1;
        for (a product : products) {
            hit.putAll(product.a(d.x.g_2.p("&pr", productIndex)));
            productIndex++;
        }
        int listIndex = 1;
        for (Map.Entry<String, List<a>> entry : impressions.entrySet()) {
            String listPrefix = d.x.g_2.p("&il", listIndex);
            int impressionIndex = 1;
            for (a impression : entry.getValue()) {
                hit.putAll(impression.a(listPrefix + d.x.g_2.p("pi", impressionIndex)));
                impressionIndex++;
            }
            if (!TextUtils.isEmpty(entry.getKey())) {
                hit.put(listPrefix + "nm", entry.getKey());
            }
            listIndex++;
        }
        b.c.b.b.b.c_2 tracker = Analytics.tracker;
        // While no tracker is set, nothing is sent or logged.
        if (tracker != null) {
            tracker.u0("&cd", activityName);
            long currentTime = tracker.e.d.a();
            Objects.requireNonNull(tracker.U());
            boolean dryRun = tracker.U().h;
            HashMap<String, String> hitParams = new HashMap<>();
            b.c.b.b.b.c_2.w0(tracker.g, hitParams);
            b.c.b.b.b.c_2.w0(hit, hitParams);
            String useSecureValue = tracker.g.get("useSecure");
            // Missing counts as secure, and so does any value except false, no or 0 in any case.
            // For example, "No" gives false and "maybe" gives true.
            boolean useSecure = useSecureValue == null || useSecureValue.equalsIgnoreCase("true")
                    || useSecureValue.equalsIgnoreCase("yes") || useSecureValue.equalsIgnoreCase("1")
                    || !useSecureValue.equalsIgnoreCase("false") && !useSecureValue.equalsIgnoreCase("no")
                    && !useSecureValue.equalsIgnoreCase("0");
            Map<String, String> extraParams = tracker.h;
            if (extraParams != null) {
                for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                    String key = b.c.b.b.b.c_2.v0(entry);
                    // Extra parameters only fill keys the hit does not already have. Entries whose
                    // key yields null are skipped.
                    if (key != null && !hitParams.containsKey(key)) {
                        hitParams.put(key, entry.getValue());
                    }
                }
            }
            // Cleared after every hit, so extra parameters apply to one hit only.
            tracker.h.clear();
            String hitType = hitParams.get("t");
            b1 logger;
            String message;
            // A hit without a type, or later without a tracking id, is only logged and never
            // dispatched.
            if (TextUtils.isEmpty(hitType)) {
                logger = tracker.P();
                message = "Missing hit type parameter";
            } else {
                String trackingId = hitParams.get("tid");
                if (!TextUtils.isEmpty(trackingId)) {
                    // The counter is read and written under the tracker's lock, so concurrent hits
                    // don't lose increments.
                    synchronized (tracker) {
                        if ("screenview".equalsIgnoreCase(hitType) || "pageview".equalsIgnoreCase(hitType)
                                || "appview".equalsIgnoreCase(hitType) || TextUtils.isEmpty(hitType)) {
                            // parseInt throws if "&a" is missing or not numeric.
                            int hitCount = Integer.parseInt(tracker.g.get("&a")) + 1;
                            // The counter wraps to 1 instead of reaching Integer.MAX_VALUE. For
                            // example, 41 becomes 42, but 2147483646 becomes 1.
                            int nextCount = hitCount < Integer.MAX_VALUE ? hitCount : 1;
                            tracker.g.put("&a", Integer.toString(nextCount));
                        }
                    }
                    // Returning here skips the failure logging below.
                    tracker.T().b(new b.c.b.b.b.q(tracker, hitParams, false, hitType, currentTime, dryRun, useSecure, trackingId));
                    return;
                }
                logger = tracker.P();
                message = "Missing tracking id parameter";
            }
            logger.v0(hitParams, message);
        }
    }
}
