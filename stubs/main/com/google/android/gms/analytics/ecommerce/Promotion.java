// Stand-in for Google Analytics' Promotion: toHitParams(prefix) = its hit parameters.
package com.google.android.gms.analytics.ecommerce;

import java.util.Map;

public abstract class Promotion {
    public abstract Map<String, String> toHitParams(String prefix);
}
