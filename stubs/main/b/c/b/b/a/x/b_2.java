// Stand-in for Google Mobile Ads' interstitial load callback, as the first commit names it: b(ad) = loaded.
package b.c.b.b.a.x;

public abstract class b_2 {
    public abstract void b(Object ad);
}
