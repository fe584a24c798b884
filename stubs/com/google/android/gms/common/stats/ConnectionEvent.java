// Stand-in for Play services' ConnectionEvent (Play services is not served): the fields that the
// creator a_2 writes and reads, under the names it calls.
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConnectionEvent implements Parcelable {
    public static final Parcelable.Creator CREATOR = new a_2();

    final int a;
    private final long timeMillis;
    private final int eventType;
    private final String packageName;
    private final String consumerPackage;
    private final String callingPackage;
    private final String callingClass;
    private final String targetPackage;
    private final String callingClassName;
    private final long timeStamp;
    private final long durationNanos;

    ConnectionEvent(int versionCode, long timeMillis, int eventType, String packageName,
                    String consumerPackage, String callingPackage, String callingClass,
                    String targetPackage, String callingClassName, long timeStamp, long durationNanos) {
        this.a = versionCode;
        this.timeMillis = timeMillis;
        this.eventType = eventType;
        this.packageName = packageName;
        this.consumerPackage = consumerPackage;
        this.callingPackage = callingPackage;
        this.callingClass = callingClass;
        this.targetPackage = targetPackage;
        this.callingClassName = callingClassName;
        this.timeStamp = timeStamp;
        this.durationNanos = durationNanos;
    }

    public long a() { return timeMillis; }
    public int b() { return eventType; }
    public String c() { return packageName; }
    public String d() { return consumerPackage; }
    public String e() { return callingPackage; }
    public String f() { return callingClass; }
    public String g() { return targetPackage; }
    public String h() { return callingClassName; }
    public long j() { return durationNanos; }
    public long k() { return timeStamp; }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        a_2.a(this, dest, flags);
    }
}
