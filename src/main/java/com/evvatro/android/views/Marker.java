package com.evvatro.android.views;

/**
 * Empty marker interface.
 */
interface Marker {
}
