// Stub: the first commit's obfuscated name for kotlin.collections' array helpers; hands on to kotlin-stdlib.
package f.g;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class c_2 {
    /** arrayListOf */
    public static <T> ArrayList<T> a(T[] elements) {
        return CollectionsKt.arrayListOf(elements);
    }

    /** contains */
    public static <T> boolean b(T[] array, T element) {
        return ArraysKt.contains(array, element);
    }

    /** asList */
    public static <T> List<T> f(T[] array) {
        return ArraysKt.asList(array);
    }
}
