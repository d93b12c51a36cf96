/*
 * Web view that reports how far the page has scrolled toward a pixel threshold. Within the
 * threshold each scroll sends the covered fraction and the pixel count, and crossing the threshold
 * in either direction sends one event per crossing. ignoreScroll freezes these reports and sends
 * full cover, and on release restores the last fraction and scroll position.
 */
package com.cydanix.library.view;

import android.content.Context;
import android.util.AttributeSet;

public class DimmerSwitchWebView extends ActionModeWebView {

    private static final float MAXIMUM_BLUR = 1.0f;

    public interface OnDimmerChangeListener {
        void onNewPercentageCovered(float percentage);

        void onThresholdCrossed(boolean isAfterThreshold);

        void onNewNumberOfPixelsCovered(int pixel);
    }

    private boolean mHaveCrossedThreshold;
    private float mThreshold;
    private OnDimmerChangeListener mListener;
    private float mLastPercentageSent;
    private int mPreviousScrollPoint;
    private boolean mIgnoreScroll;

    public DimmerSwitchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDimmerListener(OnDimmerChangeListener listener, float threshold) {
        mThreshold = threshold;
        mListener = listener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // A zero threshold counts as not configured, so nothing is reported until
        // setDimmerListener supplies one.
        if(mIgnoreScroll || mListener == null || mThreshold == 0.0f) { return; }

        if (t <= mThreshold) {
            // Example: threshold 200 and scroll 50 give 0.25; the value is also kept so
            // ignoreScroll can restore it later.
            mLastPercentageSent = t / mThreshold;
            mListener.onNewPercentageCovered(mLastPercentageSent);
            mListener.onNewNumberOfPixelsCovered(t);
            if (mHaveCrossedThreshold) {
                mHaveCrossedThreshold = false;
                mListener.onThresholdCrossed(mHaveCrossedThreshold);
            }
        } else if (!mHaveCrossedThreshold) {
                mHaveCrossedThreshold = true;
                mListener.onThresholdCrossed(mHaveCrossedThreshold);
        }
    }

    public void ignoreScroll(boolean ignore) {
        // Stored before the listener check, so scroll events are suppressed even when no listener
        // is set yet.
        mIgnoreScroll = ignore;

        if (mListener == null || mThreshold == 0.0f) {
            return;
        }

        if(mIgnoreScroll) {
            // The position is saved before full cover is sent, and on release the view scrolls
            // back to it after the saved fraction is resent.
            mPreviousScrollPoint = getScrollY();
            mListener.onNewPercentageCovered(MAXIMUM_BLUR);
        } else {
            mListener.onNewPercentageCovered(mLastPercentageSent);
            scrollTo(0, mPreviousScrollPoint);
        }
    }
}
