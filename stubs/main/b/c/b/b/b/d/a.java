// Stand-in for Google Analytics' Product, as the first commit names it: a(prefix) = its hit parameters.
package b.c.b.b.b.d;

import java.util.Map;

public abstract class a {
    public abstract Map<String, String> a(String prefix);
}
