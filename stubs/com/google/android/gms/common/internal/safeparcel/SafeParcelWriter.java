// Stand-in for Play services' safe-parcel writer (Play services is not served), under the names
// that common.stats' creators call. An object is a header (OBJECT_HEADER, then its size in bytes);
// each field is its number, its size in bytes and its value, so a reader can skip what it does not
// know.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

import java.util.List;

public class SafeParcelWriter {
    static final int OBJECT_HEADER = 0x4f45;

    /** Starts an object; returns the position that finishObjectHeader needs to close it. */
    public static int beginObjectHeader(Parcel dest) {
        dest.writeInt(OBJECT_HEADER);
        dest.writeInt(0);
        return dest.dataPosition();
    }

    /** Closes the object begun at start by writing its size into its header. */
    public static void finishObjectHeader(Parcel dest, int start) {
        writeSize(dest, start);
    }

    /** Writes the size of what was written since start into the int before it. */
    private static void writeSize(Parcel dest, int start) {
        int end = dest.dataPosition();
        dest.setDataPosition(start - 4);
        dest.writeInt(end - start);
        dest.setDataPosition(end);
    }

    private static int beginField(Parcel dest, int field) {
        // Every field gets one full int for its number and another for its size, unlike the
        // library, which packs a small size into the high 16 bits of the header int, so the two
        // layouts do not match.
        dest.writeInt(field);
        dest.writeInt(0);
        return dest.dataPosition();
    }

    public static void writeInt(Parcel dest, int field, int value) {
        int start = beginField(dest, field);
        dest.writeInt(value);
        writeSize(dest, start);
    }

    public static void writeLong(Parcel dest, int field, long value) {
        int start = beginField(dest, field);
        dest.writeLong(value);
        writeSize(dest, start);
    }

    public static void writeFloat(Parcel dest, int field, float value) {
        int start = beginField(dest, field);
        dest.writeFloat(value);
        writeSize(dest, start);
    }

    /** A null value is written as an empty field when writeNull is set, else left out. */
    public static void writeString(Parcel dest, int field, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull)
                writeSize(dest, beginField(dest, field));
            return;
        }
        int start = beginField(dest, field);
        dest.writeString(value);
        writeSize(dest, start);
    }

    public static void writeStringList(Parcel dest, int field, List<String> value, boolean writeNull) {
        if (value == null) {
            if (writeNull)
                writeSize(dest, beginField(dest, field));
            return;
        }
        int start = beginField(dest, field);
        dest.writeStringList(value);
        writeSize(dest, start);
    }
}
