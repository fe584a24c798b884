/*
 * Stores bookmarks in a local SQLite table and converts rows to and from Bookmark objects. The
 * table is created on first open with columns id, title, lat and long, and SQLite assigns id on
 * insert. Coordinates are held as integers in the table but as strings in Bookmark, so each method
 * parses or formats them as it crosses that boundary. getBookmarks returns every row,
 * deleteBookmark removes one row by id, and addBookmark inserts one row.
 */
package com.alnovio.offline_map_v2_2015;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedList;
import java.util.List;

public class BookmarkDbHelper extends SQLiteOpenHelper {

    public BookmarkDbHelper(Context context) {
        // Database file "BookMarks", schema version 1; raising the version runs onUpgrade, which
        // wipes the table.
        super(context, "BookMarks", null, 1);
    }

    public List getBookmarks() {
        List<Bookmark> bookmarks = new LinkedList<Bookmark>();

        SQLiteDatabase connection = getWritableDatabase();
        String query = "SELECT  * FROM bookmarks";
        Cursor cursor = connection.rawQuery(query, null);

        Bookmark newBookmark = null;
        if (cursor.moveToFirst()) {
            do {
                newBookmark = new Bookmark();
                // SELECT * returns columns in table order (id, title, lat, long), so these indexes
                // depend on the create statement in onCreate.
                newBookmark.id = Integer.parseInt(cursor.getString(0));
                newBookmark.description = cursor.getString(1);
                // lat and long come back as decimal strings, e.g. 52500000 becomes "52500000";
                // location is never set here and stays null.
                newBookmark.lat = String.valueOf(cursor.getInt(2));
                newBookmark.lon = String.valueOf(cursor.getInt(3));
                bookmarks.add(newBookmark);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return bookmarks;
    }

    public void deleteBookmark(int id) {
        SQLiteDatabase connection = getWritableDatabase();
        connection.delete("bookmarks", "id = ?",
                new String[] { String.valueOf(id) });
        connection.close();
    }

    public void addBookmark(Bookmark bookmark) {
        SQLiteDatabase connection = getWritableDatabase();
        ContentValues cvBookmark = new ContentValues();
        cvBookmark.put("title", bookmark.description);
        // The strings must be whole numbers: "52500000" parses to 52500000, while a null or
        // decimal string throws NumberFormatException before anything is inserted.
        cvBookmark.put("lat", Integer.parseInt(bookmark.lat));
        cvBookmark.put("long", Integer.parseInt(bookmark.lon));
        connection.insert("bookmarks", null, cvBookmark);
        connection.close();
    }



    @Override
    public void onCreate(SQLiteDatabase db) {
        String query = "create table bookmarks( " + "id integer primary key autoincrement ,"
                + "title text , lat int, long int" + ");";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops every saved bookmark and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + "bookmarks");
        onCreate(db);
    }
}
