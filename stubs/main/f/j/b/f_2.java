// Stub: the first commit's obfuscated name for kotlin.jvm.internal.DefaultConstructorMarker.
package f.j.b;

public final class f_2 {
    private f_2() {}
}
