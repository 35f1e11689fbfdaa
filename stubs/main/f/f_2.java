// Stub: the first commit's obfuscated name for kotlin.Unit; a is its one value.
package f;

public final class f_2 {
    public static final f_2 a = new f_2();

    private f_2() {}
}
