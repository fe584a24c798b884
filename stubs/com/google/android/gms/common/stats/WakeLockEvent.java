// Stand-in for Play services' WakeLockEvent (Play services is not served): the fields that the
// creator WakeLockEventCreator writes and reads, under the names it calls.
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class WakeLockEvent implements Parcelable {
    public static final Parcelable.Creator<WakeLockEvent> CREATOR = new WakeLockEventCreator();

    final int versionCode;
    private final long timeMillis;
    private final int secondsHeld;
    private final String wakeLockName;
    private final int eventType;
    private final List<String> names;
    private final String callingPackage;
    private final long eventDuration;
    private final int eventCount;
    private final String consumerPackage;
    private final String callingClassName;
    private final float ratio;
    private final long timeStamp;

    WakeLockEvent(int versionCode, long timeMillis, int secondsHeld, String wakeLockName, int eventType,
                  List<String> names, String callingPackage, long eventDuration, int eventCount,
                  String consumerPackage, String callingClassName, float ratio, long timeStamp) {
        this.versionCode = versionCode;
        this.timeMillis = timeMillis;
        this.secondsHeld = secondsHeld;
        this.wakeLockName = wakeLockName;
        this.eventType = eventType;
        this.names = names;
        this.callingPackage = callingPackage;
        this.eventDuration = eventDuration;
        this.eventCount = eventCount;
        this.consumerPackage = consumerPackage;
        this.callingClassName = callingClassName;
        this.ratio = ratio;
        this.timeStamp = timeStamp;
    }

    public long getTimeMillis() { return timeMillis; }
    public int getSecondsHeld() { return secondsHeld; }
    public String getWakeLockName() { return wakeLockName; }
    public String getConsumerPackage() { return consumerPackage; }
    public int getEventType() { return eventType; }
    public List<String> getNames() { return names; }
    public String getCallingPackage() { return callingPackage; }
    public long getEventDuration() { return eventDuration; }
    public int getEventCount() { return eventCount; }
    public String getCallingClassName() { return callingClassName; }
    public float getRatio() { return ratio; }
    public long getTimeStamp() { return timeStamp; }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        WakeLockEventCreator.writeToParcel(this, dest, flags);
    }
}
