package org.welrivel.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the SDK's audio-route snapshot (not shipped), returned by getCurrentMediaState().
 */
public class MediaState implements Parcelable {

    public boolean isBluetoothScoOn;

    public MediaState() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isBluetoothScoOn ? 1 : 0);
    }

    public static final Parcelable.Creator<MediaState> CREATOR = new Parcelable.Creator<MediaState>() {
        @Override
        public MediaState createFromParcel(Parcel in) {
            MediaState state = new MediaState();
            state.isBluetoothScoOn = in.readInt() != 0;
            return state;
        }

        @Override
        public MediaState[] newArray(int size) {
            return new MediaState[size];
        }
    };
}
