/*
 * Holds one shared instance and an immutable one-entry map from the sku "noads" to the type
 * "inapp". Adding entries would throw.
 */
package app.billing;

import f.j.b.j;

import java.util.Collections;
import java.util.Map;

public final class SkuTypeMap {

    public static final SkuTypeMap INSTANCE;
    public static final Map<String, String> skuTypeMap;

    static {
        INSTANCE = new SkuTypeMap();
        Map<String, String> map = Collections.singletonMap("noads", "inapp");

        j.c(map, "java.util.Collections.si\u2026(pair.first, pair.second)");
        skuTypeMap = map;
    }

}
