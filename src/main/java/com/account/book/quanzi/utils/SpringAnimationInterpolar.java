package com.account.book.quanzi.utils;

import android.view.animation.Interpolator;

/**
 * Overshoots the end and settles back in a few damped swings, like a spring. It starts at 0 and
 * ends at 1.
 */
public class SpringAnimationInterpolar implements Interpolator {
    /**
     * Length of one swing as a fraction of the animation.
     */
    private static final float FACTOR = 0.4f;

    @Override
    public float getInterpolation(float input) {
        return (float) (Math.pow(2, -10 * input) * Math.sin((input - FACTOR / 4) * (2 * Math.PI) / FACTOR) + 1);
    }
}
