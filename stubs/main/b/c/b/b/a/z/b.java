// Stand-in for a Google Mobile Ads type that MainActivity names for an unused field.
package b.c.b.b.a.z;

public final class b {
}
