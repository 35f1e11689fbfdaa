/*
 * Queries in-app purchases synchronously through the manager's billing client and logs how long
 * the call took. On success it clears manager.purchases and hands the result and purchase list to
 * onQueryPurchasesFinished.
 */
package app.billing;

import android.util.Log;

import b.b.a.a.c_2;
import b.b.a.a.g_2;

import com.android.billingclient.api.Purchase;

import f.j.b.j;

public final class InventoryQueryTask implements Runnable {

    public final BillingManager manager;

    public InventoryQueryTask(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        long time = System.currentTimeMillis();
        c_2 client = manager.billingClient;
        j.b(client);
        Purchase.a result = client.e("inapp");
        j.c(result, "mBillingClient!!.queryPurchases(SkuType.INAPP)");
        Log.i("BillingManager", "Querying purchases elapsed time: " + (System.currentTimeMillis() - time) + "ms");
        // The client is checked again after the query. When it is null or the code is not 0, the
        // stored purchases are kept and only a warning is logged.
        if (manager.billingClient != null && result.b.a == 0) {
            Log.d("BillingManager", "Query inventory was successful.");
            manager.purchases.clear();
            g_2 billingResult = result.b;
            j.c(billingResult, "result.billingResult");
            manager.onQueryPurchasesFinished(billingResult, result.a);
            return;
        }
        Log.w("BillingManager", "Billing client was null or result code (" + result.b.a
                + ") was bad - quitting");
    }
}
