// Stub: the first commit's obfuscated name for kotlin.coroutines.Continuation.
package f.h;

public interface d_2<T> extends kotlin.coroutines.Continuation<T> {
}
