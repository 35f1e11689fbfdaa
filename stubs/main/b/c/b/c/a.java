// Stub: the first commit's obfuscated name for kotlin's Result.throwOnFailure; hands on to kotlin-stdlib.
package b.c.b.c;

public final class a {
    public static void g0(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
