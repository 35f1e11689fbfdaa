package app.core;

import android.os.Process;

import f.j.a.a;

/**
 * Stateless, so the single shared instance can be reused anywhere.
 */
public final class ProcessKiller extends f.j.b.k implements a {
    public static final ProcessKiller instance = new ProcessKiller();

    public ProcessKiller() {
        super(0);
    }

    // Ends the app's own process.
    @Override
    public final Object a() {
        Process.killProcess(Process.myPid());
        return f.f_2.a;
    }
}
