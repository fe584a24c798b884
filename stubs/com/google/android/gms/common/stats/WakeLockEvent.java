// Stand-in for Play services' WakeLockEvent (Play services is not served): the fields that the
// creator j writes and reads, under the names it calls.
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class WakeLockEvent implements Parcelable {
    public static final Parcelable.Creator CREATOR = new j();

    final int a;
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
        this.a = versionCode;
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

    public long a() { return timeMillis; }
    public int b() { return secondsHeld; }
    public String c() { return wakeLockName; }
    public String d() { return consumerPackage; }
    public int e() { return eventType; }
    public List<String> f() { return names; }
    public String g() { return callingPackage; }
    public long h() { return eventDuration; }
    public int j() { return eventCount; }
    public String k() { return callingClassName; }
    public float m() { return ratio; }
    public long n() { return timeStamp; }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        j.a(this, dest, flags);
    }
}
