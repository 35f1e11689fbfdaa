// Stub: the first commit's obfuscated name for androidx.core.os.LocaleListCompat (b = its platform list).
package d.i.f;

import android.os.LocaleList;

import java.util.Locale;

public final class b_2 {
    public final e_2 b;

    public b_2(e_2 impl) {
        this.b = impl;
    }

    public static b_2 a(Locale... locales) {
        return new b_2(new e_2(new LocaleList(locales)));
    }
}
