/*
 * Covers the horoscope details screen and NetworkService. The tests check what a tapped sign
 * shows, what happens when its screen closes while the download waits, and how the app behaves
 * offline with and without saved data. They also cover the cookie item, the URL chosen for each
 * locale, and which answers fetchHoroscopes keeps. Most tests start through launch and hold or
 * stop the shared server from AppTest to set the network state. The two helpers read a sign's
 * colour off its image and wait for a score bar to fill.
 */
package com.dalvora.compatibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;

import app.compatibility.fragments.ZodiacDetailsFragment;
import app.core.NetworkService;
import app.horoscope.model.ZodiacInfo;

import com.dalvora.standin.StandInServer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.Locale;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class HoroscopeTest extends AppTest {
    static int centreColour(ImageView image) {
        // Reads one pixel at the middle of the width and an eighth of the way down; AppTest's
        // native graphics mode gives the bitmap real pixels.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 8);
    }

    static void bar(View details, int barId, int valueId, int score) throws Exception {
        ProgressBar bar = details.findViewById(barId);
        // The bar may reach its score only after the screen shows, so the test waits. The label
        // must then match the bar's progress.
        waitFor(() -> bar.getProgress() == score);
        assertEquals(String.valueOf(bar.getProgress()), ((TextView) details.findViewById(valueId)).getText().toString());
    }

    @Test
    public void tappingASignShowsItsDetails() throws Exception {
        MainActivity activity = launch();
        // Index 0 of the downloaded list is Aries.
        ZodiacInfo aries = NetworkService.instance.horoscopes.get(0);
        activity.findViewById(R.id.aries_image_button).performClick();
        idle();

        View details = ((ZodiacDetailsFragment) screen(activity)).getView();
        assertEquals("Aries", ((TextView) details.findViewById(R.id.txtZodiac)).getText().toString());
        assertEquals("March 21 - April 19", ((TextView) details.findViewById(R.id.txtZodiacDate)).getText().toString());
        assertEquals(Color.parseColor("#C62828"), centreColour(details.findViewById(R.id.zodiacDetailsLogo)));
        String horoscope = ((TextView) details.findViewById(R.id.horoscopeTextView)).getText().toString();
        // The text is the horoscope's HTML rendered to plain text, with no backslashes left.
        assertEquals(HtmlCompat.fromHtml(aries.horoscope, 0).toString(), horoscope);
        assertFalse(horoscope.contains("\\"));
        // Today's date in the device's short date format, the same format the screen uses for its
        // last-updated line.
        String today = DateFormat.getDateFormat(activity).format(new Date());
        assertEquals(activity.getString(R.string.last_updated) + " " + today,
                ((TextView) details.findViewById(R.id.lastUpdateTextView)).getText().toString());
        bar(details, R.id.loveProgressBar, R.id.loveValueTextView, aries.love);
        bar(details, R.id.sexProgressBar, R.id.sexValueTextView, aries.career);
        bar(details, R.id.healthProgressBar, R.id.healthValueTextView, aries.health);
        // Opening a sign saves today as read_date.
        assertEquals(today, prefs.getString("read_date", ""));
    }

    @Test
    public void leavingWhileASignWaitsForTheDownloadOpensNothingOnTheClosedScreen() throws Exception {
        // a device ends the app on an uncaught exception; here it is kept
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Uncaught exceptions from any thread are collected here instead of ending the run, and
        // the previous handler is restored in finally.
        Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            CountDownLatch hold = new CountDownLatch(1);
            // Holding the server keeps the download pending, so the Leo tap on the first activity
            // waits for it.
            server.hold = hold;
            ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
            closed.get().findViewById(R.id.leo_image_button).performClick();
            // The first activity is closed completely before its wait can end.
            closed.pause().stop().destroy();
            // Releasing the server lets the download, and with it the closed screen's wait,
            // finish.
            hold.countDown();
            waitFor(() -> NetworkService.instance.dataLoaded);

            // the app opened again: its details fill their bars while the closed screen's wait ends
            MainActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            activity.findViewById(R.id.leo_image_button).performClick();
            idle();
            View details = ((ZodiacDetailsFragment) screen(activity)).getView();
            // Index 4 is Leo, and its bar fills on the new screen.
            bar(details, R.id.loveProgressBar, R.id.loveValueTextView, NetworkService.instance.horoscopes.get(4).love);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(host);
        }
        // Any exception the closed screen's wait threw on any thread makes this list non-empty.
        assertEquals(List.of(), crashes);
    }

    @Test
    public void offlineWithSavedDataShowsTheSavedSignAndCookie() throws Exception {
        launch();
        // The cookie from the first load, which has to survive as saved data.
        String cookie = NetworkService.instance.cookie;
        // Nulling the instance makes the next start build a new NetworkService, which has to read
        // the saved data.
        NetworkService.instance = null;
        serverDown();
        MainActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        activity.findViewById(R.id.leo_image_button).performClick();
        idle();
        // The toast joins the slow-load message with the old-data message, and the saved Leo still
        // opens.
        assertEquals(activity.getString(R.string.too_long_loading_msg) + activity.getString(R.string.old_data_msg),
                ShadowToast.getTextOfLatestToast());
        View details = ((ZodiacDetailsFragment) screen(activity)).getView();
        assertEquals("Leo", ((TextView) details.findViewById(R.id.txtZodiac)).getText().toString());

        select(activity, R.id.nav_cookie);
        // The cookie item shows the saved cookie even with the servers down.
        waitFor(() -> latestDialog() != null && message(latestDialog()).equals(cookie));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // onResume's wait runs out: with saved data OK only closes the dialog
        waitFor(() -> latestDialog() != null && message(latestDialog()).equals(activity.getString(R.string.error_network_message)));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void offlineWithNothingSavedShowsErrorsAndOkClosesTheApp() throws Exception {
        // The servers go down before any start, so nothing is saved.
        serverDown();
        MainActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        String error = activity.getString(R.string.error_network_message);

        select(activity, R.id.nav_cookie);
        // The cookie item fails with the network error.
        waitFor(() -> latestDialog() != null && message(latestDialog()).equals(error));
        AlertDialog cookieError = latestDialog();
        cookieError.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // A second, separate error dialog follows from onResume's wait, and its OK ends the
        // process.
        waitFor(() -> latestDialog() != null && latestDialog() != cookieError && message(latestDialog()).equals(error));
        assertNotSame(cookieError, latestDialog());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void cookieItemShowsTheServersCookie() throws Exception {
        MainActivity activity = launch();
        select(activity, R.id.nav_cookie);
        // Waits until the dialog has a non-empty message before comparing it with the loaded
        // cookie.
        waitFor(() -> latestDialog() != null && !message(latestDialog()).isEmpty());
        assertEquals(NetworkService.instance.cookie, message(latestDialog()));
        assertFalse(NetworkService.instance.cookie.isEmpty());
    }

    @Test
    public void buildUrlAsksForTheLocalFormOnlyInASupportedLanguage() {
        NetworkService network = new NetworkService(RuntimeEnvironment.getApplication());
        Locale locale = Locale.getDefault();
        try {
            // Locale.setDefault changes the default for the whole JVM, so the original is restored
            // in finally.
            Locale.setDefault(Locale.GERMANY);
            // German with Germany uses the local path with the country code: base + _DE.php +
            // query.
            assertEquals("https://a/local/get_DE.php?x=1", network.buildUrl("https://a/local/get", "https://a/get.php", "?x=1"));
            Locale.setDefault(new Locale("sv", "SE"));
            // Swedish gets the second URL with the query appended.
            assertEquals("https://a/get.php?x=1", network.buildUrl("https://a/local/get", "https://a/get.php", "?x=1"));
            Locale.setDefault(Locale.CHINA);
            // Chinese with China gives _CN.php, and an empty query adds nothing.
            assertEquals("https://a/local/get_CN.php", network.buildUrl("https://a/local/get", "https://a/get.php", ""));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void fetchHoroscopesKeepsOnlyAGoodAnswer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StandInServer notAnArray = new StandInServer() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // CONNECT requests keep the usual handling, while every other answer is a single
                // JSON object where an array is expected.
                return "CONNECT".equals(request.getMethod()) ? super.dispatch(request) : new MockResponse().setBody("{\"SignName\":\"aries\"}");
            }
        }.install();
        NetworkService network = new NetworkService(context);
        // dataLoaded starts true, so the test shows that a bad answer neither fills the list nor
        // clears the flag.
        network.dataLoaded = true;
        network.fetchHoroscopes(10L);
        // This server is stopped at once, and server.point() below sends requests back to the
        // shared one.
        notAnArray.stop();
        assertTrue(network.horoscopes.isEmpty());
        assertTrue(network.dataLoaded);

        server.point();
        network = new NetworkService(context);
        network.fetchHoroscopes(10L);
        // A good answer sets dataLoaded, gives all twelve signs, stamps each with today's date and
        // leaves no backslashes in the text.
        assertTrue(network.dataLoaded);
        assertEquals(12, network.horoscopes.size());
        String today = DateFormat.getDateFormat(context).format(new Date());
        for (ZodiacInfo zodiac : network.horoscopes) {
            assertEquals(today, zodiac.lastUpdate);
            assertFalse(zodiac.horoscope.contains("\\"));
        }
    }
}
