// Stand-in for Play Billing's Purchase: c is its JSON (productId, purchaseToken, purchaseState, acknowledged),
// a() its state (1 purchased, 2 pending); Purchase.a is a purchases query's answer (a = purchases, b = result).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import b.b.a.a.g_2;

public class Purchase {
    public final JSONObject c;

    /**
     * Takes only the JSON; Play Billing's constructor also takes the signature.
     */
    public Purchase(String json) throws JSONException {
        this.c = new JSONObject(json);
    }

    public int a() {
        return c.optInt("purchaseState");
    }

    public static final class a {
        public final List<Purchase> a;
        public final g_2 b;

        public a(g_2 result, List<Purchase> purchases) {
            this.b = result;
            this.a = purchases;
        }
    }
}
