// Stand-in for Google Mobile Ads' remote ad, as the first commit names it: c() destroys it.
package b.c.b.b.h.a;

public final class u {
    public boolean destroyed;

    public void c() {
        destroyed = true;
    }
}
