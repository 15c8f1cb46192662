/*
 * Sorts ItemInfo records by ascending position; compare delegates to compareByPosition, which
 * subtracts the two positions.
 */
package com.evvatro.android.views;

import java.util.Comparator;

/**
 * Orders items by their position.
 */
final class ItemPositionComparator implements Comparator<ItemInfo> {
	public int compareByPosition(ItemInfo lhs, ItemInfo rhs) {
		return lhs.position - rhs.position;
    }

	@Override
	public int compare(ItemInfo a, ItemInfo b) {
		return compareByPosition(a, b);
	}
}
