/*
 * Lets a Kotlin no-argument function act as a dialog button handler: any click, whatever the
 * button, runs the stored action, and a null action makes clicks do nothing.
 */
package app.core;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Function0<?> action;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.action != null) {
            this.action.invoke();
        }
    }

    public DialogClickListener(Function0<?> action) {
        this.action = action;
    }
}
