/*
 * Immutable value holding an hour, a minute and a 24-hour flag. It has value equality over all
 * three fields and component accessors for the first two.
 */
package app.horoscope.model;

public final class HoursMinutes {
    public final int hours;
    public final int minutes;
    public final boolean is24Hour;

    public HoursMinutes(int hours, int minutes, boolean is24Hour) {
        this.hours = hours;
        this.minutes = minutes;
        this.is24Hour = is24Hour;
    }

    public int component1() {
        return hours;
    }

    public int component2() {
        return minutes;
    }

    @Override
    public String toString() {
        return "HoursMinutes(hours=" + hours + ", minutes=" + minutes + ", is24Hour=" + is24Hour + ")";
    }

    @Override
    public int hashCode() {
        // For example, hours 2, minutes 30 and is24Hour true give (2 * 31 + 30) * 31 + 1 = 2853.
        int result = (hours * 31 + minutes) * 31;
        return result + (is24Hour ? 1 : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof HoursMinutes) {
                HoursMinutes other = (HoursMinutes) obj;
                return hours == other.hours && minutes == other.minutes && is24Hour == other.is24Hour;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
}
