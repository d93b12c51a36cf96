/*
 * First onboarding page, showing the app name and one extra view whose lower content slides up the
 * first time it is displayed. Until that animation has run, a placeholder footer is added to the
 * lower container and the container is hidden. The placeholder's page indicator is bound to a
 * three-page pager that is never shown. When the push-up animation ends, a posted runnable calls
 * the pager's completion callback, shows the lower content and hides the placeholder, dropping its
 * manager.
 */
package com.cydanix.library.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.cydanix.commons.ui.BaseFragmentPagerAdapter;
import com.cydanix.commons.utils.WikiAnimationListener;
import com.cydanix.commons.view.circlepageindicator.CirclePageIndicator;
import com.cydanix.library.R;
import com.cydanix.library.util.Utils;

public class OnboardingTitleFragment extends OnboardingFragment {

	/**
	 * Exists only while the placeholder footer is shown; removeDummyView and onDestroyView set it
	 * to null.
	 */
	private DummyFooterManager mDummyFooterManager;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.onboarding_wikia_fan_app).setVisibility(View.VISIBLE);

		// Hidden only before the first animation, so a view recreated after it keeps its content
		// visible.
		if (!mHasAnimationBeenTriggered) {
			mLowerContentContainer.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onDestroyView() {
		mDummyFooterManager = null;
		super.onDestroyView();
	}

	@Override
	protected int getIconId() {
		return R.drawable.ic_fandom_notification;
	}

	@Override
	protected int getTextId() {
		return R.string.onboarding_title_text;
	}

	@StringRes
	@Override
	protected int getTitleId() {
		return R.string.app_name;
	}

	@Override
	public void notifyOnScreen(final Runnable onAnimationComplete) {
		if (mHasAnimationBeenTriggered || !Utils.isFragmentAdded(this)) {
			return;
		}

		mHasAnimationBeenTriggered = true;
		final Animation pushUpInAnimation = getAnimation(R.anim.push_up_in);
		pushUpInAnimation.setAnimationListener(new WikiAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Posted to the handler so this work runs after the animation callback has
				// returned, not inside it.
				mHandler.post(getOnAnimationEndRunnable(onAnimationComplete));
			}
		});
		mLowerContentContainer.startAnimation(pushUpInAnimation);
	}

	@NonNull
	private Runnable getOnAnimationEndRunnable(final Runnable onAnimationComplete) {
		return new Runnable() {
			@Override
			public void run() {
				// Runs the pager's completion callback, which in the pager reveals the real
				// footer.
				getActivity().runOnUiThread(onAnimationComplete);
				mLowerContentContainer.setVisibility(View.VISIBLE);
				// Hides the placeholder now that the real footer takes its place.
				mDummyFooterManager.removeDummyView();
			}
		};
	}

	@Override
	protected void setUpLowerContent(LayoutInflater inflater) {
		super.setUpLowerContent(inflater);

		// The placeholder is added only before the first animation has been triggered.
		if (!mHasAnimationBeenTriggered) {
			addAnimationFooter(inflater, mLowerContentContainer);
		}
	}

	private void addAnimationFooter(LayoutInflater inflater, ViewGroup container) {
		// Attached to the lower container; the manager is given the footer view found inside it.
		View dots = inflater.inflate(R.layout.onboarding_footer, container);
		mDummyFooterManager = new DummyFooterManager(mContext, getChildFragmentManager());
		mDummyFooterManager.initializeDummyView(dots.findViewById(R.id.onboarding_footer));
	}

	/**
	 * Shows a placeholder footer with a page indicator until the first animation has finished.
	 */
	private class DummyFooterManager extends BaseFragmentPagerAdapter {
		/**
		 * Number of dots the placeholder indicator shows.
		 */
		private static final int COUNT = 3;

		private final Context mContext;

		private CirclePageIndicator mIndicator;
		private ViewPager mViewPager;
		private View mParentView;


		public DummyFooterManager(Context context, FragmentManager fragmentManager) {
			super(fragmentManager);
			this.mContext = context;
		}

		public void initializeDummyView(View parentView) {
			this.mParentView = parentView;
			mIndicator = (CirclePageIndicator) mParentView.findViewById(R.id.onboarding_indicator);
			// Built in code and never added to the layout; it exists only to give the indicator a
			// page count and the starting position 0.
			mViewPager = new ViewPager(mContext);
			mViewPager.setAdapter(this);
			mIndicator.setViewPager(mViewPager, 0);
		}

		public void removeDummyView() {
			mParentView.setVisibility(View.GONE);
			// Clears the outer fragment's reference to this manager.
			mDummyFooterManager = null;
		}

		@Override
		public int getCount() {
			return COUNT;
		}

		@Override
		public Fragment getItem(int position) {
			return null;
		}
	}
}
