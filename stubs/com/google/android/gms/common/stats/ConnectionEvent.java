// Stand-in for Play services' ConnectionEvent (Play services is not served): the fields that the
// creator ConnectionEventCreator writes and reads, under the names it calls.
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConnectionEvent implements Parcelable {
    public static final Parcelable.Creator<ConnectionEvent> CREATOR = new ConnectionEventCreator();

    final int versionCode;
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
        this.versionCode = versionCode;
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

    public long getTimeMillis() { return timeMillis; }
    public int getEventType() { return eventType; }
    public String getPackageName() { return packageName; }
    public String getConsumerPackage() { return consumerPackage; }
    public String getCallingPackage() { return callingPackage; }
    public String getCallingClass() { return callingClass; }
    public String getTargetPackage() { return targetPackage; }
    public String getCallingClassName() { return callingClassName; }
    public long getDurationNanos() { return durationNanos; }
    public long getTimeStamp() { return timeStamp; }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        ConnectionEventCreator.writeToParcel(this, dest, flags);
    }
}
