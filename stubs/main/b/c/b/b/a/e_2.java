// Stand-in for Google Mobile Ads' AdRequest (a = its builder), as the first commit names it.
package b.c.b.b.a;

public final class e_2 {
    public e_2(a builder) {
    }

    public static final class a {
    }
}
