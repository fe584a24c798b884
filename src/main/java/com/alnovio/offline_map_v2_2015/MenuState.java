/*
 * Menu states. In MainActivity, openMenu and closeMenu assign only OPEN and CLOSED.
 */
package com.alnovio.offline_map_v2_2015;

public enum MenuState {
	CLOSED, OPEN, CLOSING, OPENING
}
