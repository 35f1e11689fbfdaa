/*
 * Coroutine body for the main activity's startup work: it asks the activity's network service to
 * fetch horoscopes with the argument 10 and finishes with Unit. invoke runs the body at once on
 * the caller's thread without suspending, while create builds a new instance bound to the same
 * activity for the coroutine machinery.
 */
package app.core;

import com.dalvora.compatibility.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.text.ParseException;

@DebugMetadata(c = "com.dalvora.compatibility.MainActivity$startup$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class StartupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    // Runs the fetch on this instance instead of creating a fresh one, so each call triggers one
    // fetch.
    @Override
    public final Object invoke(Object scope, Object continuation) {
        Continuation completion = (Continuation) continuation;
        Intrinsics.checkNotNullParameter(completion, "completion");
        // The returned context is discarded, and scope is unused as well.
        completion.getContext();
        return invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        return (Continuation<Unit>) (Continuation) new StartupCoroutine(this.activity, completion);
    }

    // invokeSuspend may not throw a checked exception, so a malformed date's ParseException
    // leaves it wrapped.
    @Override
    public final Object invokeSuspend(Object result) {
        // Because invoke passes Unit, this never throws on that path; a failed result handed in by
        // the coroutine machinery is rethrown before any fetch starts.
        ResultKt.throwOnFailure(result);
        try {
            MainActivity.getNetworkService(this.activity).fetchHoroscopes(10L);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
        return Unit.INSTANCE;
    }

    public StartupCoroutine(MainActivity ctx, Continuation completion) {
        super(2, completion);
        this.activity = ctx;
    }
}
