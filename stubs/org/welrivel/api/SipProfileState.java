package org.welrivel.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the SDK's account registration-state parcel (not shipped); only its binder type is used.
 */
public class SipProfileState implements Parcelable {

    public SipProfileState() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<SipProfileState> CREATOR = new Parcelable.Creator<SipProfileState>() {
        @Override
        public SipProfileState createFromParcel(Parcel in) {
            return new SipProfileState();
        }

        @Override
        public SipProfileState[] newArray(int size) {
            return new SipProfileState[size];
        }
    };
}
