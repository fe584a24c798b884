package com.alnovio.offline_map_v2_2015;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Draws nothing. openMenu adds it over the map only to block touches, and closeMenu removes it.
 */
class MenuOverlay extends org.osmdroid.e.a.a_2 {
	final MainActivity activity;


	@Override
	protected void a(Canvas c, org.osmdroid.e.i osmv, boolean shadow) {
		

	}

	
	
	// consumes every touch so the map underneath stays still while the menu is open
	@Override
	public boolean b(MotionEvent e, org.osmdroid.e.i mapView) {
	 return true;	

	}

	public MenuOverlay(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
}
