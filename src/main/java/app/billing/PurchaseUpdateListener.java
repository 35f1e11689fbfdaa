/*
 * Forwards each result passed to a(...) to manager.purchaseListener.onBillingResult, with no
 * handling of its own.
 */
package app.billing;

import b.b.a.a.b_2;
import b.b.a.a.g_2;

import f.j.b.j;

public final class PurchaseUpdateListener implements b_2 {

    public final BillingManager manager;

    public PurchaseUpdateListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void a(g_2 billingResult) {
        j.d(billingResult, "billingResult");
        manager.purchaseListener.onBillingResult(billingResult);
    }
}
