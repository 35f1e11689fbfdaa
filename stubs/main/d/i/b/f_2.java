// Stub: the first commit's obfuscated name for androidx.core.text.HtmlCompat; hands on to androidx.
package d.i.b;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

public final class f_2 {
    public static Spanned v(String source, int flags) {
        return HtmlCompat.fromHtml(source, flags);
    }
}
