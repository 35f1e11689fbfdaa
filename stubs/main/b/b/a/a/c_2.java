// Stand-in for Play Billing's BillingClient, as the first commit names it (e = queryPurchases). No store is
// reached: the account owns nothing and every purchase flow ends unpaid (user canceled), unless a test's own
// call adds a purchase to owned.
package b.b.a.a;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class c_2 {
    /** The account's purchases; only tests add to it. */
    public static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesUpdatedListener listener;

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(g_2 billingResult, List<Purchase> purchases);
    }

    /**
     * The context is ignored, while Play Billing's BillingClient is abstract and is only built
     * through BillingClient.newBuilder(context) with a listener set.
     */
    public c_2(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Setup reports OK (0) at once on the caller's thread, while Play Billing binds to the store
     * service and calls back later.
     */
    public void startConnection(e_2 setupListener) {
        setupListener.a(new g_2(0));
    }

    public void endConnection() {
    }

    public Purchase.a e(String skuType) {
        return new Purchase.a(new g_2(0), new ArrayList<>(owned));
    }

    /**
     * No store screen opens, and Play Billing takes BillingFlowParams rather than these strings;
     * here the listener hears before the call returns, so an owned purchase already acknowledged
     * gives 7 with a null list.
     */
    public g_2 launchBillingFlow(Activity activity, String sku, String skuType) {
        for (Purchase purchase : owned) {
            if (sku.equals(purchase.c.optString("productId"))) {
                g_2 result = new g_2(purchase.c.optBoolean("acknowledged") ? 7 : 0);
                listener.onPurchasesUpdated(result, result.a == 0 ? Collections.singletonList(purchase) : null);
                return result;
            }
        }
        g_2 canceled = new g_2(1);
        listener.onPurchasesUpdated(canceled, null);
        return canceled;
    }

    public void acknowledgePurchase(String purchaseToken, b_2 acknowledgeListener) throws JSONException {
        for (Purchase purchase : owned) {
            if (purchaseToken.equals(purchase.c.optString("purchaseToken"))) {
                purchase.c.put("acknowledged", true);
                acknowledgeListener.a(new g_2(0));
                return;
            }
        }
        acknowledgeListener.a(new g_2(8));
    }
}
