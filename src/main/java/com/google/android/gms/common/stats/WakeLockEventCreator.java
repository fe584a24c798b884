/*
 * Converts WakeLockEvent to and from the SafeParcel layout, using the same header, tagged-field
 * and end-check scheme as the other event creators. writeToParcel writes thirteen values under
 * fixed numbers between 1 and 16. createFromParcel collects them into locals in whatever order
 * they arrive and passes them to the constructor once the data is consumed. The writer and reader
 * keep no shared state, so the field numbers and kinds in the two methods are the only contract
 * between them.
 */
package com.google.android.gms.common.stats;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

/**
 * Creator for WakeLockEvent. Writer and reader must use the same field number and value kind for
 * each field, or decoding misreads later fields.
 */
public class WakeLockEventCreator implements Parcelable.Creator<WakeLockEvent> {
    /**
     * Numbers 3, 7 and 9 are unused. Field 6 is the only one written with writeStringList; it
     * pairs with createStringList in the reader, which yields the ArrayList<String>.
     */
    static void writeToParcel(WakeLockEvent event, Parcel dest, int flags) {
        // This position must be the one passed to finishObjectHeader at the end, so that the
        // header encloses every field written in between.
        int headerPosition = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, event.versionCode);
        SafeParcelWriter.writeLong(dest, 2, event.getTimeMillis());
        SafeParcelWriter.writeString(dest, 4, event.getWakeLockName(), false);
        SafeParcelWriter.writeInt(dest, 5, event.getEventType());
        // The list is written as a single field, so the reader gets the whole list from one header
        // and one createStringList call.
        SafeParcelWriter.writeStringList(dest, 6, event.getNames(), false);
        SafeParcelWriter.writeLong(dest, 8, event.getEventDuration());
        SafeParcelWriter.writeString(dest, 10, event.getConsumerPackage(), false);
        SafeParcelWriter.writeInt(dest, 11, event.getSecondsHeld());
        SafeParcelWriter.writeString(dest, 12, event.getCallingPackage(), false);
        SafeParcelWriter.writeString(dest, 13, event.getCallingClassName(), false);
        SafeParcelWriter.writeInt(dest, 14, event.getEventCount());
        // writeFloat here and readFloat in the reader must change together, since the value's size
        // on the wire follows its kind.
        SafeParcelWriter.writeFloat(dest, 15, event.getRatio());
        SafeParcelWriter.writeLong(dest, 16, event.getTimeStamp());
        SafeParcelWriter.finishObjectHeader(dest, headerPosition);
    }

    /**
     * Fields may arrive in any order and any may be absent. Absent numeric fields stay 0, absent
     * strings and the name list stay null.
     */
    @Override
    public WakeLockEvent createFromParcel(Parcel parcel) {
        long timeMillis = 0;
        long eventDuration = 0;
        long timeStamp = 0;
        int versionCode = 0;
        // Validates the header where the writer began and returns the end position that bounds the
        // loop.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        float ratio = 0.0f;
        String wakeLockName = null;
        int eventType = 0;
        // Stays null unless field 6 is present; a list that was written empty is read back as a
        // list, not as null.
        ArrayList<String> names = null;
        int secondsHeld = 0;
        String consumerPackage = null;
        String callingPackage = null;
        String callingClassName = null;
        int eventCount = 0;
        // Stops as soon as the position reaches end; a field that runs past end leaves the
        // position beyond it, which the check after the loop catches.
        while (parcel.dataPosition() < end) {
            // Read before the switch, because the switch needs its field number and each read call
            // needs the header itself.
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    timeMillis = SafeParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    wakeLockName = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    eventType = SafeParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    // createStringList returns the ArrayList<String> that the constructor's names
                    // argument receives.
                    names = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 8:
                    eventDuration = SafeParcelReader.readLong(parcel, header);
                    break;
                case 10:
                    consumerPackage = SafeParcelReader.createString(parcel, header);
                    break;
                case 11:
                    secondsHeld = SafeParcelReader.readInt(parcel, header);
                    break;
                case 12:
                    callingPackage = SafeParcelReader.createString(parcel, header);
                    break;
                case 13:
                    callingClassName = SafeParcelReader.createString(parcel, header);
                    break;
                case 14:
                    eventCount = SafeParcelReader.readInt(parcel, header);
                    break;
                // Field 15 is the only float. It must stay read with readFloat, matching the
                // writer's float value.
                case 15:
                    ratio = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 16:
                    timeStamp = SafeParcelReader.readLong(parcel, header);
                    break;
                // Unknown numbers go here, so data from a writer with more fields still decodes.
                default:
                    // Skipping moves the position past the unknown value, so the next pass of the
                    // loop starts at the next header.
                    SafeParcelReader.skipUnknownField(parcel, header);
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
        // For example, if end is 200 and field 16's long runs to 204, the event is not built and
        // this exception is thrown.
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public WakeLockEvent[] newArray(int size) {
        // Elements start as null.
        return new WakeLockEvent[size];
    }
}
