package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.b;
import com.google.android.gms.common.internal.safeparcel.c;

/**
 * Creator for ConnectionEvent. The field numbers written in a(ConnectionEvent, ...) and read in
 * a(Parcel) must stay paired; changing one side alone breaks decoding.
 */
public class a_2 implements Parcelable.Creator {
    /**
     * Writes fields 1, 2, 4 to 8 and 10 to 13. Numbers 3 and 9 are never used, so a new field must
     * not reuse them without matching the reader.
     */
    static void a(ConnectionEvent event, Parcel dest, int flags) {
        int headerPosition = c.a(dest);
        c.a(dest, 1, event.a);
        c.a(dest, 2, event.a());
        c.a(dest, 4, event.c(), false);
        c.a(dest, 5, event.d(), false);
        c.a(dest, 6, event.e(), false);
        c.a(dest, 7, event.f(), false);
        c.a(dest, 8, event.g(), false);
        c.a(dest, 10, event.k());
        c.a(dest, 11, event.j());
        c.a(dest, 12, event.b());
        c.a(dest, 13, event.h(), false);
        // Must receive the position returned by the first call, so that the header written at the
        // start is closed with this event's data.
        c.a(dest, headerPosition);
    }

    /**
     * Fields are matched by number, not by position, so write order may differ. A field that is
     * absent keeps its default of 0 or null.
     */
    public ConnectionEvent a(Parcel parcel) {
        long timeMillis = 0;
        int versionCode = 0;
        int end = com.google.android.gms.common.internal.safeparcel.a_2.b(parcel);
        String callingPackage = null;
        long durationNanos = 0;
        int eventType = 0;
        String callingClassName = null;
        long timeStamp = 0;
        String callingClass = null;
        String targetPackage = null;
        String packageName = null;
        String consumerPackage = null;
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.a_2.a(parcel);
            switch (com.google.android.gms.common.internal.safeparcel.a_2.a(header)) {
                case 1:
                    versionCode = com.google.android.gms.common.internal.safeparcel.a_2.e(parcel, header);
                    break;
                case 2:
                    timeMillis = com.google.android.gms.common.internal.safeparcel.a_2.f(parcel, header);
                    break;
                case 4:
                    packageName = com.google.android.gms.common.internal.safeparcel.a_2.k(parcel, header);
                    break;
                case 5:
                    consumerPackage = com.google.android.gms.common.internal.safeparcel.a_2.k(parcel, header);
                    break;
                case 6:
                    callingPackage = com.google.android.gms.common.internal.safeparcel.a_2.k(parcel, header);
                    break;
                case 7:
                    callingClass = com.google.android.gms.common.internal.safeparcel.a_2.k(parcel, header);
                    break;
                case 8:
                    targetPackage = com.google.android.gms.common.internal.safeparcel.a_2.k(parcel, header);
                    break;
                case 10:
                    timeStamp = com.google.android.gms.common.internal.safeparcel.a_2.f(parcel, header);
                    break;
                case 11:
                    durationNanos = com.google.android.gms.common.internal.safeparcel.a_2.f(parcel, header);
                    break;
                case 12:
                    eventType = com.google.android.gms.common.internal.safeparcel.a_2.e(parcel, header);
                    break;
                case 13:
                    callingClassName = com.google.android.gms.common.internal.safeparcel.a_2.k(parcel, header);
                    break;
                // Any number not listed here goes to this branch, so data with extra fields still
                // decodes.
                default:
                    com.google.android.gms.common.internal.safeparcel.a_2.b(parcel, header);
                    break;
            }
        }
        // Reading must stop exactly at end. Going past it throws instead of building an event from
        // misread data.
        if (parcel.dataPosition() == end) {
            // Argument order differs from field numbers: eventType (12) is third and timeStamp
            // (10) comes after callingClassName (13).
            return new ConnectionEvent(versionCode, timeMillis, eventType, packageName, consumerPackage, callingPackage, callingClass, targetPackage, callingClassName, timeStamp, durationNanos);
        }
        throw new b("Overread allowed size end=" + end, parcel);
    }

    public ConnectionEvent[] a(int size) {
        return new ConnectionEvent[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return a(size);
    }
}
