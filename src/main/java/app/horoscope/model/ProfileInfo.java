/*
 * Mutable profile record of a name, a zodiac position and a gender that can be passed between
 * Android components as a Parcelable. writeToParcel and createFromParcel in the nested creator
 * must handle the same three fields in the same order. Equality and hashing cover all three
 * fields, and name is compared with null-safe equality.
 */
package app.horoscope.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ProfileInfo implements Parcelable {

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final ProfileInfoCreator CREATOR = new ProfileInfoCreator(null);
    public String name;
    public int zodiacPos;
    public int gender;

    /**
     * The defaults are an empty name, zodiacPos -1 and gender 0.
     */
    public ProfileInfo() {
        this("", -1, 0);
    }

    public ProfileInfo(String name, int zodiacPos, int gender) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.zodiacPos = zodiacPos;
        this.gender = gender;
    }

    @Override
    public String toString() {
        return "ProfileInfo(name=" + name + ", zodiacPos=" + zodiacPos + ", gender=" + gender + ")";
    }

    @Override
    public int hashCode() {
        String name = this.name;
        // For example, a name hashing to h with zodiacPos 3 and gender 1 gives (h * 31 + 3) * 31 +
        // 1.
        int result = ((name != null ? name.hashCode() : 0) * 31 + this.zodiacPos) * 31;
        return result + gender;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ProfileInfo) {
                ProfileInfo other = (ProfileInfo) obj;
                return Intrinsics.areEqual(name, other.name)
                    && zodiacPos == other.zodiacPos
                    && gender == other.gender;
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
     * The order here is name, zodiacPos, gender; createFromParcel reads in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(name);
        parcel.writeInt(zodiacPos);
        parcel.writeInt(gender);
    }

    public static final class ProfileInfoCreator implements Creator {

        public ProfileInfoCreator(DefaultConstructorMarker marker) {
        }

        @Override
        public final ProfileInfo createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            String name = parcel.readString();
            // A null string from the parcel becomes an empty name, because the constructor rejects
            // null.
            if (name == null) {
                name = "";
            }
            int zodiacPos = parcel.readInt();
            int gender = parcel.readInt();
            return new ProfileInfo(name, zodiacPos, gender);
        }

        @Override
        public final ProfileInfo[] newArray(int size) {
            return new ProfileInfo[size];
        }
    }
}
