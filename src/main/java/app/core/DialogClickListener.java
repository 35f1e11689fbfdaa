package app.core;

import android.content.DialogInterface;

import f.j.a.a;

/**
 * Runs the action on any button. The which argument is ignored, and a null action makes clicks do
 * nothing.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final a action;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.action != null) {
            this.action.a();
        }
    }

    public DialogClickListener(a action) {
        this.action = action;
    }
}
