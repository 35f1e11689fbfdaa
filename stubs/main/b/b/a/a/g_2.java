// Stand-in for Play Billing's BillingResult, as the first commit names it: a = the response code
// (0 OK, 1 user canceled, 7 item already owned, 8 item not owned).
package b.b.a.a;

public final class g_2 {
    public final int a;

    public g_2(int responseCode) {
        this.a = responseCode;
    }
}
