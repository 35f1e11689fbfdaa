// Stub: the analytics library's indexed parameter name helper, as the first commit names it.
package d.x;

public final class g_2 {
    public static String p(String prefix, int index) {
        return prefix + index;
    }
}
