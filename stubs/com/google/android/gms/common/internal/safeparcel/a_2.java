// Stand-in for Play services' safe-parcel reader (Play services is not served), under the names
// that common.stats' creators call; it reads what c writes.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

import java.util.ArrayList;

public class a_2 {

    /** Reads a field's header. */
    public static int a(Parcel parcel) {
        return parcel.readInt();
    }

    /** The field number in a header. */
    public static int a(int header) {
        return header;
    }

    /** Reads an object's header; returns the position where the object ends. */
    public static int b(Parcel parcel) {
        if (parcel.readInt() != c.OBJECT_HEADER)
            throw new b("Expected object header.", parcel);
        int size = parcel.readInt();
        int start = parcel.dataPosition();
        if (size < 0 || start + size > parcel.dataSize())
            throw new b("Size read is invalid start=" + start + " end=" + (start + size), parcel);
        return start + size;
    }

    /** Skips a field's value. */
    public static void b(Parcel parcel, int header) {
        int size = parcel.readInt();
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    private static void expectSize(Parcel parcel, int header, int expected) {
        int size = parcel.readInt();
        if (size != expected)
            throw new b("Expected size " + expected + " got " + size + " in field " + header, parcel);
    }

    public static int e(Parcel parcel, int header) {
        expectSize(parcel, header, 4);
        return parcel.readInt();
    }

    public static long f(Parcel parcel, int header) {
        expectSize(parcel, header, 8);
        return parcel.readLong();
    }

    public static float h(Parcel parcel, int header) {
        expectSize(parcel, header, 4);
        return parcel.readFloat();
    }

    public static String k(Parcel parcel, int header) {
        int size = parcel.readInt();
        if (size == 0)
            return null;
        int start = parcel.dataPosition();
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static ArrayList<String> r(Parcel parcel, int header) {
        int size = parcel.readInt();
        if (size == 0)
            return null;
        int start = parcel.dataPosition();
        ArrayList<String> value = parcel.createStringArrayList();
        parcel.setDataPosition(start + size);
        return value;
    }
}
