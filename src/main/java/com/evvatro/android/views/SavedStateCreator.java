/*
 * Parcel creator callbacks for VerticalViewPager.SavedState: they rebuild a state from a parcel
 * with the given class loader and allocate typed arrays.
 */
package com.evvatro.android.views;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<VerticalViewPager.SavedState> {
	@Override
	public VerticalViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new VerticalViewPager.SavedState(in, loader);
    }

	@Override
	public VerticalViewPager.SavedState[] newArray(int size) {
        return new VerticalViewPager.SavedState[size];
    }
}
