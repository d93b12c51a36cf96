/*
 * Draws a TextView with a check-mark drawable at its right edge that follows a checked state and
 * is tinted with one of two colors by multiply. The checked flag feeds onCreateDrawableState,
 * drawableStateChanged pushes the merged state to the drawable, and onDraw uses the active color
 * when that state includes pressed, focused or checked. The check mark, both colors and the
 * initial checked state come from styled attributes.
 */
package com.cydanix.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewDebug;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;
import android.widget.TextView;

import com.cydanix.library.R;

public class MaskCheckedTextView extends TextView implements Checkable {
    /**
     * State added to the view's drawable state while the view is checked.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private boolean mChecked;

    private int mCheckMarkResource;

    private Drawable mCheckMarkDrawable;
    /**
     * Intrinsic width of the current check mark, used to place it in onDraw.
     */
    private int mCheckMarkWidth;

    private final int mActiveColor;
    private final int mInactiveColor;

    public MaskCheckedTextView(Context context) {
        this(context, null);
    }

    public MaskCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both colors default to 0 when the attribute is absent. mChecked starts false, so only a true
     * initial value triggers a state refresh.
     */
    public MaskCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaskCheckedTextView,
                defStyle, 0);
        Drawable d = array.getDrawable(R.styleable.MaskCheckedTextView_checkMark);
        if (d != null) {
            setCheckMarkDrawable(d);
        }

        mActiveColor = array.getColor(R.styleable.MaskCheckedTextView_activeColor, 0);
        mInactiveColor = array.getColor(R.styleable.MaskCheckedTextView_inactiveColor, 0);

        setChecked(array.getBoolean(R.styleable.MaskCheckedTextView_checked, false));
        array.recycle();
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    @ViewDebug.ExportedProperty
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change refreshes the drawable state, which re-runs onCreateDrawableState and
        // then drawableStateChanged.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    public void setCheckMarkDrawable(int resid) {
        // Setting the same nonzero resource again does nothing, and 0 clears the check mark.
        if (resid != 0 && resid == mCheckMarkResource) {
            return;
        }

        mCheckMarkResource = resid;

        Drawable d = null;
        if (mCheckMarkResource != 0) {
            d = getResources().getDrawable(mCheckMarkResource);
        }
        setCheckMarkDrawable(d);
    }

    public void setCheckMarkDrawable(Drawable d) {
        // Clears the old drawable's callback so it stops invalidating this view.
        if (mCheckMarkDrawable != null) {
            mCheckMarkDrawable.setCallback(null);
            unscheduleDrawable(mCheckMarkDrawable);
        }
        if (d != null) {
            d.setCallback(this);
            d.setVisible(getVisibility() == View.VISIBLE, false);
            // The drawable is measured in its checked state, so the minimum height and the width
            // come from its checked appearance. It is then switched to the view's real state.
            d.setState(CHECKED_STATE_SET);

            setMinHeight(d.getIntrinsicHeight());

            mCheckMarkWidth = d.getIntrinsicWidth();
            d.setState(getDrawableState());
        }
        mCheckMarkDrawable = d;

        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final Drawable checkMarkDrawable = mCheckMarkDrawable;
        if (checkMarkDrawable != null) {
            // Vertical placement follows the text gravity: bottom, centered, or top for anything
            // else. For example, a 60px-tall view with a 24px mark centered gives y = 18.
            final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            final int height = checkMarkDrawable.getIntrinsicHeight();

            int y = 0;

            switch (verticalGravity) {
                case Gravity.BOTTOM:
                    y = getHeight() - height;
                    break;
                case Gravity.CENTER_VERTICAL:
                    y = (getHeight() - height) / 2;
                    break;
            }

            int right = getWidth();
            int rightPadding = getPaddingRight();

            // Right-aligned inside the right padding: with a width of 200, padding of 16 and a
            // 24px-wide mark, the bounds run from x = 160 to x = 184.
            checkMarkDrawable.setBounds(right - mCheckMarkWidth - rightPadding, y,
                    right - rightPadding, y + height);

            // The tint is recomputed on every draw from the drawable's current state.
            boolean isActive = isActive(mCheckMarkDrawable.getState());
            checkMarkDrawable.setColorFilter(isActive ? mActiveColor : mInactiveColor,
                    PorterDuff.Mode.MULTIPLY);
            checkMarkDrawable.draw(canvas);
        }
    }

    /**
     * Pressed, focused or checked anywhere in the set counts as active; an empty set is inactive.
     */
    private boolean isActive(int[] stateSet) {
        for (int state : stateSet) {
            if (state == android.R.attr.state_pressed) {
                return true;
            } else if (state == android.R.attr.state_focused) {
                return true;
            } else if (state == android.R.attr.state_checked) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot so that state_checked can be merged without overflowing the
        // array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        final Drawable checkMarkDrawable = mCheckMarkDrawable;
        if (checkMarkDrawable != null) {
            int[] myDrawableState = getDrawableState();
            checkMarkDrawable.setState(myDrawableState);
            invalidate();
        }
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Adds the checked flag only when the superclass populated nothing.
        boolean populated = super.dispatchPopulateAccessibilityEvent(event);
        if (!populated) {
            event.setChecked(mChecked);
        }
        return populated;
    }

}
