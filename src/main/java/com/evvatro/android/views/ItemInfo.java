/*
 * Holds one page's object, position, scroll flag, offset and width factor.
 */
package com.evvatro.android.views;

class ItemInfo {
	Object item;
    int position;
    boolean scrolling;
    float offset;
    float widthFactor;
}
