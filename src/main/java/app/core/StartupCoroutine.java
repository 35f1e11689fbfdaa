package app.core;

import b.c.b.c.a;

import com.dalvora.compatibility.MainActivity;

import java.text.ParseException;

@f.h.j.a.e_2(c = "com.dalvora.compatibility.MainActivity$startup$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class StartupCoroutine extends f.h.j.a.h_2 implements f.j.a.p {
    public final MainActivity activity;

    // Runs the fetch directly instead of creating a fresh instance and calling h, so d and h each
    // trigger one fetch per call.
    @Override
    public final Object d(Object scope, Object continuation) throws ParseException {
        f.h.d_2 completion = (f.h.d_2) continuation;
        f.j.b.j.d(completion, "completion");
        MainActivity activity = this.activity;
        completion.getContext();
        f.f_2 unit = f.f_2.a;
        a.g0(unit);
        MainActivity.getNetworkService(activity).fetchHoroscopes(10L);
        return unit;
    }

    @Override
    public final f.h.d_2<f.f_2> a(Object value, f.h.d_2<?> completion) {
        f.j.b.j.d(completion, "completion");
        // The value is ignored, and each call builds a new instance bound to the same activity.
        return (f.h.d_2<f.f_2>) (f.h.d_2) new StartupCoroutine(this.activity, completion);
    }

    @Override
    public final Object h(Object result) throws ParseException {
        a.g0(result);
        MainActivity.getNetworkService(this.activity).fetchHoroscopes(10L);
        return f.f_2.a;
    }

    public StartupCoroutine(MainActivity ctx, f.h.d_2 completion) {
        super(2, completion);
        this.activity = ctx;
    }
}
