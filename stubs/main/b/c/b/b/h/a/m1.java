// Stand-in for Google Mobile Ads' ad view manager, as the first commit names it: i is the loaded ad.
package b.c.b.b.h.a;

public final class m1 {
    public u i;
}
