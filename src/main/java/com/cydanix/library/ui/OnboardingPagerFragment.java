/*
 * Hosts the onboarding pages in a view pager with a circle indicator, over a background image
 * taken from the given wiki. When the view is created it fetches the wiki's details off the main
 * thread, then loads the wiki's image with Glide at screen size. It shows that image and also a
 * blurred copy made on a background task; the blurred copy is visible on every page after the
 * first. Whenever a page is selected, that page's notifyOnScreen is called. The first page is
 * notified after a fixed delay instead, and its completion callback reveals the footer. Skip and
 * back navigation are also handled here.
 */
package com.cydanix.library.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cydanix.api.model.Wiki;
import com.cydanix.api.request.WikiDetailsRequest;
import com.cydanix.api.response.WikiResponse;
import com.cydanix.commons.ui.CircleIndicatedPagerFragment;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.library.R;
import com.cydanix.library.adapter.OnboardingPagerAdapter;
import com.cydanix.library.task.BlurHeroImageTask;
import com.cydanix.library.tracker.TrackerUtil;

public class OnboardingPagerFragment extends CircleIndicatedPagerFragment<OnboardingPagerAdapter> {
	private static final String TAG = OnboardingPagerFragment.class.getSimpleName();

	private static final String ARG_WIKI_ID = "wiki_id";
	/**
	 * Delay in milliseconds before the first page's entry animation is started.
	 */
	private static final int TITLE_FRAGMENT_DELAY = 1500;
	private static final int FIRST_PAGE = 0;
	private ImageView mClearImage;
	private ImageView mBlurredImage;
	private TextView mSkip;
	private View mOnboardingFooter;
	private Context mContext;
	private Handler mHandler;
	private String wikiId;
	
	public static OnboardingPagerFragment newInstance(int wikiId) {
		Bundle args = new Bundle();
		// Stored as a string because the details request and the response's item map both use the
		// string form of the id.
		args.putString(ARG_WIKI_ID, String.valueOf(wikiId));

		OnboardingPagerFragment fragment = new OnboardingPagerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		mHandler = new Handler();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mHandler.removeCallbacksAndMessages(null);
		mContext = null;
		mHandler = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		wikiId = getArguments().getString(ARG_WIKI_ID);
		mOnboardingFooter = view.findViewById(R.id.onboarding_footer);
		mClearImage = ((ImageView) view.findViewById(R.id.onboarding_background_image_clear));
		mBlurredImage = ((ImageView) view.findViewById(R.id.onboarding_background_image_blurred));
		mSkip = ((TextView) view.findViewById(R.id.onboarding_skip));
		mSkip.setOnClickListener(mSkipClick);
		viewPager.addOnPageChangeListener(mOnPageChangeListener);
		// The footer stays hidden until the first page reports its animation done through
		// mOnAnimationCompleteRunnable.
		mOnboardingFooter.setVisibility(View.INVISIBLE);
		loadBackgroundImage();
		// If the fragment detaches first, onDetach removes this pending runnable.
		mHandler.postDelayed(mShowTitleFragmentRunnable, TITLE_FRAGMENT_DELAY);
	}

	@Override
	public void onDestroyView() {
		viewPager.removeOnPageChangeListener(mOnPageChangeListener);
		mOnboardingFooter = null;
		mClearImage = null;
		mBlurredImage = null;
		mSkip.setOnClickListener(null);
		mSkip = null;
		super.onDestroyView();
	}

	@Override
	protected OnboardingPagerAdapter getPagerAdapter() {
		return new OnboardingPagerAdapter(getChildFragmentManager());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_onboarding_pager;
	}

	@Override
	protected int getViewPagerId() {
		return R.id.onboarding_pager;
	}

	@Override
	public int getIndicatorId() {
		return R.id.onboarding_indicator;
	}

	/**
	 * Returns true when it handles back by moving one page left; on the first page it returns
	 * false so the caller handles back.
	 */
	public boolean onBackPressed() {
		int currentItem = this.viewPager.getCurrentItem();
		if (currentItem > FIRST_PAGE) {
			this.viewPager.setCurrentItem(currentItem - 1);
			return true;
		}
		return false;
	}

	private void loadBackgroundImage() {
		// The request runs on the background executor; the continuation runs on the UI thread
		// because it sets views.
		Task.call(new WikiDetailsRequest()
				.id(wikiId)
				.callable(), Task.BACKGROUND_EXECUTOR)
				.continueWith(new Continuation<WikiResponse, Object>() {
					@Override
					public Object then(Task<WikiResponse> task) throws Exception {
						// The image is used only when BoltsUtils.isFinished accepts the task and
						// the response reports success; otherwise the background is left as it is.
						if (BoltsUtils.isFinished(task) && task.getResult().isSuccess()) {
							Wiki wiki = task.getResult().getItems().get(wikiId);
							setBackgroundImage(wiki.getImageUrl());
						}

						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);
	}

	private void setBackgroundImage(String urlString) {
		final SimpleTarget simpleTarget = new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
				// Glide delivers the bitmap asynchronously, so it is dropped if by then the
				// fragment is not added or is being removed.
				if (!isAdded() || isRemoving()) {
					return;
				}

				mClearImage.setImageBitmap(resource);
				blurAndSetImage(resource);
			}
		};

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Requests a bitmap sized to the screen in pixels, which sets the size of both the clear
		// image and its blurred copy.
		Glide.with(getContext())
				.load(urlString)
				.asBitmap()
				.placeholder(R.color.actionbar_background)
				.override(displayMetrics.widthPixels, displayMetrics.heightPixels)
				.into(simpleTarget);
	}

	private Runnable mShowTitleFragmentRunnable = new Runnable() {
		@Override
		public void run() {
			notifyTitleScreenAnimation();
		}
	};

	private void notifyTitleScreenAnimation() {
		// Uses the adapter's item for page 0 and skips the animation if that fragment is not added
		// or is being removed.
		Fragment fragment = mAdapter.getItem(FIRST_PAGE);
		if (!fragment.isAdded() || fragment.isRemoving()) {
			return;
		}

		((OnScreenListener) fragment).notifyOnScreen(mOnAnimationCompleteRunnable);
	}

	private Runnable mOnAnimationCompleteRunnable = new Runnable() {
		@Override
		public void run() {
			mOnboardingFooter.setVisibility(View.VISIBLE);
		}
	};

	private void blurAndSetImage(final Bitmap bitmap) {
		// Blurs on the background executor; the UI-thread continuation sets the result, or logs an
		// error when the task did not finish.
		Task.call(new BlurHeroImageTask(mContext, bitmap), Task.BACKGROUND_EXECUTOR)
				.continueWith(new Continuation<Bitmap, Void>() {
					@Override
					public Void then(Task<Bitmap> task) throws Exception {
						if (BoltsUtils.isFinished(task)) {
							Bitmap result = task.getResult();
							mBlurredImage.setImageBitmap(result);
						} else {
							Log.e(TAG, "Failed to set blur image.");
						}

						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);
	}

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			setBlurVisibility(position);
			notifyOnScreenFragment(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	private void notifyOnScreenFragment(int position) {
		// The cast requires every page in the adapter to be an OnboardingFragment.
		OnboardingFragment fragment = (OnboardingFragment) mAdapter.getItem(position);
		fragment.notifyOnScreen(mOnAnimationCompleteRunnable);
	}

	private void setBlurVisibility(int position) {
		// Page 0 shows only the clear image; every later page also shows the blurred one.
		if (position > FIRST_PAGE) {
			mBlurredImage.setVisibility(View.VISIBLE);
		} else {
			mBlurredImage.setVisibility(View.INVISIBLE);
		}
	}

	private View.OnClickListener mSkipClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Records the skip, then ends onboarding with RESULT_OK, the same result the final
			// page's button gives.
			TrackerUtil.onboardingSkipped();
			Activity activity = getActivity();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	};

	public interface OnScreenListener {
		void notifyOnScreen(Runnable onAnimationComplete);
	}
}
