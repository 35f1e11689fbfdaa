// Stand-in for Play Billing's BillingClientStateListener, as the first commit names it:
// a(result) = setup finished, b() = service disconnected.
package b.b.a.a;

public interface e_2 {
    void a(g_2 billingResult);

    void b();
}
