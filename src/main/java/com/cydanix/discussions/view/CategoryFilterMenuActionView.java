/*
 * Shows a filter icon with a counter badge and animates the badge as the count changes. The
 * constructor inflates the layout, looks up the child views, builds five animations and sets their
 * listeners once. setCounterValue compares the stored count with the new one to pick an animation,
 * then stores the new count, which the listeners read to write the resting number. setEnabled
 * fades the badge in or out, and while the view is disabled count changes update only the text.
 * Icon taps go to the registered listener when one is set.
 */
package com.cydanix.discussions.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.commons.utils.WikiAnimationListener;
import com.cydanix.discussions.R;

/**
 * The category filter menu action view has two forms:
 * <ol>
 * <li>Filter option selected, that is: displaying all posts including categories to which current user does not
 * subscribe.
 * In this case there is no filter counter displayed</li>
 * <li>Only categories from which user has notifications enabled are shown.
 * In this case there is a filter counter displayed that tells how many categories are filtered.</li>
 * </ol>
 */
public class CategoryFilterMenuActionView extends FrameLayout {
    /**
     * Duration in milliseconds shared by the show, hide and short fade-out alpha animations.
     */
    private static final int FADE_ANIMATION_DURATION = 200;

    private FrameLayout categoryCounterWrapper;
    private TextView counterTextView;
    /**
     * Second number view that plays the increment or decrement motion over counterTextView, so the
     * old and new numbers can both be seen during the change.
     */
    private TextView animatingCounterTextView;
    private ImageView categoryFilterIcon;

    private Animation incrementAnimation;
    private Animation decrementAnimation;
    private Animation showCounterAnimation;
    private Animation hideCounterAnimation;
    /**
     * Fades counterTextView out while an increment plays; it is cancelled when a decrement starts
     * so the resting number is not hidden.
     */
    private Animation shortFadeOutAnimation;

    /**
     * Last applied count; setCounterValue compares against it to choose an animation, and the
     * listeners read it to write the resting number.
     */
    private int counterValue = 0;

    private OnCategoryFilterClickListener onCategoryFilterClickListener;

    /**
     * Interface definition for a callback to be invoked when action item (button) is clicked.
     */
    public interface OnCategoryFilterClickListener {
        /**
         * Called when a action button has been clicked.
         */
        void onCategoryFilterClicked();
    }

    public CategoryFilterMenuActionView(final Context context) {
        this(context, null);
    }

    public CategoryFilterMenuActionView(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CategoryFilterMenuActionView(final Context context, final AttributeSet attributeSet, final int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        inflate(context, R.layout.category_filter_menu_action, this);

        categoryCounterWrapper = (FrameLayout) findViewById(R.id.category_counter_wrapper);
        counterTextView = (TextView) findViewById(R.id.counter_text_view);
        animatingCounterTextView = (TextView) findViewById(R.id.animating_counter_text_view);
        categoryFilterIcon = (ImageView) findViewById(R.id.category_filter_icon);

        incrementAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.category_counter_increment);
        decrementAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.category_counter_decrement);
        showCounterAnimation = new AlphaAnimation(0, 1);
        hideCounterAnimation = new AlphaAnimation(1, 0);
        shortFadeOutAnimation = new AlphaAnimation(1, 0);

        // The listeners capture the fields assigned above, so this must run after every view and
        // animation exists.
        setAnimationsParameters();

        // Only the icon takes clicks. The callback field is read at click time, so a listener set
        // later still gets clicks, and clicks before one is set are ignored.
        findViewById(R.id.category_filter_icon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (onCategoryFilterClickListener != null) {
                    onCategoryFilterClickListener.onCategoryFilterClicked();
                }
            }
        });
    }

    private void setAnimationsParameters() {
        // On increment, animatingCounterTextView already holds the new number. The old number
        // fades out at the start, and the new number is written to counterTextView when the motion
        // ends.
        incrementAnimation.setAnimationListener(new WikiAnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                counterTextView.startAnimation(shortFadeOutAnimation);
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                counterTextView.setVisibility(VISIBLE);
                counterTextView.setText(String.valueOf(counterValue));
            }
        });

        // On decrement, animatingCounterTextView carries the old number away while counterTextView
        // shows the new number at once. A running increment fade-out is cancelled so it cannot
        // hide the new number.
        decrementAnimation.setAnimationListener(new WikiAnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                shortFadeOutAnimation.cancel();
                counterTextView.setVisibility(VISIBLE);
                counterTextView.setText(String.valueOf(counterValue));
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                counterTextView.setVisibility(VISIBLE);
                // Hidden afterwards so the moving copy does not stay over the resting number.
                animatingCounterTextView.setVisibility(INVISIBLE);
            }
        });

        showCounterAnimation.setDuration(FADE_ANIMATION_DURATION);
        // The wrapper becomes visible at the start so the fade-in can be seen. The text is also
        // refreshed here, which picks up counts set while the badge was hidden or disabled.
        showCounterAnimation.setAnimationListener(new WikiAnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                categoryCounterWrapper.setVisibility(VISIBLE);
                counterTextView.setText(String.valueOf(counterValue));
            }
        });

        hideCounterAnimation.setDuration(FADE_ANIMATION_DURATION);
        // The wrapper is hidden only when the fade ends, so the fade-out stays visible until then.
        hideCounterAnimation.setAnimationListener(new WikiAnimationListener() {
            @Override
            public void onAnimationEnd(final Animation animation) {
                categoryCounterWrapper.setVisibility(INVISIBLE);
            }
        });

        shortFadeOutAnimation.setDuration(FADE_ANIMATION_DURATION);
        shortFadeOutAnimation.setAnimationListener(new WikiAnimationListener() {
            @Override
            public void onAnimationEnd(final Animation animation) {
                counterTextView.setVisibility(INVISIBLE);
            }
        });
    }

    public void setOnCategoryFilterClickListener(final OnCategoryFilterClickListener onCategoryFilterClickListener) {
        this.onCategoryFilterClickListener = onCategoryFilterClickListener;
    }

    /**
     * Applies a new count. Going from 0 to 3 fades the badge in, 3 to 0 fades it out, 3 to 5 plays
     * the increment with 5 on the moving view, and 5 to 3 plays the decrement with 5 on the moving
     * view. An equal value returns without any change.
     */
    public void setCounterValue(final int counterValue) {
        if (this.counterValue == counterValue) {
            return;
        }

        // While disabled nothing animates and only the text changes; showCounterAnimation writes
        // the text again when the view is enabled.
        if (!isEnabled()) {
            counterTextView.setText(String.valueOf(counterValue));
        } else if (this.counterValue == 0 && counterValue > 0) {
            // Clearing first stops a pending show or hide, so quick changes such as 0 to 2 to 0
            // end in the latest state.
            categoryCounterWrapper.clearAnimation();
            categoryCounterWrapper.startAnimation(showCounterAnimation);
        } else if (counterValue == 0 && this.counterValue > 0) {
            categoryCounterWrapper.clearAnimation();
            categoryCounterWrapper.startAnimation(hideCounterAnimation);
        } else if (counterValue > this.counterValue) {
            animatingCounterTextView.clearAnimation();
            animatingCounterTextView.setText(String.valueOf(counterValue));
            animatingCounterTextView.startAnimation(incrementAnimation);
        } else if (this.counterValue > counterValue) {
            animatingCounterTextView.clearAnimation();
            animatingCounterTextView.setText(String.valueOf(this.counterValue));
            animatingCounterTextView.startAnimation(decrementAnimation);
        }

        // Stored only after the branch is chosen, because every branch compares against the
        // previous count.
        this.counterValue = counterValue;
    }

    public static void inflateCategoryFilterMenuAction(final MenuInflater inflater, final Menu menu) {
        inflater.inflate(R.menu.category_filter_menu, menu);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // A repeated call with the same state returns early, so the badge is not faded in twice.
        if (this.isEnabled() == enabled) {
            return;
        }

        super.setEnabled(enabled);
        categoryFilterIcon.setEnabled(enabled);

        // Enabling with a positive count fades the badge in. Disabling fades it out only when it
        // is visible, so a zero-count badge stays hidden.
        if (enabled && counterValue > 0) {
            categoryCounterWrapper.clearAnimation();
            categoryCounterWrapper.startAnimation(showCounterAnimation);
        } else if (!enabled && categoryCounterWrapper.getVisibility() == VISIBLE) {
            categoryCounterWrapper.clearAnimation();
            categoryCounterWrapper.startAnimation(hideCounterAnimation);
        }
    }
}
