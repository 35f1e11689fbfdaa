/*
 * Wraps a billing client so that the rest of the app sees purchases through two callbacks. The
 * constructor connects, and once connected it runs InventoryQueryTask, whose results come back
 * through onQueryPurchasesFinished. Purchases made in the flow come back through
 * onPurchasesUpdated instead. Both paths end in handlePurchases, which stores each purchase in the
 * shared list, starts the acknowledgement of those that need it and hands the whole list to the
 * PurchasesListener. destroy ends the connection and drops the client.
 */
package app.billing;

import android.app.Activity;
import android.util.Log;

import b.b.a.a.c_2;
import b.b.a.a.g_2;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects the billing client, keeps the user's purchases and acknowledges the bought ones.
 */
public final class BillingManager implements c_2.PurchasesUpdatedListener {
    public c_2 billingClient;
    /**
     * Read by initiatePurchaseFlow to choose between launching at once and connecting first;
     * destroy resets it to false.
     */
    public boolean connected;
    /**
     * Not cleared here, so each listener call gets every purchase handled since construction.
     */
    public final List<Purchase> purchases = new ArrayList<>();
    public final PurchasesListener purchasesListener;
    public final ResultListener purchaseListener;

    public interface PurchasesListener {
        void onPurchasesUpdated(List<? extends Purchase> purchases);

        void onBillingServiceDisconnected();
    }

    public interface ResultListener {
        void onBillingResult(g_2 billingResult);
    }

    public BillingManager(Activity activity, PurchasesListener purchasesListener, ResultListener purchaseListener) {
        this.purchasesListener = purchasesListener;
        this.purchaseListener = purchaseListener;
        billingClient = new c_2(activity, this);
        // once connected, the purchases made earlier are queried
        billingClient.startConnection(new BillingSetupListener(this, new InventoryQueryTask(this)));
    }

    public final void initiatePurchaseFlow(final Activity activity, final String sku, final String skuType) {
        Runnable purchaseFlow = new Runnable() {
            @Override
            public void run() {
                billingClient.launchBillingFlow(activity, sku, skuType);
            }
        };
        // When there is no connection, the flow becomes the setup listener's follow-up, so it
        // starts after the new connection is made rather than being lost.
        if (connected) {
            purchaseFlow.run();
        } else {
            billingClient.startConnection(new BillingSetupListener(this, purchaseFlow));
        }
    }

    // purchases made in the purchase flow
    @Override
    public void onPurchasesUpdated(g_2 billingResult, List<Purchase> purchases) {
        // A null list with code 0 does not match either branch, so it ends in the warning.
        if (billingResult.a == 0 && purchases != null) {
            handlePurchases(purchases);
        } else if (billingResult.a == 7) {
            // item already owned
            purchaseListener.onBillingResult(billingResult);
        } else {
            Log.w("BillingManager", "onPurchasesUpdated() got response code: " + billingResult.a);
        }
    }

    public final void onQueryPurchasesFinished(g_2 billingResult, List<Purchase> purchases) {
        Log.d("BillingManager", "Query purchases finished. Response code: " + billingResult.a);
        // The response code is only logged here; the list is handled whatever the code was.
        handlePurchases(purchases);
    }

    private void handlePurchases(List<Purchase> newPurchases) {
        for (Purchase purchase : newPurchases) {
            purchases.add(purchase);
            // a bought purchase is acknowledged once; PurchaseUpdateListener hands the result on
            if (purchase.a() == 1 && !purchase.c.optBoolean("acknowledged", true)) {
                // Reaching here needs a() to return 1 and an explicit acknowledged false.
                // optBoolean defaults to true, so JSON without that key counts as acknowledged and
                // is skipped.
                try {
                    billingClient.acknowledgePurchase(purchase.c.optString("purchaseToken"), new PurchaseUpdateListener(this));
                } catch (JSONException e) {
                    Log.e("BillingManager", "Acknowledge failed", e);
                }
            }
        }
        // Called once per batch, after the loop, with the whole shared list rather than only
        // newPurchases.
        purchasesListener.onPurchasesUpdated(purchases);
    }

    public final void destroy() {
        if (billingClient != null) {
            billingClient.endConnection();
            // Nulling the client means a second destroy passes the check and only resets the flag.
            billingClient = null;
        }
        connected = false;
    }
}
