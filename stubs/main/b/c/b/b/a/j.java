// Stand-in for Google Mobile Ads' full-screen content callback, as the first commit names it:
// a() = the ad was dismissed.
package b.c.b.b.a;

public abstract class j {
    public void a() {
    }
}
