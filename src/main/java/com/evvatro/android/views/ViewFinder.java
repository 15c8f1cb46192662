/*
 * Caches findViewById results in a SparseArray stored as the parent's tag, so later lookups of the
 * same id skip the tree search.
 */
package com.evvatro.android.views;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {

    @SuppressWarnings("unchecked")
	public static <T extends View> T findCachedView(View parent, int id) {
        // The parent's tag must be unused or already hold this cache, or the cast fails.
        SparseArray<View> holder = (SparseArray) parent.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            parent.setTag(holder);
        }
        View result = holder.get(id);
        if (result == null) {
            result = parent.findViewById(id);
            holder.put(id, result);
        }
        return (T) result;
    }

}
