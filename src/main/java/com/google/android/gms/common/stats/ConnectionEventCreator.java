/*
 * Converts ConnectionEvent to and from the SafeParcel layout. writeToParcel opens an object
 * header, writes each value under a fixed field number and then closes that header.
 * createFromParcel reads the header to learn where the object ends, then loops over tagged fields
 * until it reaches that end. The two methods share no state and agree only through field numbers
 * and value kinds. newArray meets the Parcelable.Creator contract for arrays.
 */
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Creator for ConnectionEvent. The field numbers written in writeToParcel and read in
 * createFromParcel must stay paired; changing one side alone breaks decoding.
 */
public class ConnectionEventCreator implements Parcelable.Creator<ConnectionEvent> {
    /**
     * Writes fields 1, 2, 4 to 8 and 10 to 13. Numbers 3 and 9 are never used, so a new field must
     * not reuse them without matching the reader.
     */
    static void writeToParcel(ConnectionEvent event, Parcel dest, int flags) {
        // The returned position is kept so the header opened here can be closed after the last
        // field.
        int headerPosition = SafeParcelWriter.beginObjectHeader(dest);
        // versionCode is read straight from the field rather than through a getter; the writeInt
        // here pairs with readInt under number 1 in the reader.
        SafeParcelWriter.writeInt(dest, 1, event.versionCode);
        SafeParcelWriter.writeLong(dest, 2, event.getTimeMillis());
        SafeParcelWriter.writeString(dest, 4, event.getPackageName(), false);
        SafeParcelWriter.writeString(dest, 5, event.getConsumerPackage(), false);
        SafeParcelWriter.writeString(dest, 6, event.getCallingPackage(), false);
        SafeParcelWriter.writeString(dest, 7, event.getCallingClass(), false);
        SafeParcelWriter.writeString(dest, 8, event.getTargetPackage(), false);
        // Both long fields 10 and 11 must stay paired with readLong; reading one as an int would
        // leave the parcel position short and misalign every later field.
        SafeParcelWriter.writeLong(dest, 10, event.getTimeStamp());
        SafeParcelWriter.writeLong(dest, 11, event.getDurationNanos());
        SafeParcelWriter.writeInt(dest, 12, event.getEventType());
        SafeParcelWriter.writeString(dest, 13, event.getCallingClassName(), false);
        // Must receive the position returned by the first call, so that the header written at the
        // start is closed with this event's data.
        SafeParcelWriter.finishObjectHeader(dest, headerPosition);
    }

    /**
     * Fields are matched by number, not by position, so write order may differ. A field that is
     * absent keeps its default of 0 or null.
     */
    @Override
    public ConnectionEvent createFromParcel(Parcel parcel) {
        long timeMillis = 0;
        int versionCode = 0;
        // The returned value is where this object's data ends, and it bounds the loop below. Any
        // data after it belongs to whatever follows in the parcel.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String callingPackage = null;
        long durationNanos = 0;
        int eventType = 0;
        String callingClassName = null;
        long timeStamp = 0;
        String callingClass = null;
        String targetPackage = null;
        String packageName = null;
        String consumerPackage = null;
        // Each pass consumes one whole field, a header followed by its value, so dataPosition only
        // moves forward until it reaches or passes end.
        while (parcel.dataPosition() < end) {
            // The header yields the field number for the switch and is also passed to every read
            // call below.
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    timeMillis = SafeParcelReader.readLong(parcel, header);
                    // A field number that appears twice is read twice, and the later value
                    // overwrites the earlier one.
                    break;
                case 4:
                    packageName = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    consumerPackage = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    callingPackage = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    callingClass = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    targetPackage = SafeParcelReader.createString(parcel, header);
                    break;
                case 10:
                    timeStamp = SafeParcelReader.readLong(parcel, header);
                    break;
                case 11:
                    durationNanos = SafeParcelReader.readLong(parcel, header);
                    break;
                case 12:
                    eventType = SafeParcelReader.readInt(parcel, header);
                    break;
                case 13:
                    callingClassName = SafeParcelReader.createString(parcel, header);
                    break;
                // Any number not listed here goes to this branch, so data with extra fields still
                // decodes.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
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
        // Reached only when the last read stopped beyond end; for example, with end at 100, a
        // field whose value runs to 104.
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public ConnectionEvent[] newArray(int size) {
        // Returns an array of the given length with every element null.
        return new ConnectionEvent[size];
    }
}
