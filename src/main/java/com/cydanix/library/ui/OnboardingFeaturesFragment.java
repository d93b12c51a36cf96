/*
 * Builds the onboarding page that lists which content types are available and ends onboarding when
 * its button is tapped. The host activity is cast to OnboardingDataProvider on attach and answers
 * which features exist. onResume fills two rows of tiles (top first, then bottom) from those
 * answers plus one tile that is always added, and records each tile in fadeInViews. When the pager
 * reports this page on screen, notifyOnScreen fades the recorded tiles in one after another, each
 * animation's end starting the next. Tiles start invisible until that animation has been
 * triggered.
 */
package com.cydanix.library.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydanix.commons.utils.StyleUtils;
import com.cydanix.commons.utils.WikiAnimationListener;
import com.cydanix.library.R;
import com.cydanix.library.util.OnboardingDataProvider;
import com.cydanix.library.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OnboardingFeaturesFragment extends OnboardingFragment {

	/**
	 * Cap on tiles: addSingleFeature ignores calls once fadeInViews holds this many.
	 */
	private static final int MAX_FEATURES = 4;
	/**
	 * Tiles per row: once the top row holds this many, further tiles go to the bottom row.
	 */
	private static final int MAX_CHILDREN = 2;
	/**
	 * Tiles in the order they were added, which is also the order they fade in; cleared before
	 * each rebuild so it matches the rows.
	 */
	private List<View> fadeInViews = new ArrayList<>();
	/**
	 * The host activity, set in onAttach and cleared in onDetach, so addAvailableFeatures can only
	 * use it while the fragment is attached.
	 */
	private OnboardingDataProvider onboardingDataProvider;
	/**
	 * Kept from setUpperContentContainer so tiles can be inflated later, in onResume.
	 */
	private LayoutInflater inflater;
	private LinearLayout topRow;
	private LinearLayout bottomRow;

	private View.OnClickListener letsGetStartedClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Activity activity = getActivity();
			// Reports onboarding as completed with RESULT_OK before closing the host activity.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	};

	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws ClassCastException if the host activity does not implement
		// OnboardingDataProvider.
		onboardingDataProvider = (OnboardingDataProvider) context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		onboardingDataProvider = null;
	}

	@Override
	protected int getIconId() {
		return R.drawable.ic_onboarding_discover;
	}

	@Override
	protected int getTextId() {
		return R.string.onboarding_features_text;
	}

	@Override
	protected void setUpLowerContent(LayoutInflater inflater) {
		super.setUpLowerContent(inflater);
		TextView button = ((TextView) mLowerContentContainer.findViewById(R.id.button_text));
		button.setOnClickListener(letsGetStartedClick);
		button.setVisibility(View.VISIBLE);
		button.setText(R.string.lets_get_started);
	}

	@Override
	protected void setUpperContentContainer(LayoutInflater inflater, ViewGroup container) {
		// Passing a root without an attach flag attaches the layout to container and returns
		// container, so the row lookups below search within it.
		View v = inflater.inflate(R.layout.onboarding_features, container);

		topRow = ((LinearLayout) v.findViewById(R.id.onboarding_features_top_row));
		bottomRow = ((LinearLayout) v.findViewById(R.id.onboarding_features_bottom_row));

		this.inflater = inflater;
	}

	@Override
	public void onResume() {
		super.onResume();

		// An empty top row means tiles have not been built for this view yet, either on first
		// resume or after the view was recreated; resuming an existing view skips the rebuild so
		// tiles are not duplicated.
		if (topRow.getChildCount() == 0) {
			fadeInViews.clear();
			addAvailableFeatures();
		}
	}

	@Override
	public void onDestroyView() {
		topRow = null;
		bottomRow = null;
		super.onDestroyView();
	}

	@Override
	public void notifyOnScreen(Runnable onAnimationComplete) {
		// Runs only once per fragment instance and only while the fragment is added; later calls
		// return at once.
		if (mHasAnimationBeenTriggered || !Utils.isFragmentAdded(this)) {
			return;
		}
		mHasAnimationBeenTriggered = true;
		animateNextView(fadeInViews.iterator());
	}

	@StringRes
	@Override
	protected int getTitleId() {
		return R.string.discover;
	}

	private void addAvailableFeatures() {
		// The dimension comes back in pixels as a float and is rounded to a whole pixel size for
		// the square icon bounds.
		int iconSize = Math.round(getResources().getDimension(R.dimen.onboarding_icon_size));
		if (onboardingDataProvider.hasDiscussions()) {
			addSingleFeature(R.drawable.ic_onboarding_discussions_lrg, R.string.discussions, iconSize);
		}
		if (onboardingDataProvider.hasVideo()) {
			addSingleFeature(R.drawable.ic_onboarding_videos_lrg, R.string.videos_header, iconSize);
		}
		if (onboardingDataProvider.hasCommunities()) {
			addSingleFeature(R.drawable.ic_onboarding_communities_lrg, R.string.communities_onboarding_title, iconSize);
		}
		// Always added, so there is at least one tile; with all three flags true it becomes the
		// fourth. Example: if only hasVideo is true there are two tiles, both in the top row, so
		// the bottom row stays empty and is hidden below.
		addSingleFeature(R.drawable.ic_onboarding_random, R.string.random, iconSize);
		if (bottomRow.getChildCount() == 0) {
			hideBottomRow();
		}
	}

	private void addSingleFeature(@DrawableRes int drawableId,
			@StringRes int titleId,
			int iconSize) {

		if (fadeInViews.size() >= MAX_FEATURES) {
			return;
		}

		LinearLayout currentRaw;
		// Example: the first two calls find fewer than two children and use topRow; the third
		// finds two and uses bottomRow.
		if (topRow.getChildCount() == MAX_CHILDREN) {
			currentRaw = bottomRow;
		} else {
			currentRaw = topRow;
		}
		// Inflated without a parent; the layout params set below give each tile a weight of 1 so
		// tiles share their row's space equally.
		TextView view = (TextView) inflater.inflate(R.layout.onboarding_feature, null);
		Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
		LinearLayout.LayoutParams layoutParams
				= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1);

		// Tints the icon white. setBounds is needed because setCompoundDrawables, unlike
		// setCompoundDrawablesWithIntrinsicBounds, uses the drawable's existing bounds.
		StyleUtils.setColorMask(mContext, drawable, R.color.white);
		drawable.setBounds(0, 0, iconSize, iconSize);
		view.setCompoundDrawables(null, drawable, null, null);
		view.setText(titleId);
		view.setLayoutParams(layoutParams);
		// If the fade-in has already been triggered, a tile added now would never be animated, so
		// it is shown at once.
		view.setVisibility(mHasAnimationBeenTriggered ? View.VISIBLE : View.INVISIBLE);
		currentRaw.addView(view);
		fadeInViews.add(view);
	}

	private void hideBottomRow() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// The top row is switched to wrap its content height and the bottom row is taken out of
		// the layout.
		topRow.setLayoutParams(params);
		bottomRow.setVisibility(View.GONE);
	}

	/**
	 * Animates one view per call. The next call comes from the listener's onAnimationEnd, so tiles
	 * fade in strictly one after another and the chain stops when the iterator runs out.
	 */
	private void animateNextView(final Iterator<View> viewIterator) {
		if (!viewIterator.hasNext()) {
			return;
		}
		final View nextView = viewIterator.next();
		Animation fadeIn = getAnimation(R.anim.long_fade_in);
		fadeIn.setAnimationListener(getAnimationListener(viewIterator, nextView));
		nextView.startAnimation(fadeIn);
	}

	private Animation.AnimationListener getAnimationListener(final Iterator<View> viewIterator,
			final View nextView) {
		return new WikiAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Made visible explicitly because the view started INVISIBLE and the animation
				// affects drawing only while it runs.
				nextView.setVisibility(View.VISIBLE);
				animateNextView(viewIterator);
			}
		};
	}
}
