/*
 * Covers the compatibility screen's arc menus, speech and sharing, plus two units tested on their
 * own: ArcLayout's geometry and SpeechManager's choice of language. The helpers drive an arc menu
 * as a user would, report the speech engine as started, and read what was shared through the
 * chooser. The screen tests start the app with launch and rely on the shared server from AppTest
 * for the network state.
 */
package com.dalvora.compatibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import app.core.NetworkService;
import app.core.ShareHelper;
import app.core.SpeechManager;
import app.horoscope.model.ZodiacInfo;

import com.dalvora.arcmenu.ArcLayout;
import com.dalvora.arcmenu.ArcMenu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

public class CompatibilityTest extends AppTest {
    static void pick(ArcMenu menu, int sign) throws Exception {
        long now = SystemClock.uptimeMillis();
        // A single touch down at (1, 1) on the centre image is enough to expand the arc, as the
        // next assertion checks.
        menu.centerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(menu.layout.expanded);
        // The child index is the sign's place on the arc, with Aries at 0. The tests use 4 for Leo
        // and 5 for Virgo.
        menu.layout.getChildAt(sign).performClick();
        // The arc collapses after a pick, so once it has collapsed the pick has been handled.
        waitFor(() -> !menu.layout.expanded);
    }

    /** The speech engine has started: the host tells the app as the engine would. */
    static void engineStarted() {
        // Calls the engine's registered init listener directly with SUCCESS, the result a working
        // engine reports.
        shadowOf(SpeechManager.instance.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    static String sharedText(MainActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text sits in the intent wrapped inside the chooser's EXTRA_INTENT.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void picksInBothMenusShowTheirCompatibility() throws Exception {
        MainActivity activity = launch();
        select(activity, R.id.nav_compatibility);
        View screen = screen(activity).getView();
        ArcMenu first = screen.findViewById(R.id.arc_menu_1);
        ArcMenu second = screen.findViewById(R.id.arc_menu_2);
        TextView text = screen.findViewById(R.id.compatibilityTextView);

        pick(first, 0);
        assertEquals("Aries", ((TextView) screen.findViewById(R.id.zodiacTextView1)).getText().toString());
        // The centre image takes the colour of the sign that was picked.
        assertEquals(android.graphics.Color.parseColor("#C62828"), HoroscopeTest.centreColour(first.centerView));
        pick(second, 4);
        assertEquals("Leo", ((TextView) screen.findViewById(R.id.zodiacTextView2)).getText().toString());
        waitFor(() -> text.getText().toString().startsWith("aries & leo"));
        // The compatibility text is shown without HTML tags.
        assertFalse(text.getText().toString().contains("<"));

        pick(second, 5);
        waitFor(() -> text.getText().toString().startsWith("aries & virgo"));

        // With the servers down, a new pick reports the slow load, and the text keeps the last
        // good result for Aries and Virgo.
        serverDown();
        pick(first, 2);
        waitFor(() -> activity.getString(R.string.too_long_loading_msg).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(text.getText().toString().startsWith("aries & virgo"));
    }

    @Test
    public void speakButtonSpeaksWhereTheDeviceHasAVoice() throws Exception {
        // Registers a voice for the default locale before the start, so SpeechManager finds one
        // when the engine starts.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        MainActivity activity = launch();
        engineStarted();
        ZodiacInfo aries = NetworkService.instance.horoscopes.get(0);
        activity.findViewById(R.id.aries_image_button).performClick();
        idle();
        ImageButton speak = screen(activity).getView().findViewById(R.id.zodiac_details_voice_button);
        assertEquals(View.VISIBLE, speak.getVisibility());
        speak.performClick();
        // While speaking, the button turns dark sea green and the engine receives the horoscope as
        // plain text.
        assertEquals(ContextCompat.getColor(activity, R.color.darkSeaGreen), ((ColorDrawable) speak.getBackground()).getColor());
        assertEquals(HtmlCompat.fromHtml(aries.horoscope, 63).toString(),
                shadowOf(SpeechManager.instance.tts).getLastSpokenText());

        // Leaving the screen turns the button back to light gray.
        activity.onBackPressed();
        idle();
        assertEquals(ContextCompat.getColor(activity, R.color.lightGray), ((ColorDrawable) speak.getBackground()).getColor());

        // a device with no voice for its language
        ShadowTextToSpeech.reset();
        // Resetting the shadow drops the registered voice, and nulling instance makes the new
        // start build its own SpeechManager.
        SpeechManager.instance = null;
        MainActivity mute = start(new Intent(activity, MainActivity.class));
        engineStarted();
        select(mute, R.id.nav_compatibility);
        // Without a voice the button is invisible, which keeps its space in the layout.
        assertEquals(View.INVISIBLE, screen(mute).getView().findViewById(R.id.zodiac_details_voice_button).getVisibility());
    }

    @Test
    public void shareSendsTheHoroscopeOrTheAppWithTheSuffix() throws Exception {
        MainActivity activity = launch();
        ZodiacInfo aries = NetworkService.instance.horoscopes.get(0);
        String suffix = activity.getString(R.string.share_text);
        activity.findViewById(R.id.aries_image_button).performClick();
        idle();
        screen(activity).getView().findViewById(R.id.zodiacShareButton).performClick();
        // A horoscope is shared as its plain text, then a blank line, then the share suffix.
        assertEquals(HtmlCompat.fromHtml(aries.horoscope, 63) + "\n\n" + suffix, sharedText(activity));

        select(activity, R.id.nav_share);
        // The share menu item sends the suffix alone.
        assertEquals(suffix, sharedText(activity));
    }

    @Test
    public void shareHelperCutsTextPast512Characters() {
        // The activity is built without running any lifecycle step, and sharedText still reads the
        // chooser it was asked to start.
        MainActivity activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).get();
        ShareHelper.shareSuffixText = "S";
        // Exactly 512 characters pass whole. One more cuts the text to 512 characters and adds
        // three dots before the suffix.
        ShareHelper.share(activity, "x".repeat(512));
        assertEquals("x".repeat(512) + "\n\nS", sharedText(activity));
        ShareHelper.share(activity, "x".repeat(513));
        assertEquals("x".repeat(512) + "...\n\nS", sharedText(activity));
    }

    @Test
    public void arcLayoutSpreadsTwelveItemsOverTheArcOrGathersThem() {
        Context context = RuntimeEnvironment.getApplication();
        ArcLayout layout = new ArcLayout(context);
        // Twelve items over 0 to 330 degrees stand 30 degrees apart, and 330 plus 30 closes the
        // circle, so items 11 and 0 are neighbours too.
        layout.setArc(0, 330);
        layout.setChildSize(60);
        layout.setMinRadius(54);
        for (int i = 0; i < 12; i++) {
            layout.addView(new View(context));
        }
        // A new layout starts collapsed, so this first switch expands it, without animation so
        // that the next layout applies directly.
        layout.switchState(false);
        // onMeasure ignores the specs, so 0 works here. getRadius gives 116, so the width is 292
        // and the centre 146.
        layout.measure(0, 0);
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        int radius = layout.getRadius();
        int centre = layout.getMeasuredWidth() / 2;
        assertTrue(radius >= 54);
        assertEquals(2 * radius + 60, layout.getMeasuredWidth());
        for (int i = 0; i < 12; i++) {
            View child = layout.getChildAt(i);
            double angle = Math.toRadians(30 * i);
            assertEquals(60, child.getWidth());
            // Item i's centre is at 30·i degrees, and the delta of 1 allows for the rounding in
            // getPlace.
            assertEquals(centre + radius * Math.cos(angle), child.getLeft() + 30, 1);
            assertEquals(centre + radius * Math.sin(angle), child.getTop() + 30, 1);
            View next = layout.getChildAt((i + 1) % 12);
            // The chord at radius 116 is about 60.05 px, and rounding the corners can lose up to a
            // pixel, hence 59.
            assertTrue(Math.hypot(next.getLeft() - child.getLeft(), next.getTop() - child.getTop()) >= 59);
        }

        // The second switch collapses the arc, so every item becomes a zero-size rectangle at the
        // centre.
        layout.switchState(false);
        layout.measure(0, 0);
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        assertFalse(layout.expanded);
        for (int i = 0; i < 12; i++) {
            View child = layout.getChildAt(i);
            assertEquals(new Rect(centre, centre, centre, centre), new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
        }

        layout.setMinRadius(500);
        // A minimum radius above the fitted 116 wins.
        assertEquals(500, layout.getRadius());
    }

    @Test
    public void speechFallsBackFromLanguageAndRegionToTheLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        SpeechManager speech = new SpeechManager(context);
        // This engine reports only a language with no country as available. The system locale with
        // its region therefore fails, and the plain language has to be chosen.
        speech.tts = new TextToSpeech(context, null) {
            @Override
            public int isLanguageAvailable(Locale locale) {
                return locale.getCountry().isEmpty() ? TextToSpeech.LANG_AVAILABLE : TextToSpeech.LANG_NOT_SUPPORTED;
            }
        };
        speech.onInit(TextToSpeech.SUCCESS);
        assertTrue(speech.speechReady);
        Locale system = android.content.res.Resources.getSystem().getConfiguration().getLocales().get(0);
        assertEquals(new Locale(system.getLanguage()), shadowOf(speech.tts).getCurrentLanguage());

        speech.tts = new TextToSpeech(context, null) {
            @Override
            public int isLanguageAvailable(Locale locale) {
                // Every locale reports missing data, so no language is set and speech stays off.
                return TextToSpeech.LANG_MISSING_DATA;
            }
        };
        speech.onInit(TextToSpeech.SUCCESS);
        assertFalse(speech.speechReady);

        // With no engine, onInit still returns and leaves speech off.
        speech.tts = null;
        speech.onInit(TextToSpeech.SUCCESS);
        assertFalse(speech.speechReady);
    }
}
