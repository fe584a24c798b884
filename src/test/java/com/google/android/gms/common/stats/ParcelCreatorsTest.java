package com.google.android.gms.common.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.b;
import com.google.android.gms.common.internal.safeparcel.c;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelCreatorsTest {

    private static Parcel written(android.os.Parcelable event) {
        Parcel parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void aConnectionEventComesBackWhole() {
        ConnectionEvent sent = new ConnectionEvent(1, 1000L, 2, "package", "consumer", "caller",
                "CallerClass", "target", "CallerClassName", 3000L, 4000L);
        ConnectionEvent read = (ConnectionEvent) ConnectionEvent.CREATOR.createFromParcel(written(sent));

        assertEquals(1, read.a);
        assertEquals(1000L, read.a());
        assertEquals(2, read.b());
        assertEquals("package", read.c());
        assertEquals("consumer", read.d());
        assertEquals("caller", read.e());
        assertEquals("CallerClass", read.f());
        assertEquals("target", read.g());
        assertEquals("CallerClassName", read.h());
        assertEquals(4000L, read.j());
        assertEquals(3000L, read.k());
    }

    @Test
    public void aWakeLockEventComesBackWhole() {
        WakeLockEvent sent = new WakeLockEvent(1, 1000L, 30, "lock", 5, Arrays.asList("a", "b"), "caller",
                2000L, 7, "consumer", "CallerClassName", 0.5f, 3000L);
        WakeLockEvent read = (WakeLockEvent) WakeLockEvent.CREATOR.createFromParcel(written(sent));

        assertEquals(1, read.a);
        assertEquals(1000L, read.a());
        assertEquals(30, read.b());
        assertEquals("lock", read.c());
        assertEquals("consumer", read.d());
        assertEquals(5, read.e());
        assertEquals(Arrays.asList("a", "b"), read.f());
        assertEquals("caller", read.g());
        assertEquals(2000L, read.h());
        assertEquals(7, read.j());
        assertEquals("CallerClassName", read.k());
        assertEquals(0.5f, read.m(), 0f);
        assertEquals(3000L, read.n());
    }

    @Test
    public void anUnknownFieldIsSkipped() {
        Parcel parcel = Parcel.obtain();
        int start = c.a(parcel);
        c.a(parcel, 1, 3);
        c.a(parcel, 99, "from a newer writer", false);
        c.a(parcel, 4, "package", false);
        c.a(parcel, 98, 77L);
        c.a(parcel, 12, 2);
        c.a(parcel, start);
        parcel.setDataPosition(0);

        ConnectionEvent read = new a_2().a(parcel);
        assertEquals(3, read.a);
        assertEquals("package", read.c());
        assertEquals(2, read.b());
        assertNull(read.d());
    }

    @Test
    public void readingPastTheObjectsEndThrows() {
        WakeLockEvent sent = new WakeLockEvent(1, 1000L, 30, "lock", 5, null, null, 2000L, 7, null, null, 0.5f, 3000L);
        Parcel parcel = written(sent);
        // The object's size now ends inside its first field.
        parcel.setDataPosition(4);
        parcel.writeInt(8);
        parcel.setDataPosition(0);
        try {
            new j().a(parcel);
            fail("over-read accepted");
        } catch (b expected) {
        }
    }
}
