/*
 * Stateless no-argument function, shared through one instance, that kills the current process by
 * its own pid and returns Unit, so it fits any Function0 slot such as DialogClickListener's
 * action.
 */
package app.core;

import android.os.Process;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProcessKiller extends Lambda<Object> implements Function0<Object> {
    public static final ProcessKiller instance = new ProcessKiller();

    public ProcessKiller() {
        super(0);
    }

    // Ends the app's own process.
    @Override
    public final Object invoke() {
        Process.killProcess(Process.myPid());
        return Unit.INSTANCE;
    }
}
