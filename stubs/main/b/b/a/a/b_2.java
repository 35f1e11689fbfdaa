// Stand-in for Play Billing's AcknowledgePurchaseResponseListener, as the first commit names it.
package b.b.a.a;

public interface b_2 {
    void a(g_2 billingResult);
}
