package com.cydanix.commons.utils;

import android.view.animation.Animation;

/**
 * Animation.AnimationListener with empty bodies.
 */
public class WikiAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
