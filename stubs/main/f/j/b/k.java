// Stub: the first commit's obfuscated name for kotlin.jvm.internal.Lambda.
package f.j.b;

public abstract class k extends kotlin.jvm.internal.Lambda<Object> {
    public k(int arity) {
        super(arity);
    }
}
