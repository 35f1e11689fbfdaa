/*
 * Billing purchase listener that logs each updated purchase's a() value and product id under a
 * fixed tag. For each purchase not yet acknowledged whose a() is 1 or 2, it shows a long
 * wait_acknowledge toast. A service disconnect is ignored.
 */
package app.core;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.billing.BillingManager;

import com.android.billingclient.api.Purchase;
import com.dalvora.compatibility.R;

import java.util.List;

public final class PurchaseUpdateListener implements BillingManager.PurchasesListener {
    public final Context context;
    public final String tag;

    @Override
    public void onPurchasesUpdated(List<? extends Purchase> purchases) {
        f.j.b.j.d(purchases, "purchases");
        Log.d(tag, "purchase updated");
        for (Purchase purchase : purchases) {
            String logTag = this.tag;
            StringBuilder sb = new StringBuilder();
            sb.append("purchase state: ");
            sb.append(purchase.a());
            sb.append(" for purchase sku: ");
            // c is read as a JSON object, so a missing productId is logged as an empty string.
            sb.append(purchase.c.optString("productId"));
            Log.d(logTag, sb.toString());
            // A missing "acknowledged" field counts as acknowledged. An acknowledged purchase is
            // skipped, and the later ones are still checked.
            if (purchase.c.optBoolean("acknowledged", true)) {
                continue;
            }
            // The toast appears once per matching purchase, so two pending unacknowledged
            // purchases give two toasts; other a() values give none.
            if (purchase.a() == 2 || purchase.a() == 1) {
                Toast.makeText(this.context, R.string.wait_acknowledge, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    public PurchaseUpdateListener(Context ctx) {
        f.j.b.j.d(ctx, "ctx");
        this.context = ctx;
        this.tag = "Ads Billing Updater";
    }
}
