// Stub: the first commit's obfuscated name for kotlin's SuspendLambda (a = create, h = invokeSuspend).
package f.h.j.a;

import f.h.d_2;

public abstract class h_2 extends kotlin.coroutines.jvm.internal.SuspendLambda implements d_2<Object> {
    public h_2(int arity, d_2 completion) {
        super(arity, completion);
    }

    public abstract d_2<f.f_2> a(Object value, d_2<?> completion);

    public abstract Object h(Object result) throws Exception;

    @Override
    protected Object invokeSuspend(Object result) {
        try {
            return h(result);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
