// Stub: the first commit's obfuscated name for androidx.core.content.ContextCompat; hands on to androidx.
package d.i.c;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class a {
    public static int a(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
