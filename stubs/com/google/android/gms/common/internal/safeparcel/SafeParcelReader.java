// Stand-in for Play services' safe-parcel reader (Play services is not served), under the names
// that common.stats' creators call; it reads what SafeParcelWriter writes.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

import java.util.ArrayList;

public class SafeParcelReader {

    /** Thrown when a parcel does not hold what the reader expects. */
    public static class ParseException extends RuntimeException {

        public ParseException(String message, Parcel parcel) {
            super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
        }
    }

    /** Reads a field's header. */
    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    /** The field number in a header. */
    public static int getFieldId(int header) {
        // The whole header is the field number in this stub, unlike the library, where only its
        // low 16 bits are and the high 16 bits may hold the field's size; this stub's writer puts
        // the size in the next int instead.
        return header;
    }

    /** Reads an object's header; returns the position where the object ends. */
    public static int validateObjectHeader(Parcel parcel) {
        if (parcel.readInt() != SafeParcelWriter.OBJECT_HEADER)
            throw new ParseException("Expected object header.", parcel);
        int size = parcel.readInt();
        int start = parcel.dataPosition();
        if (size < 0 || start + size > parcel.dataSize())
            throw new ParseException("Size read is invalid start=" + start + " end=" + (start + size), parcel);
        return start + size;
    }

    /** Skips a field's value. */
    public static void skipUnknownField(Parcel parcel, int header) {
        int size = parcel.readInt();
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    private static void expectSize(Parcel parcel, int header, int expected) {
        int size = parcel.readInt();
        if (size != expected)
            throw new ParseException("Expected size " + expected + " got " + size + " in field " + header, parcel);
    }

    public static int readInt(Parcel parcel, int header) {
        expectSize(parcel, header, 4);
        return parcel.readInt();
    }

    public static long readLong(Parcel parcel, int header) {
        expectSize(parcel, header, 8);
        return parcel.readLong();
    }

    public static float readFloat(Parcel parcel, int header) {
        expectSize(parcel, header, 4);
        return parcel.readFloat();
    }

    public static String createString(Parcel parcel, int header) {
        int size = parcel.readInt();
        if (size == 0)
            return null;
        int start = parcel.dataPosition();
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static ArrayList<String> createStringList(Parcel parcel, int header) {
        int size = parcel.readInt();
        if (size == 0)
            return null;
        int start = parcel.dataPosition();
        ArrayList<String> value = parcel.createStringArrayList();
        parcel.setDataPosition(start + size);
        return value;
    }
}
