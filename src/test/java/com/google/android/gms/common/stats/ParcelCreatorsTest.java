/*
 * Round-trip tests for ConnectionEvent and WakeLockEvent parcels in the SafeParcel format. Each
 * event is written, rewound and read back through its creator, and every getter is compared with
 * the constructor's arguments. Two hand-built parcels check that unknown field ids are skipped and
 * that a field running past the object's declared size raises SafeParcelReader.ParseException.
 */
package com.google.android.gms.common.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelCreatorsTest {

    /**
     * Rewinds after writing, so the creator reads from the start.
     */
    private static Parcel written(android.os.Parcelable event) {
        Parcel parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void aConnectionEventComesBackWhole() {
        // The order of the arguments matters: the tenth, 3000, comes back from getTimeStamp, and
        // the eleventh, 4000, from getDurationNanos.
        ConnectionEvent sent = new ConnectionEvent(1, 1000L, 2, "package", "consumer", "caller",
                "CallerClass", "target", "CallerClassName", 3000L, 4000L);
        ConnectionEvent read = ConnectionEvent.CREATOR.createFromParcel(written(sent));

        assertEquals(1, read.versionCode);
        assertEquals(1000L, read.getTimeMillis());
        assertEquals(2, read.getEventType());
        assertEquals("package", read.getPackageName());
        assertEquals("consumer", read.getConsumerPackage());
        assertEquals("caller", read.getCallingPackage());
        assertEquals("CallerClass", read.getCallingClass());
        assertEquals("target", read.getTargetPackage());
        assertEquals("CallerClassName", read.getCallingClassName());
        assertEquals(4000L, read.getDurationNanos());
        assertEquals(3000L, read.getTimeStamp());
    }

    @Test
    public void aWakeLockEventComesBackWhole() {
        // The sixth argument is the name list; 2000 comes back as the event duration, and 0.5f as
        // the ratio.
        WakeLockEvent sent = new WakeLockEvent(1, 1000L, 30, "lock", 5, Arrays.asList("a", "b"), "caller",
                2000L, 7, "consumer", "CallerClassName", 0.5f, 3000L);
        WakeLockEvent read = WakeLockEvent.CREATOR.createFromParcel(written(sent));

        assertEquals(1, read.versionCode);
        assertEquals(1000L, read.getTimeMillis());
        assertEquals(30, read.getSecondsHeld());
        assertEquals("lock", read.getWakeLockName());
        assertEquals("consumer", read.getConsumerPackage());
        assertEquals(5, read.getEventType());
        assertEquals(Arrays.asList("a", "b"), read.getNames());
        assertEquals("caller", read.getCallingPackage());
        assertEquals(2000L, read.getEventDuration());
        assertEquals(7, read.getEventCount());
        assertEquals("CallerClassName", read.getCallingClassName());
        assertEquals(0.5f, read.getRatio(), 0f);
        assertEquals(3000L, read.getTimeStamp());
    }

    @Test
    public void anUnknownFieldIsSkipped() {
        Parcel parcel = Parcel.obtain();
        // Returns the start position, which finishObjectHeader uses to fill in the object's total
        // length.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Field 1 carries the version code, field 4 the package and field 12 the event type; ids
        // 99 and 98 match no field and must be skipped.
        SafeParcelWriter.writeInt(parcel, 1, 3);
        SafeParcelWriter.writeString(parcel, 99, "from a newer writer", false);
        SafeParcelWriter.writeString(parcel, 4, "package", false);
        SafeParcelWriter.writeLong(parcel, 98, 77L);
        SafeParcelWriter.writeInt(parcel, 12, 2);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);

        ConnectionEvent read = new ConnectionEventCreator().createFromParcel(parcel);
        assertEquals(3, read.versionCode);
        assertEquals("package", read.getPackageName());
        assertEquals(2, read.getEventType());
        // A field never written keeps its default, null.
        assertNull(read.getConsumerPackage());
    }

    @Test
    public void readingPastTheObjectsEndThrows() {
        // Null lists and strings are written too, so the parcel is valid before its size is
        // changed.
        WakeLockEvent sent = new WakeLockEvent(1, 1000L, 30, "lock", 5, null, null, 2000L, 7, null, null, 0.5f, 3000L);
        Parcel parcel = written(sent);
        // The object's size now ends inside its first field.
        parcel.setDataPosition(4);
        parcel.writeInt(8);
        parcel.setDataPosition(0);
        try {
            new WakeLockEventCreator().createFromParcel(parcel);
            // fail throws an AssertionError, which the catch below does not take, so only a
            // ParseException lets the test pass.
            fail("over-read accepted");
        } catch (SafeParcelReader.ParseException expected) {
        }
    }
}
