// Stand-in for Google Analytics' Promotion, as the first commit names it: a(prefix) = its hit parameters.
package b.c.b.b.b.d;

import java.util.Map;

public abstract class b_2 {
    public abstract Map<String, String> a(String prefix);
}
