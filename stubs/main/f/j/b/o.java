// Stub: the first commit's obfuscated name for kotlin.jvm.internal.Ref.IntRef (e = element).
package f.j.b;

public final class o {
    public int e;
}
