/*
 * Robolectric tests of what a launch leaves behind and of back navigation. A first launch must
 * show the twelve sign buttons and put the stored name in the drawer header. It must also store
 * 9:00 and schedule a daily alarm for AlarmReceiver. Loading from the network must store the
 * cookie and the horoscopes, so that a new UserProfile reads the same twelve signs back. Back
 * first closes an open drawer, then returns from another screen to the grid, and on the grid kills
 * the process.
 */
package com.dalvora.compatibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.compatibility.fragments.CompatibilityFragment;
import app.compatibility.fragments.ZodiacGridFragment;
import app.core.NetworkService;
import app.core.UserProfile;
import app.horoscope.model.ZodiacInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

import java.util.Calendar;
import java.util.List;

public class StartTest extends AppTest {
    @Test
    public void startShowsGridAndHeaderAndSchedulesNineOClock() throws Exception {
        prefs.edit().putString("name", "Ann").commit();
        MainActivity activity = launch();

        ViewGroup grid = (ViewGroup) screen(activity).getView();
        // Only ImageButton children are counted, so other views in the grid layout don't change
        // the expected twelve.
        int buttons = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            buttons += grid.getChildAt(i) instanceof ImageButton ? 1 : 0;
        }
        assertEquals(12, buttons);
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.navigationNameTextView)).getText().toString());
        assertEquals(9, prefs.getInt("notification_time_h", -1));
        assertEquals(0, prefs.getInt("notification_time_m", -1));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        // The alarm repeats every INTERVAL_DAY, and its PendingIntent wraps an Intent addressed to
        // AlarmReceiver.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void loadingSavesHoroscopesAndCookieThatLoadZodiacsReadsBack() throws Exception {
        launch();
        NetworkService network = NetworkService.instance;
        // By the time launch returns, the shared NetworkService has fetched its cookie and stored
        // the same value under "cookie".
        assertTrue(network.cookieFetched);
        assertEquals(network.cookie, prefs.getString("cookie", null));

        // A new UserProfile built with false reads the horoscopes back from storage. Each stored
        // field is compared with what the network returned, and the order runs from aries to
        // pisces.
        List<ZodiacInfo> saved = new UserProfile(RuntimeEnvironment.getApplication(), false).zodiacs;
        assertEquals(12, saved.size());
        for (int i = 0; i < 12; i++) {
            ZodiacInfo fresh = network.horoscopes.get(i);
            ZodiacInfo read = saved.get(i);
            assertEquals(fresh.signName, read.signName);
            assertEquals(fresh.zodiacDate, read.zodiacDate);
            assertEquals(fresh.love, read.love);
            assertEquals(fresh.career, read.career);
            assertEquals(fresh.health, read.health);
            assertEquals(fresh.horoscope, read.horoscope);
            assertEquals(fresh.lastUpdate, read.lastUpdate);
        }
        assertEquals("aries", saved.get(0).signName);
        assertEquals("pisces", saved.get(11).signName);
    }

    @Test
    public void backClosesDrawerThenReturnsToGridThenClosesApp() throws Exception {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        select(activity, R.id.nav_compatibility);
        assertTrue(screen(activity) instanceof CompatibilityFragment);

        // The drawer opens without animation, but closing it by back slides. Each poll calls
        // computeScroll to advance the slide until the drawer is closed, and the screen beneath
        // stays the same.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        waitFor(() -> {
            drawer.computeScroll(); // a frame of the closing slide
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        assertTrue(screen(activity) instanceof CompatibilityFragment);

        // The second back swaps the compatibility screen for the grid and leaves the process
        // alive.
        activity.onBackPressed();
        idle();
        assertTrue(screen(activity) instanceof ZodiacGridFragment);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Back on the grid ends the app by killing its process, which ShadowProcess records
        // instead of carrying out.
        activity.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNotNull(activity);
    }
}
