// Stand-in for Play services' safe-parcel writer (Play services is not served), under the names
// that common.stats' creators call. An object is a header (OBJECT_HEADER, then its size in bytes);
// each field is its number, its size in bytes and its value, so a reader can skip what it does not
// know.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

import java.util.List;

public class c {
    static final int OBJECT_HEADER = 0x4f45;

    /** Starts an object; returns the position that a(Parcel, int) needs to close it. */
    public static int a(Parcel dest) {
        dest.writeInt(OBJECT_HEADER);
        dest.writeInt(0);
        return dest.dataPosition();
    }

    /** Closes the object begun at start by writing its size into its header. */
    public static void a(Parcel dest, int start) {
        int end = dest.dataPosition();
        dest.setDataPosition(start - 4);
        dest.writeInt(end - start);
        dest.setDataPosition(end);
    }

    private static int beginField(Parcel dest, int field) {
        dest.writeInt(field);
        dest.writeInt(0);
        return dest.dataPosition();
    }

    public static void a(Parcel dest, int field, int value) {
        int start = beginField(dest, field);
        dest.writeInt(value);
        a(dest, start);
    }

    public static void a(Parcel dest, int field, long value) {
        int start = beginField(dest, field);
        dest.writeLong(value);
        a(dest, start);
    }

    public static void a(Parcel dest, int field, float value) {
        int start = beginField(dest, field);
        dest.writeFloat(value);
        a(dest, start);
    }

    /** A null value is written as an empty field when writeNull is set, else left out. */
    public static void a(Parcel dest, int field, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull)
                a(dest, beginField(dest, field));
            return;
        }
        int start = beginField(dest, field);
        dest.writeString(value);
        a(dest, start);
    }

    public static void b(Parcel dest, int field, List<String> value, boolean writeNull) {
        if (value == null) {
            if (writeNull)
                a(dest, beginField(dest, field));
            return;
        }
        int start = beginField(dest, field);
        dest.writeStringList(value);
        a(dest, start);
    }
}
