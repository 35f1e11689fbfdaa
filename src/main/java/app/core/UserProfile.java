/*
 * Reads and writes profile settings through one SharedPreferences handle. These cover the
 * notification time, user name, zodiac position, gender, a cookie, and twelve zodiac entries
 * stored under per-sign key prefixes. The constructor fills the cookie and the zodiac list from
 * storage unless told to skip, and other code reads the public fields afterwards.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import app.horoscope.model.HoursMinutes;
import app.horoscope.model.ProfileInfo;
import app.horoscope.model.ZodiacInfo;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * Profile data kept in the "profile.info" preferences (private to the app).
 */
public final class UserProfile {
    /**
     * Stays "" unless loadCookie finds a non-empty stored value.
     */
    public String cookie;
    public final SharedPreferences preferences;

    /**
     * Null until loadZodiacs finds saved zodiac data.
     */
    public ArrayList<ZodiacInfo> zodiacs;

    /**
     * Hours and minutes come back as -1 when never saved, so callers can tell an unset time apart;
     * the 24-hour flag defaults to false.
     */
    public final HoursMinutes getNotificationTime() {
        return new HoursMinutes(preferences.getInt("notification_time_h", -1),
                this.preferences.getInt("notification_time_m", -1),
                this.preferences.getBoolean("notification_time_24", false));
    }

    /**
     * All three values go into one edit, so they are written together.
     */
    public final void saveNotificationTime(HoursMinutes hm) {
        Intrinsics.checkNotNullParameter(hm, "hm");
        this.preferences.edit()
                .putInt("notification_time_h", hm.hours)
                .putInt("notification_time_m", hm.minutes)
                .putBoolean("notification_time_24", hm.is24Hour)
                .apply();
    }

    /**
     * Unset values give the name "My name", zodiac_pos -1 and gender 0.
     */
    public final ProfileInfo getUserInfo() {
        String name = this.preferences.getString("name", "My name");
        if (name == null) {
            name = "My name";
        }
        return new ProfileInfo(name, this.preferences.getInt("zodiac_pos", -1),
                this.preferences.getInt("gender", 0));
    }

    /**
     * An empty or missing stored cookie leaves the current value untouched.
     */
    public final void loadCookie() {
        String string = preferences.getString("cookie", "");
        if (string == null || string.length() == 0) {
            return;
        }
        cookie = string;
    }

    // Reads the stored zodiac list; nothing is loaded while none was saved yet.
    public final void loadZodiacs() {
        // Only the first sign's name key is checked, as a marker that the whole list was saved.
        CharSequence storedName = preferences.getString(ZodiacData.instance.getName(0) + "_name", "");
        if (storedName == null || storedName.length() == 0) {
            return;
        }
        ArrayList<ZodiacInfo> list = new ArrayList<>();
        // For each index 0 to 11, the keys are the ZodiacData name plus a suffix such as _name,
        // _love or _lastUpdate; missing numbers default to 0 and missing strings to "".
        for (int i = 0; i < 12; i++) {
            ZodiacData zodiacData = ZodiacData.instance;
            String prefix = zodiacData.getName(i);
            String name = preferences.getString(prefix + "_name", "");
            String date = preferences.getString(prefix + "_date", "");
            int love = preferences.getInt(prefix + "_love", 0);
            int sex = preferences.getInt(prefix + "_sex", 0);
            int health = preferences.getInt(prefix + "_health", 0);
            String horoscope = preferences.getString(prefix + "_horoscope", "");
            String lastUpdate = preferences.getString(prefix + "_lastUpdate", "");
            Intrinsics.checkNotNull(name);
            Intrinsics.checkNotNull(date);
            // The image id comes from ZodiacData, not from storage.
            int imageId = zodiacData.getImageId(i);
            Intrinsics.checkNotNull(horoscope);
            Intrinsics.checkNotNull(lastUpdate);
            list.add(new ZodiacInfo(name, date, imageId, love, sex, health, horoscope, lastUpdate));
        }
        // The field is replaced only after all twelve entries are built.
        zodiacs = list;
    }

    /**
     * With skipLoading true nothing is loaded, so zodiacs stays null and cookie stays "".
     */
    public UserProfile(Context ctx, boolean skipLoading) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.cookie = "";
        this.preferences = ctx.getSharedPreferences("profile.info", Context.MODE_PRIVATE);
        if (!skipLoading) {
            loadZodiacs();
            loadCookie();
        }
    }
}
