package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.b;
import com.google.android.gms.common.internal.safeparcel.c;

import java.util.ArrayList;

/**
 * Creator for WakeLockEvent. Writer and reader must use the same field number and value kind for
 * each field, or decoding misreads later fields.
 */
public class j implements Parcelable.Creator {
    /**
     * Numbers 3, 7 and 9 are unused. Field 6 is the only one written with c.b; it pairs with r in
     * the reader, which yields the ArrayList<String>.
     */
    static void a(WakeLockEvent event, Parcel dest, int flags) {
        int headerPosition = c.a(dest);
        c.a(dest, 1, event.a);
        c.a(dest, 2, event.a());
        c.a(dest, 4, event.c(), false);
        c.a(dest, 5, event.e());
        c.b(dest, 6, event.f(), false);
        c.a(dest, 8, event.h());
        c.a(dest, 10, event.d(), false);
        c.a(dest, 11, event.b());
        c.a(dest, 12, event.g(), false);
        c.a(dest, 13, event.k(), false);
        c.a(dest, 14, event.j());
        c.a(dest, 15, event.m());
        c.a(dest, 16, event.n());
        c.a(dest, headerPosition);
    }

    /**
     * Fields may arrive in any order and any may be absent. Absent numeric fields stay 0, absent
     * strings and the name list stay null.
     */
    public WakeLockEvent a(Parcel parcel) {
        long timeMillis = 0;
        long eventDuration = 0;
        long timeStamp = 0;
        int versionCode = 0;
        int end = com.google.android.gms.common.internal.safeparcel.a_2.b(parcel);
        float ratio = 0.0f;
        String wakeLockName = null;
        int eventType = 0;
        ArrayList<String> names = null;
        int secondsHeld = 0;
        String consumerPackage = null;
        String callingPackage = null;
        String callingClassName = null;
        int eventCount = 0;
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
                    wakeLockName = com.google.android.gms.common.internal.safeparcel.a_2.k(parcel, header);
                    break;
                case 5:
                    eventType = com.google.android.gms.common.internal.safeparcel.a_2.e(parcel, header);
                    break;
                case 6:
                    names = com.google.android.gms.common.internal.safeparcel.a_2.r(parcel, header);
                    break;
                case 8:
                    eventDuration = com.google.android.gms.common.internal.safeparcel.a_2.f(parcel, header);
                    break;
                case 10:
                    consumerPackage = com.google.android.gms.common.internal.safeparcel.a_2.k(parcel, header);
                    break;
                case 11:
                    secondsHeld = com.google.android.gms.common.internal.safeparcel.a_2.e(parcel, header);
                    break;
                case 12:
                    callingPackage = com.google.android.gms.common.internal.safeparcel.a_2.k(parcel, header);
                    break;
                case 13:
                    callingClassName = com.google.android.gms.common.internal.safeparcel.a_2.k(parcel, header);
                    break;
                case 14:
                    eventCount = com.google.android.gms.common.internal.safeparcel.a_2.e(parcel, header);
                    break;
                // Field 15 is the only float. It must stay read with h, matching the writer's
                // float value.
                case 15:
                    ratio = com.google.android.gms.common.internal.safeparcel.a_2.h(parcel, header);
                    break;
                case 16:
                    timeStamp = com.google.android.gms.common.internal.safeparcel.a_2.f(parcel, header);
                    break;
                // Unknown numbers go here, so data from a writer with more fields still decodes.
                default:
                    com.google.android.gms.common.internal.safeparcel.a_2.b(parcel, header);
                    break;
            }
        }
        // Reading must end exactly at end; a position past it throws rather than returning a
        // partial event.
        if (parcel.dataPosition() == end) {
            // Constructor order differs from field numbers: secondsHeld (11) is third and
            // eventType (5) is fifth.
            return new WakeLockEvent(versionCode, timeMillis, secondsHeld, wakeLockName, eventType, names, callingPackage, eventDuration, eventCount, consumerPackage, callingClassName, ratio, timeStamp);
        }
        throw new b("Overread allowed size end=" + end, parcel);
    }

    public WakeLockEvent[] a(int size) {
        return new WakeLockEvent[size];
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
