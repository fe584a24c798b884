package com.alnovio.offline_map_v2_2015;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Draws nothing. openMenu adds it over the map only to block touches, and closeMenu removes it.
 */
class MenuOverlay extends org.osmdroid.views.overlay.Overlay {
	final MainActivity activity;


	@Override
	protected void draw(Canvas c, org.osmdroid.views.MapView osmv, boolean shadow) {
		

	}

	
	
	// consumes every touch so the map underneath stays still while the menu is open
	@Override
	public boolean onTouchEvent(MotionEvent e, org.osmdroid.views.MapView mapView) {
	 return true;	

	}

	public MenuOverlay(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
}
