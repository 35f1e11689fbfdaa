/*
 * Horoscope entry for one sign. Gson fills it from the JSON keys named in the SerializedName
 * annotations, and it is passed between Android components as a Parcelable. It carries the sign
 * name, the zodiac date text, an image id, three integer scores, the horoscope text and a
 * last-update string. writeToParcel and the nested creator must handle the eight fields in the
 * same order. Equality and hashing cover every field.
 */
package app.horoscope.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ZodiacInfo implements Parcelable {

    public static final ZodiacInfoCreator CREATOR = new ZodiacInfoCreator(null);
    @SerializedName("SignName")
    public String signName;
    @SerializedName("ZodiacDate")
    public String zodiacDate;
    /**
     * Without a SerializedName annotation, Gson matches this field by its own name, imageId.
     */
    public int imageId;
    @SerializedName("Love")
    public int love;
    @SerializedName("Career")
    public int career;
    @SerializedName("Health")
    public int health;
    @SerializedName("Horoscope")
    public String horoscope;
    @SerializedName("Date")
    public String lastUpdate;

    /**
     * The four string parameters must be non-null, and the check throws otherwise. The fifth
     * parameter, named sex, is stored in career.
     */
    public ZodiacInfo(String name, String date, int imageId, int love, int sex, int health, String horoscope, String lastUpdate) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(horoscope, "horoscope");
        Intrinsics.checkNotNullParameter(lastUpdate, "lastUpdate");
        this.signName = name;
        this.zodiacDate = date;
        this.imageId = imageId;
        this.love = love;
        this.career = sex;
        this.health = health;
        this.horoscope = horoscope;
        this.lastUpdate = lastUpdate;
    }

    @Override
    public String toString() {
        // The labels name, date and sex stand for the fields signName, zodiacDate and career.
        return "ZodiacInfo(name=" + signName + ", date=" + zodiacDate
            + ", imageId=" + imageId + ", love=" + love + ", sex="
            + career + ", health=" + health + ", horoscope=" + horoscope
            + ", lastUpdate=" + lastUpdate + ")";
    }

    @Override
    public int hashCode() {
        String name = this.signName;
        // Fields are folded in declaration order, multiplying by 31 before each addition, and null
        // strings contribute 0. With all strings null and all ints 0 the result is 0.
        int result = (name != null ? name.hashCode() : 0) * 31;
        String date = this.zodiacDate;
        result = ((result + (date != null ? date.hashCode() : 0)) * 31 + imageId) * 31 + love;
        result = (result * 31 + career) * 31 + health;
        result = result * 31;
        String s = this.horoscope;
        result = result + (s != null ? s.hashCode() : 0);
        result = result * 31;
        s = this.lastUpdate;
        return result + (s != null ? s.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ZodiacInfo) {
                ZodiacInfo other = (ZodiacInfo) obj;
                return Intrinsics.areEqual(signName, other.signName)
                        && Intrinsics.areEqual(zodiacDate, other.zodiacDate)
                        && imageId == other.imageId
                        && love == other.love
                        && career == other.career
                        && health == other.health
                        && Intrinsics.areEqual(horoscope, other.horoscope)
                        && Intrinsics.areEqual(lastUpdate, other.lastUpdate);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is signName, zodiacDate, imageId, love, career, health, horoscope,
     * lastUpdate, and createFromParcel reads in the same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null parcel is silently skipped rather than rejected, so nothing is written.
        if (parcel != null) {
            parcel.writeString(signName);
            parcel.writeString(zodiacDate);
            parcel.writeInt(imageId);
            parcel.writeInt(love);
            parcel.writeInt(career);
            parcel.writeInt(health);
            parcel.writeString(horoscope);
            parcel.writeString(lastUpdate);
        }
    }

    public static final class ZodiacInfoCreator implements Creator {

        public ZodiacInfoCreator(DefaultConstructorMarker marker) {
        }

        @Override
        public final ZodiacInfo createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            String name = parcel.readString();
            // Each string read is checked for null before use. Unlike ProfileInfo, no empty-string
            // fallback is applied here.
            Intrinsics.checkNotNull(name);
            String date = parcel.readString();
            Intrinsics.checkNotNull(date);
            int imageId = parcel.readInt();
            int love = parcel.readInt();
            int career = parcel.readInt();
            int health = parcel.readInt();
            String horoscope = parcel.readString();
            Intrinsics.checkNotNull(horoscope);
            String lastUpdate = parcel.readString();
            Intrinsics.checkNotNull(lastUpdate);
            // The fifth read value goes to the constructor's sex parameter, and so back into
            // career, matching the write order.
            return new ZodiacInfo(name, date, imageId, love, career, health, horoscope, lastUpdate);
        }

        @Override
        public final ZodiacInfo[] newArray(int size) {
            return new ZodiacInfo[size];
        }
    }
}
