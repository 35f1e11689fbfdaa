// Stub: the first commit's obfuscated name for LocaleListCompat's platform wrapper; hands on to androidx.
package d.i.f;

import android.os.LocaleList;

import androidx.core.os.LocaleListCompat;

import java.util.Locale;

public final class e_2 {
    private final LocaleListCompat locales;

    public e_2(LocaleList locales) {
        this.locales = LocaleListCompat.wrap(locales);
    }

    public Locale get(int index) {
        return locales.get(index);
    }
}
