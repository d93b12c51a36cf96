/*
 * Base class for onboarding pages. It inflates a shared page layout with an upper and a lower
 * container, lets subclasses fill them, and draws a tinted icon inside a circle. onCreateView
 * calls setUpperContentContainer, then setUpLowerContent, then setUpIconCircle, so the icon layout
 * is added to the lower container after the text. Subclasses supply the icon, text and title
 * resources and implement notifyOnScreen, which the pager calls when the page is shown;
 * mHasAnimationBeenTriggered lets them play their entry animation only once. mContext and mHandler
 * exist only from attach to detach.
 */
package com.cydanix.library.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydanix.commons.utils.StyleUtils;
import com.cydanix.library.R;

public abstract class OnboardingFragment extends Fragment implements OnboardingPagerFragment.OnScreenListener {

	/**
	 * Outline width for GradientDrawable.setStroke, which takes pixels.
	 */
	private static final int STROKE_WIDTH = 1;
	protected Context mContext;
	protected FrameLayout mUpperContentContainer;
	protected FrameLayout mLowerContentContainer;
	protected RelativeLayout mParent;
	/**
	 * Set by subclasses when their entry animation starts; nothing here resets it when the view is
	 * recreated.
	 */
	protected boolean mHasAnimationBeenTriggered;
	protected Handler mHandler;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		mHandler = new Handler();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mContext = null;
		// Drops any runnables still pending on the handler, so none of them run after detach.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		mParent = (RelativeLayout) inflater.inflate(R.layout.fragment_onboarding, container, false);
		mUpperContentContainer = (FrameLayout) mParent.findViewById(R.id.onboarding_content_upper);
		mLowerContentContainer = (FrameLayout) mParent.findViewById(R.id.onboarding_content_lower);

		setUpperContentContainer(inflater, mUpperContentContainer);
		setUpLowerContent(inflater);
		setUpIconCircle(inflater);

		return mParent;
	}

	@Override
	public void onDestroyView() {
		mUpperContentContainer = null;
		mLowerContentContainer = null;
		super.onDestroyView();
	}

	/**
	 * Hook for subclasses; empty by default, so a page may have no upper content.
	 */
	protected void setUpperContentContainer(LayoutInflater inflater, ViewGroup container) {

	}

	protected void setUpLowerContent(LayoutInflater inflater) {
		// Attaches the text layout to the lower container; the title and text come from the
		// subclass hooks.
		View v = inflater.inflate(R.layout.onboarding_text, mLowerContentContainer);
		((TextView) v.findViewById(R.id.onboarding_text)).setText(getTextId());
		((TextView) v.findViewById(R.id.onboarding_title)).setText(getTitleId());
	}

	protected Animation getAnimation(int resourceId) {
		// Loads through the activity, so the fragment must be attached; a repeat count of 0 makes
		// the animation play once.
		Animation animation = AnimationUtils.loadAnimation(getActivity(), resourceId);
		animation.setRepeatCount(0);
		return animation;
	}

	private void setUpIconCircle(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.onboarding_icon, mLowerContentContainer);
		ImageView icon = (ImageView) v.findViewById(R.id.onboarding_icon);
		// The circle view's background must be a GradientDrawable or this cast fails; its fill and
		// its one-pixel outline are recolored here.
		GradientDrawable circle = ((GradientDrawable) v.findViewById(R.id.onboarding_circle_view).getBackground());
		circle.setColor(ContextCompat.getColor(mContext, R.color.window_background));
		circle.setStroke(STROKE_WIDTH, ContextCompat.getColor(mContext, R.color.divider_color));
		icon.setImageResource(getIconId());
		StyleUtils.setColorMask(mContext, icon.getDrawable(), R.color.contrast_icons);
	}

	protected abstract int getIconId();

	protected abstract int getTextId();

	@Override
	public abstract void notifyOnScreen(Runnable onAnimationComplete);

	@StringRes
	protected abstract int getTitleId();
}
