// Stub: the first commit's obfuscated name for kotlin.jvm.internal.Ref.ObjectRef (e = element).
package f.j.b;

public final class p<T> {
    public T e;
}
