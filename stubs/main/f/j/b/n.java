// Stub: the first commit's obfuscated name for kotlin.jvm.internal.Ref.FloatRef (e = element).
package f.j.b;

public final class n {
    public float e;
}
