/*
 * Receives billing setup callbacks for a BillingManager. a(...) logs the response code, and only
 * when it is 0 marks the manager connected and runs the optional callback. b() marks the manager
 * disconnected.
 */
package app.billing;

import android.util.Log;

import b.b.a.a.e_2;
import b.b.a.a.g_2;

import f.j.b.j;

import java.util.Objects;

public final class BillingSetupListener implements e_2 {

    public final BillingManager manager;
    public final Runnable setupFinishedCallback;

    public BillingSetupListener(BillingManager manager, Runnable setupFinishedCallback) {
        this.manager = manager;
        this.setupFinishedCallback = setupFinishedCallback;
    }

    @Override
    public void a(g_2 billingResult) {
        j.d(billingResult, "billingResult");
        Log.d("BillingManager", "Setup finished. Response code: " + billingResult.a);
        if (billingResult.a == 0) {
            manager.connected = true;
            Runnable callback = setupFinishedCallback;
            if (callback != null) {
                callback.run();
            }
        }
        // Any other response code leaves connected unchanged and the callback unrun.
        Objects.requireNonNull(manager);
    }

    @Override
    public void b() {
        manager.connected = false;
    }
}
