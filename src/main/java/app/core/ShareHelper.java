/*
 * Opens the system share sheet for a piece of text with a fixed suffix appended.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

public final class ShareHelper {
    public static String shareSuffixText;

    public static void share(Context ctx, String text) {
        String sharedText = text;
        // Text longer than 512 characters is cut to 512 plus three dots, so 600 characters become
        // 515 before the suffix; empty text shares the suffix alone.
        if(text.length() > 512) {
            sharedText = text.substring(0, 512) + "...";
        }

        sharedText = sharedText.length() == 0?shareSuffixText:sharedText + "\n\n" + shareSuffixText;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, sharedText);
        ctx.startActivity(Intent.createChooser(sendIntent, sharedText));
    }
}
