package org.welrivel.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the SDK's call media-quality parcel (not shipped); only its binder type is used.
 */
public class AbtoPhoneMediaQuality implements Parcelable {

    public AbtoPhoneMediaQuality() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<AbtoPhoneMediaQuality> CREATOR = new Parcelable.Creator<AbtoPhoneMediaQuality>() {
        @Override
        public AbtoPhoneMediaQuality createFromParcel(Parcel in) {
            return new AbtoPhoneMediaQuality();
        }

        @Override
        public AbtoPhoneMediaQuality[] newArray(int size) {
            return new AbtoPhoneMediaQuality[size];
        }
    };
}
