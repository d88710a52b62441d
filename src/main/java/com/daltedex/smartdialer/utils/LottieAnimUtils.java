package com.daltedex.smartdialer.utils;

import com.airbnb.lottie.LottieAnimationView;

public class LottieAnimUtils {

    /**
     * Plays the animation JSON kept at that path under assets, once or in a loop.
     */
    public static void startLottieAnim(LottieAnimationView view, String assetName, boolean loop) {
        // The name is a path relative to assets; the animation is set before loop and play.
        view.setAnimation(assetName);
        view.loop(loop);
        view.playAnimation();
    }
}
