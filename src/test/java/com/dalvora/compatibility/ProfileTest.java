/*
 * Robolectric tests of the profile form, the rate entry, screen-view analytics and the two
 * Parcelable models. The profile test edits the form and saves it. It then checks the stored name,
 * zodiac_pos and gender, the drawer header built from them, and that reopening the form reloads
 * them. The analytics tests read the hits kept on the Tracker held in Analytics.tracker. First
 * they read them as the app sends them while screens change, then with a fresh tracker whose
 * params the test sets by hand.
 */
package com.dalvora.compatibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import app.compatibility.fragments.ProfileFragment;
import app.compatibility.fragments.ZodiacGridFragment;
import app.core.Analytics;
import app.horoscope.model.ProfileInfo;
import app.horoscope.model.ZodiacInfo;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Hit;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

public class ProfileTest extends AppTest {
    /**
     * Samples one pixel of the drawable's source bitmap, at the horizontal centre and an eighth of
     * the way down, as the colour that identifies the sign's image; for a 100×100 bitmap that is
     * pixel (50, 12).
     */
    static int colour(RoundedBitmapDrawable image) {
        Bitmap bitmap = image.getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 8);
    }

    @Test
    public void savedProfileIsStoredAndShownInTheDrawer() throws Exception {
        MainActivity activity = launch();
        select(activity, R.id.nav_profile);
        ProfileFragment profile = (ProfileFragment) screen(activity);
        // Before any save the form shows its defaults: the placeholder name, sign 0 (Aries) and
        // gender 0.
        assertEquals("My name", profile.userNameField.getText().toString());
        assertEquals("Aries", profile.zodiacWelcomeText.getText().toString());
        assertEquals(0, profile.genderSpinner.getSelectedItemPosition());

        profile.zodiacSpinner.setSelection(4);
        // Spinner selection callbacks are posted, so the looper runs before the welcome text and
        // the image are checked.
        idle();
        assertEquals("Leo", profile.zodiacWelcomeText.getText().toString());
        assertEquals(Color.parseColor("#EF6C00"), colour((RoundedBitmapDrawable) profile.zodiacImageView.getDrawable()));
        profile.userNameField.setText("Ann");
        profile.genderSpinner.setSelection(1);
        // Saving returns to the grid with a profile_updated dialog, stores the three fields and
        // rebuilds the drawer header. The header's circular image, sampled at the same point, must
        // show the same Leo colour as the form.
        activity.findViewById(R.id.saveButton).performClick();
        idle();

        assertTrue(screen(activity) instanceof ZodiacGridFragment);
        assertEquals(activity.getString(R.string.profile_updated), message(latestDialog()));
        assertEquals("Ann", prefs.getString("name", ""));
        assertEquals(4, prefs.getInt("zodiac_pos", -1));
        assertEquals(1, prefs.getInt("gender", -1));
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.navigationNameTextView)).getText().toString());
        RoundedBitmapDrawable header = (RoundedBitmapDrawable) ((ImageButton) activity.findViewById(R.id.navigationImageButton)).getDrawable();
        assertTrue(header.isCircular());
        assertEquals(Color.parseColor("#EF6C00"), colour(header));

        // the form opens with what was saved, and leaving it hides the keyboard
        select(activity, R.id.nav_profile);
        // Selecting the entry again gives a new fragment, so these values can only come from what
        // was saved.
        profile = (ProfileFragment) screen(activity);
        assertEquals("Ann", profile.userNameField.getText().toString());
        assertEquals(4, profile.zodiacSpinner.getSelectedItemPosition());
        assertEquals(1, profile.genderSpinner.getSelectedItemPosition());
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown directly so that the check after going back proves that leaving
        // the form hides it.
        keyboard.showSoftInput(profile.userNameField, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        activity.onBackPressed();
        idle();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void rateOpensTheStoreOrElseTheWebPage() throws Exception {
        MainActivity activity = launch();
        select(activity, R.id.nav_rate);
        assertEquals(Uri.parse("market://details?id=com.dalvora.compatibility"), shadowOf(activity).getNextStartedActivity().getData());

        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. Here only the web URL resolves, through the added browser
        // entry, so the second click must fall back to it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dalvora.compatibility"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        select(activity, R.id.nav_rate);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void everyScreenTracksItsView() throws Exception {
        MainActivity activity = launch();
        select(activity, R.id.nav_profile);
        select(activity, R.id.nav_compatibility);
        select(activity, R.id.nav_horoscope);
        activity.findViewById(R.id.aries_image_button).performClick();
        idle();

        List<Hit> hits = Analytics.tracker.hits;
        // Five screens are shown but exactly these four hits are expected, with a single Home
        // Activity hit, in the order the screens appeared.
        assertEquals(Arrays.asList("Home Activity", "Profile Activity", "Compatibility Activity", "Zodiac Details Activity"),
                hits.stream().map(hit -> hit.params.get("cd")).toList());
        for (int i = 0; i < hits.size(); i++) {
            assertEquals("screenview", hits.get(i).params.get("t"));
            assertEquals("UA-00000000-0", hits.get(i).params.get("tid"));
            // The hit counter "a" rises by one per hit, starting from whatever the first hit
            // carried.
            assertEquals(Integer.parseInt(hits.get(0).params.get("a")) + i, Integer.parseInt(hits.get(i).params.get("a")));
        }
    }

    @Test
    public void trackerCounterWrapsAndUseSecureIsRead() {
        Tracker tracker = GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).newTracker("UA-1");
        Analytics.tracker = tracker;
        // Starting one below Integer.MAX_VALUE, a single screen view leaves the counter at 1, so
        // it wraps back to 1 instead of going negative; with no useSecure param the hit is sent
        // secure.
        tracker.params.put("&a", "2147483646");
        Analytics.trackScreenView("A");
        assertEquals("1", tracker.params.get("&a"));
        assertTrue(tracker.hits.get(0).useSecure);

        // The useSecure param reads as false for "no", "0" or "false" in any case, and true for
        // anything else, "maybe" included; the raw reading serves as the assertion message.
        String[][] readings = {{"No", "false"}, {"0", "false"}, {"FALSE", "false"}, {"maybe", "true"}, {"yes", "true"}};
        for (String[] reading : readings) {
            tracker.params.put("useSecure", reading[0]);
            Analytics.trackScreenView("A");
            assertEquals(reading[0], Boolean.parseBoolean(reading[1]), tracker.hits.get(tracker.hits.size() - 1).useSecure);
        }

        // Without "&tid" no hit is sent, so the count stays at the first hit plus one per reading:
        // 1 + 5 = 6.
        tracker.params.remove("&tid");
        Analytics.trackScreenView("A");
        assertEquals(1 + readings.length, tracker.hits.size());
    }

    @Test
    public void profileAndZodiacSurviveAParcel() {
        // Three values are written back to back into one parcel and read in the same order.
        Parcel parcel = Parcel.obtain();
        new ProfileInfo("Ann", 4, 1).writeToParcel(parcel, 0);
        // The second ProfileInfo is written by hand as a null name, -1 and 0, which fixes the
        // field order as name, sign, gender; it reads back with "" in place of null.
        parcel.writeString(null);
        parcel.writeInt(-1);
        parcel.writeInt(0);
        ZodiacInfo zodiac = new ZodiacInfo("leo", "July 23 - August 22", 7, 80, 70, 60, "<b>Hi</b>", "16/12/2026");
        zodiac.writeToParcel(parcel, 0);
        // Reads start at the data position, which writing left at the end, so the parcel is
        // rewound first.
        parcel.setDataPosition(0);
        assertEquals(new ProfileInfo("Ann", 4, 1), ProfileInfo.CREATOR.createFromParcel(parcel));
        assertEquals(new ProfileInfo("", -1, 0), ProfileInfo.CREATOR.createFromParcel(parcel));
        assertEquals(zodiac, ZodiacInfo.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }
}
