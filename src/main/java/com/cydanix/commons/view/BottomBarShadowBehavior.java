/*
 * Makes a CoordinatorLayout child follow an AHBottomNavigation. The child moves by the bar's
 * vertical translation and fades as the bar slides.
 */
package com.cydanix.commons.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

public class BottomBarShadowBehavior extends CoordinatorLayout.Behavior<View> {

    public BottomBarShadowBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AHBottomNavigation;
    }

    /**
     * Alpha is 1 minus the share of its height the bar has moved. A bar moved half its height
     * gives 0.5, and a fully hidden bar gives 0. Returning true reports that the child changed.
     */
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Change the y position of the child based on the dependency
        child.setAlpha(1 - dependency.getTranslationY() / dependency.getHeight());
        child.setTranslationY(dependency.getTranslationY());
        return true;
    }
}
