/*
 * Plain holder for one bookmark's coordinates, description text, location text and database id.
 */
package com.alnovio.offline_map_v2_2015;

public class Bookmark {
    String lat, lon, description, location;
    Integer id;
}
