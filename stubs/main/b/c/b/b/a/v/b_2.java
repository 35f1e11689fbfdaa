// Stand-in for Google Mobile Ads' initialisation status, as the first commit names it (never read).
package b.c.b.b.a.v;

public final class b_2 {
}
