/*
 * Base for the app's Robolectric tests, giving each test a fresh start of the process-wide state
 * plus helpers to start the activity, wait, navigate and read dialogs. startHost runs before every
 * test and resets the static fields that would otherwise carry over between tests, while the
 * server is shared and only repointed. Tests then call launch or start, drive the screen with
 * select and idle, and read results through screen, latestDialog, message and billing.
 */
package com.dalvora.compatibility;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.billing.BillingManager;
import app.core.AdState;
import app.core.Analytics;
import app.core.NetworkService;
import app.core.SpeechManager;

import com.dalvora.standin.StandInServer;
import com.dalvora.standin.StartApp;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

/** Starts the app as its host does here: the stand-in server up, the process-wide state new. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    /**
     * Shared by every test in the run. serverDown sets it to null so that the next startHost
     * installs a new one; otherwise startHost only repoints the existing one.
     */
    static StandInServer server;
    SharedPreferences prefs;

    @Before
    public void startHost() throws Exception {
        server = server == null ? new StandInServer().install() : server.point();
        NetworkService.instance = null;
        SpeechManager.instance = null;
        AdState.shownCount = 0;
        AdState.interstitial = null;
        AdState.adView = null;
        AdState.premiumPurchased = false;
        Analytics.tracker = null;
        // Clears the purchases that tests grant through c_2.owned, so a grant made in one test
        // does not reach the next.
        b.b.a.a.c_2.owned.clear();
        // The app's saved profile, which tests read to check what it stored, such as the premium
        // flag and read_date.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("profile.info", 0);
    }

    /** The servers go down: the proxy's port closes. */
    static void serverDown() throws Exception {
        server.stop();
        server = null;
    }

    static MainActivity start(Intent intent) {
        // setup runs create, start and resume, so onResume has already run when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Starts the app and waits until its download is in and the loading screen is gone. The server holds its
     * answers until the activity is set up, so onResume always waits for the download, as on a slower network.
     */
    static MainActivity launch() throws Exception {
        CountDownLatch hold = new CountDownLatch(1);
        server.hold = hold;
        MainActivity activity;
        try {
            activity = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        } finally {
            // countDown in finally releases the server's answers even if setup throws, so a failed
            // start does not leave the server holding.
            hold.countDown();
        }
        // The download is in once dataLoaded is set, and the loading screen is gone once no dialog
        // shows.
        waitFor(() -> NetworkService.instance.dataLoaded && StartApp.noDialogShowing());
        return activity;
    }

    static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        // A false result from runUntil means the condition never held within the limit, and the
        // test fails.
        if (!StartApp.runUntil(condition, 12000)) {
            throw new AssertionError("timed out");
        }
    }

    static void idle() {
        // Runs every task queued on the main looper, so clicks and fragment changes finish before
        // the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void select(MainActivity activity, int itemId) {
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // Calls the activity's own handler rather than clicking the drawer, then idles so that the
        // new screen is in place.
        activity.onNavigationItemSelected(navigation.getMenu().findItem(itemId));
        idle();
    }

    static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was shown and then dismissed counts as none, so tests waiting for the next
        // dialog are not fooled by the last one.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static BillingManager billing(MainActivity activity) throws Exception {
        // billingManager is a private field of MainActivity, so it is read by reflection.
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField("billingManager");
        field.setAccessible(true);
        return (BillingManager) field.get(activity);
    }
}
