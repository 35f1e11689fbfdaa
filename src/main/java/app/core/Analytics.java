/*
 * Sends a screen-view hit through the static tracker. It assembles the hit's parameters, merges
 * them with the tracker's own parameters and its one-shot extras, and checks that a hit type and a
 * tracking id are present. It then bumps the tracker's view counter and hands the hit to the
 * dispatcher. With no tracker set, the hit is built and dropped; a missing type or id only logs a
 * warning.
 */
package app.core;

import android.text.TextUtils;

import com.google.android.gms.analytics.Hit;
import com.google.android.gms.analytics.HitParams;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.Promotion;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class Analytics {
    public static Tracker tracker;

    // Sends a screen view hit for the given activity name.
    public static final void trackScreenView(String activityName) {
        Intrinsics.checkNotNullParameter(activityName, "activityName");
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, List<Product>> impressions = new HashMap<>();
        ArrayList<Promotion> promotions = new ArrayList<>();
        ArrayList<Product> products = new ArrayList<>();
        params.put("&t", "screenview");
        HashMap hit = new HashMap<>(params);
        // Promotions, products and impression lists get 1-based indices, so the second promotion's
        // fields go under the "&promo" prefix with index 2.
        int promotionIndex = 1;
        for (Promotion promotion : promotions) {
            hit.putAll(promotion.toHitParams(HitParams.indexed("&promo", promotionIndex)));
            promotionIndex++;
        }
        int productIndex = 1;
        for (Product product : products) {
            hit.putAll(product.toHitParams(HitParams.indexed("&pr", productIndex)));
            productIndex++;
        }
        int listIndex = 1;
        for (Map.Entry<String, List<Product>> entry : impressions.entrySet()) {
            String listPrefix = HitParams.indexed("&il", listIndex);
            int impressionIndex = 1;
            for (Product impression : entry.getValue()) {
                hit.putAll(impression.toHitParams(listPrefix + HitParams.indexed("pi", impressionIndex)));
                impressionIndex++;
            }
            // An impression list's name is written only when its key is non-empty.
            if (!TextUtils.isEmpty(entry.getKey())) {
                hit.put(listPrefix + "nm", entry.getKey());
            }
            listIndex++;
        }
        Tracker tracker = Analytics.tracker;
        if (tracker != null) {
            // Set before the tracker's parameters are copied, so the screen name travels with this
            // hit.
            tracker.set("&cd", activityName);
            long currentTime = tracker.environment.clock.currentTimeMillis();
            Objects.requireNonNull(tracker.getSettings());
            boolean dryRun = tracker.getSettings().dryRun;
            HashMap<String, String> hitParams = new HashMap<>();
            // Tracker parameters are copied first, and this hit's parameters after them.
            Tracker.copyHitParams(tracker.params, hitParams);
            Tracker.copyHitParams(hit, hitParams);
            String useSecureValue = tracker.params.get("useSecure");
            // Only "false", "no" or "0", in any letter case, turn secure sending off; a missing
            // value or anything else, such as "maybe", keeps it on.
            boolean useSecure = useSecureValue == null || useSecureValue.equalsIgnoreCase("true")
                    || useSecureValue.equalsIgnoreCase("yes") || useSecureValue.equalsIgnoreCase("1")
                    || !useSecureValue.equalsIgnoreCase("false") && !useSecureValue.equalsIgnoreCase("no")
                    && !useSecureValue.equalsIgnoreCase("0");
            Map<String, String> extraParams = tracker.nextHitParams;
            if (extraParams != null) {
                for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                    String key = Tracker.hitParamKey(entry);
                    // Extras never replace a key already in the hit, and they are cleared
                    // afterwards so they apply to this hit only.
                    if (key != null && !hitParams.containsKey(key)) {
                        hitParams.put(key, entry.getValue());
                    }
                }
            }
            tracker.nextHitParams.clear();
            String hitType = hitParams.get("t");
            Logger logger;
            String message;
            if (TextUtils.isEmpty(hitType)) {
                logger = tracker.getLogger();
                message = "Missing hit type parameter";
            } else {
                String trackingId = hitParams.get("tid");
                if (!TextUtils.isEmpty(trackingId)) {
                    synchronized (tracker) {
                        if ("screenview".equalsIgnoreCase(hitType) || "pageview".equalsIgnoreCase(hitType)
                                || "appview".equalsIgnoreCase(hitType) || TextUtils.isEmpty(hitType)) {
                            // The "&a" parameter must already hold a decimal number. It goes up by
                            // one per screen, page or app view under the tracker's lock, and
                            // restarts at 1 when the sum reaches Integer.MAX_VALUE, e.g. a stored
                            // 2147483646 becomes 1 rather than 2147483647.
                            int hitCount = Integer.parseInt(tracker.params.get("&a")) + 1;
                            int nextCount = hitCount < Integer.MAX_VALUE ? hitCount : 1;
                            tracker.params.put("&a", Integer.toString(nextCount));
                        }
                    }
                    // Dispatching ends the method here, so the warning below is reached only on
                    // the two failure paths.
                    tracker.getDispatcher().dispatch(new Hit(tracker, hitParams, false, hitType, currentTime, dryRun, useSecure, trackingId));
                    return;
                }
                logger = tracker.getLogger();
                message = "Missing tracking id parameter";
            }
            logger.warn(hitParams, message);
        }
    }
}
