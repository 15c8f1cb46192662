/*
 * Maps a fraction t to 1 + (t - 1)^5, so motion starts fast and slows toward the end; for example,
 * 0.5 gives 0.96875.
 */
package com.evvatro.android.views;

import android.view.animation.Interpolator;

/**
 * A quintic ease-out interpolator.
 */
final class QuinticEaseOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * (t * t * t * t) + 1.0f;
    }
}
