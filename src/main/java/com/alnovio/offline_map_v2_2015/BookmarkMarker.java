/*
 * Marker that also carries the id of the bookmark it shows; loadBookmarks fills it from each
 * stored bookmark.
 */
package com.alnovio.offline_map_v2_2015;

public class BookmarkMarker extends org.osmdroid.bonuspack.overlays.Marker {


	private int bookmarkId;
	public BookmarkMarker(org.osmdroid.views.MapView mapView) {
		super(mapView);
		 
		}
	public int getBookmarkId() {
		return bookmarkId;
	}
	
	public void setBookmarkId(int bookmarkId) {
		this.bookmarkId = bookmarkId;
	}
}
