package com.alnovio.flyoutmenu.view.viewgroup;

/**
 * Menu states; OPENING and CLOSING mark an animation in progress.
 */
public enum FlyOutState {
	CLOSED, OPEN, CLOSING, OPENING
}
