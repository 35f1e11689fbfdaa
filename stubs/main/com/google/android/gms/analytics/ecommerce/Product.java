// Stand-in for Google Analytics' Product: toHitParams(prefix) = its hit parameters.
package com.google.android.gms.analytics.ecommerce;

import java.util.Map;

public abstract class Product {
    public abstract Map<String, String> toHitParams(String prefix);
}
