// Stand-in for Google Mobile Ads' initialisation listener, as the first commit names it.
package b.c.b.b.a.v;

public interface c_2 {
    void a(b_2 status);
}
