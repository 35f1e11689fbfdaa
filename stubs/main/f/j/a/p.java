// Stub: the first commit's obfuscated name for kotlin.jvm.functions.Function2 (d = invoke).
package f.j.a;

public interface p extends kotlin.jvm.functions.Function2<Object, Object, Object> {
    Object d(Object p1, Object p2) throws Exception;

    @Override
    default Object invoke(Object p1, Object p2) {
        try {
            return d(p1, p2);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
