package org.welrivel.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the SDK's call snapshot (not shipped), as returned by ISipService.getCalls().
 */
public class SipCallSession implements Parcelable {

    /** Invite-session states; AbtoPhone answers only INCOMING (2) and EARLY (3). */
    public static final class InvState {
        public static final int NULL = 0;
        public static final int CALLING = 1;
        public static final int INCOMING = 2;
        public static final int EARLY = 3;
        public static final int CONNECTING = 4;
        public static final int CONFIRMED = 5;
        public static final int DISCONNECTED = 6;
    }

    private final int callId;
    private final int callState;
    private final boolean incoming;
    private final boolean hasVideo;
    private final boolean afterEnded;

    public SipCallSession(int callId, int callState, boolean incoming, boolean hasVideo, boolean afterEnded) {
        this.callId = callId;
        this.callState = callState;
        this.incoming = incoming;
        this.hasVideo = hasVideo;
        this.afterEnded = afterEnded;
    }

    public int getCallId() {
        return callId;
    }

    public int getCallState() {
        return callState;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public boolean mediaHasVideo() {
        return hasVideo;
    }

    /** True once the call has ended; it stays listed until its DISCONNECTED has been handled. */
    public boolean isAfterEnded() {
        return afterEnded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(callId);
        dest.writeInt(callState);
        dest.writeInt(incoming ? 1 : 0);
        dest.writeInt(hasVideo ? 1 : 0);
        dest.writeInt(afterEnded ? 1 : 0);
    }

    public static final Parcelable.Creator<SipCallSession> CREATOR = new Parcelable.Creator<SipCallSession>() {
        @Override
        public SipCallSession createFromParcel(Parcel in) {
            return new SipCallSession(in.readInt(), in.readInt(), in.readInt() != 0, in.readInt() != 0, in.readInt() != 0);
        }

        @Override
        public SipCallSession[] newArray(int size) {
            return new SipCallSession[size];
        }
    };
}
