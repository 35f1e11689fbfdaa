// Stub: the first commit's obfuscated name for kotlin.jvm.functions.Function0 (a = invoke).
package f.j.a;

public interface a extends kotlin.jvm.functions.Function0<Object> {
    Object a();

    @Override
    default Object invoke() {
        return a();
    }
}
