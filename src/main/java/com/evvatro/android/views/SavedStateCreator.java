package com.evvatro.android.views;

import android.os.Parcel;

final class SavedStateCreator implements android.support.v4.c.c {
	@Override
	public Object a(Parcel in, ClassLoader loader) {
		// The a overloads forward to the named methods, so both routes build the same SavedState
		// objects.
		return createFromParcel(in, loader);
	}

	@Override
	public Object[] a(int size) {
		return newArray(size);
	}

	public VerticalViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return new VerticalViewPager.SavedState(in, loader);
    }

	public VerticalViewPager.SavedState[] newArray(int size) {
        return new VerticalViewPager.SavedState[size];
    }
}
