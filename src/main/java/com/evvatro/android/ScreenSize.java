/*
 * Two screen size classes, where Xlarge has ordinal 0 and Large has ordinal 1.
 */
package com.evvatro.android;

public enum ScreenSize {
	Xlarge, 
	Large;
}
