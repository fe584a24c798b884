// Stand-in for Play services' ConnectionResult (the Play services app is absent here): the
// stand-in client never fails to connect, so nothing is carried.
package com.google.android.gms.common;

/**
 * No members here; the real class carries an error code.
 */
public class ConnectionResult {
}
