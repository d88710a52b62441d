/*
 * Maps animation progress to one pulse. Over the first third a sine rises from 0 to 1, and over
 * the rest a squared sine falls back to 0.
 */
package com.daltedex.smartdialer.lottery.panel;

import android.animation.TimeInterpolator;

/**
 * 呼吸效果
 */
public class BraetheInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        float x = input * 6;
        float cycle1 = 1 / 3f;
        float cycle2 = 0.6666666f;
        if (x >= 0 && x < 6 * (1 - cycle2)) {
            return (float) (0.5 + 0.5 * Math.sin(3.1416f / (cycle1 * 6) * (x - 6 * cycle1 / 2f - 0)));
        }
        // With input 0.5, x is 3 and sin(π/4·(3−8)) ≈ 0.707, so the result is (0.854)² ≈ 0.73; an
        // input of 1 gives x = 6 and returns 0.
        if (x >= 6 * (1 - cycle2) && x < 6) {
            return (float) Math.pow((0.5 + 0.5 * Math.sin(3.1416f / (cycle2 * 6) * (x - 2.6666667f * 6 / 2f - 0))), 2);
        }
        return 0;
    }
}
