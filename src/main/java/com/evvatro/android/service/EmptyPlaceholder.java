/*
 * Declares an empty package-private class with no members.
 */
package com.evvatro.android.service;

class EmptyPlaceholder {
}
