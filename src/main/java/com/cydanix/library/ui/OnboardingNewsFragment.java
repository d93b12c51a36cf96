/*
 * Onboarding page that slides a news wireframe image up into view the first time the page is
 * shown. The wireframe layout is inserted into the page's parent layout at index 0 instead of
 * going into the upper container. On the first notifyOnScreen call it positions the image so that
 * its bottom sits just above the footer, then plays a push-up animation and leaves the image
 * visible.
 */
package com.cydanix.library.ui;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.cydanix.commons.utils.WikiAnimationListener;
import com.cydanix.library.R;
import com.cydanix.library.util.Utils;

public class OnboardingNewsFragment extends OnboardingFragment {

	/**
	 * Found in onViewCreated and cleared in onDestroyView, so it is only valid while the view
	 * exists.
	 */
	private ImageView mNewsWireframe;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mNewsWireframe = (ImageView) view.findViewById(R.id.onboarding_wireframe);
	}

	@Override
	public void onDestroyView() {
		mNewsWireframe = null;
		super.onDestroyView();
	}

	@Override
	protected void setUpperContentContainer(LayoutInflater inflater, ViewGroup container) {
		// Inflated against mParent to get its layout params, then inserted at index 0 so it is
		// drawn beneath the parent's other children.
		View v = inflater.inflate(R.layout.onboarding_news, mParent, false);
		mParent.addView(v, 0);
	}

	@Override
	protected int getIconId() {
		return R.drawable.ic_onboarding_magnifying_glass;
	}

	@Override
	protected int getTextId() {
		return R.string.onboarding_news_text;
	}

	@StringRes
	@Override
	protected int getTitleId() {
		return R.string.whats_new;
	}

	@Override
	public void notifyOnScreen(final Runnable onAnimationComplete) {
		if (mHasAnimationBeenTriggered || !Utils.isFragmentAdded(this)) {
			return;
		}

		// Positioned before the animation starts so the image slides into its final place.
		setNewsWireframeY();
		mHasAnimationBeenTriggered = true;
		final Animation pushUpInAnimation = getAnimation(R.anim.push_up_in);
		pushUpInAnimation.setAnimationListener(new WikiAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Keeps the image shown once the animation has ended.
				mNewsWireframe.setVisibility(View.VISIBLE);
			}
		});
		mNewsWireframe.startAnimation(pushUpInAnimation);
	}

	private void setNewsWireframeY() {
		Point point = new Point();
		getActivity().getWindowManager().getDefaultDisplay().getSize(point);
		int mNewsWireframeHeight = mNewsWireframe.getHeight();

		Resources resources = getResources();
		int footerHeight = resources.getDimensionPixelSize(R.dimen.onboarding_lower_content_height);
		int topMargin = resources.getDimensionPixelOffset(R.dimen.onboarding_news_wireframe_top_margin);

		// Height is 0 before layout; in that case the Y position is left unchanged.
		if (mNewsWireframeHeight > 0) {
			// Example: a screen height of 1920, a footer of 400 and an image of 1000 give 520; an
			// image of 1600 would give -80, which is raised to topMargin.
			int wireframeY = Math.max(topMargin, point.y - footerHeight - mNewsWireframeHeight);
			mNewsWireframe.setY(wireframeY);
		}
	}
}
