/*
 * Shows a paged list of discussion threads for one site, sorted by the sort type passed in the
 * arguments and filtered by the currently selected categories. createSubscription turns each
 * change in the category selection into a reset of the page cursor and a load or refresh, and
 * LoadSortTypeItemsCallable fetches either the first page or the page named by the stored cursor.
 * Each response carries the category ids it was requested with, so isNewestRequest can tell
 * whether it still matches the selection. A one-time follow tooltip is tried after the first
 * scroll, and if no follow button is fully visible, again whenever scrolling stops and the app bar
 * offset settles. The cursor and the selection survive through the saved instance state.
 */
package com.cydanix.discussions.ui.threadlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.api.response.discussion.ThreadListResponse;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.api.util.Preconditions;
import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.commons.listeners.AppBarLayoutCallback;
import com.cydanix.commons.recycler.layoutmanager.ScrollingLinearLayoutManager;
import com.cydanix.commons.utils.WikiAnimationListener;
import com.cydanix.discussions.R;
import com.cydanix.discussions.adapter.BaseThreadListAdapter;
import com.cydanix.discussions.adapter.ThreadListAdapter;
import com.cydanix.discussions.adapter.ThreadPagerAdapter;
import com.cydanix.discussions.following.FollowingTooltipPreferences;
import com.cydanix.discussions.helper.ModerationStateManager;
import com.cydanix.discussions.helper.ThreadsStateManager;
import com.cydanix.discussions.java.cache.Cache;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.discussions.listener.ViewBoundsProvider;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.discussions.ui.tab.ThreadTabFragment;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class ThreadListFragment extends BaseThreadListFragment<ThreadResponseWithCategoryIds> implements ModerationStateProvider {

    private static final String KEY_SORT_TYPE = "sortType";
    private static final String KEY_NEXT_PAGE = "next_page";
    /**
     * Saved as !isAdded(); when it reads true on restore, onViewCreated passes false to
     * createSubscription so the list is loaded again instead of shown from the restored adapter.
     */
    private static final String KEY_FORCE_RELOAD = "force_reload";
    private static final String STATE_SELECTED_CATEGORIES_IDS = "selected_categories";
    /**
     * Holds the two subscriptions made by createSubscription; onDestroyView calls clear(), which
     * unsubscribes them but leaves the composite usable when the view is created again.
     */
    private final CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * Seeded with 0 and fed every app bar offset while the idle tooltip listener is installed;
     * because a BehaviorSubject replays its latest value, a new subscriber starts the debounce
     * timer at once even if the app bar never moves.
     */
    private final BehaviorSubject<Integer> appBarOffset = BehaviorSubject.create(0);
    @Inject
    Cache<com.cydanix.api.model.discussion.Thread> threadCache;
    @Inject
    FollowingTooltipPreferences tooltipPreferences;
    private ThreadListRequest.SortType sortType;
    private Handler handler;
    /**
     * Cursor for the next page; null or empty means the next load fetches page 0 and hasMoreData
     * reports false. It is also part of the cache key.
     */
    private String nextPage;
    /**
     * Category ids of the current selection, set on each selection emission or restored from saved
     * state; a load request snapshots it and responses are compared against it.
     */
    private Set<String> selectedCategoriesIds;
    private PopupWindow popupWindow;
    /**
     * This listener and idleScrollListener are non-null only while the idle tooltip fallback is
     * installed; tryToShowPopup nulls them once a popup is shown.
     */
    private AppBarLayout.OnOffsetChangedListener onOffsetChangedListener;
    private RecyclerView.OnScrollListener idleScrollListener;
    private Subscription offsetSubscription;

    /**
     * sortType is checked with Guava's checkNotNull, so a null sort type throws here rather than
     * when a request is later built.
     */
    public static ThreadListFragment newInstance(@Nonnull String discussionDomain, @Nonnull String siteId, @Nonnull ThreadListRequest.SortType sortType) {
        ThreadListFragment threadListFragment = new ThreadListFragment();
        Bundle arguments = new Bundle();

        arguments.putString("siteId", Preconditions.checkNotEmpty(siteId));
        arguments.putString("discussionDomain", Preconditions.checkNotEmpty(discussionDomain));
        arguments.putSerializable(KEY_SORT_TYPE, com.google.common.base.Preconditions.checkNotNull(sortType));

        threadListFragment.setArguments(arguments);
        return threadListFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created on the main thread during attach, so runnables posted by the load callable from
        // another thread run on the main thread.
        handler = new Handler();
        sortType = (ThreadListRequest.SortType) getArguments().getSerializable(KEY_SORT_TYPE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            nextPage = savedInstanceState.getString(KEY_NEXT_PAGE);
            selectedCategoriesIds = (Set<String>) savedInstanceState.getSerializable(STATE_SELECTED_CATEGORIES_IDS);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // True only when restoring, without the force-reload flag, and with items already in the
        // adapter; in that case content is shown at once and the first category emission is
        // skipped.
        createSubscription(savedInstanceState != null
                && !savedInstanceState.getBoolean(KEY_FORCE_RELOAD)
                && !mAdapter.isEmpty());
        if (!tooltipPreferences.wasDisplayed()) {
            setInitTooltipListener();
        }
    }

    /**
     * Fallback used when the first scroll found no usable follow button: every scroll state change
     * cancels a pending attempt, and on idle the visible range is captured and a popup is tried
     * once the app bar offset has been still for 100 ms, the tooltip is still unshown and the
     * fragment is visible.
     */
    private void setIdleTooltipListener() {
        onOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                appBarOffset.onNext(offset);
            }
        };
        // The parent fragment must be a ThreadTabFragment, otherwise this cast throws.
        final AppBarLayoutCallback appBarLayoutCallback = ((ThreadTabFragment) getParentFragment()).getAppBarLayoutCallback();
        appBarLayoutCallback.addAppBarLayoutOffsetListener(onOffsetChangedListener);

        idleScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Cancelling here means a new scroll restarts the wait, so a popup is never shown
                // for a range captured before the latest scroll.
                if (offsetSubscription != null && !offsetSubscription.isUnsubscribed()) {
                    offsetSubscription.unsubscribe();
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ScrollingLinearLayoutManager layoutManager = (ScrollingLinearLayoutManager) mRecyclerView.getLayoutManager();
                    final int startPosition = layoutManager.findFirstVisibleItemPosition();
                    final int endPosition = layoutManager.findLastVisibleItemPosition();
                    // The visible positions are fixed at the moment scrolling stopped; the
                    // debounce waits until offsets stop arriving for 100 ms before the popup is
                    // tried on the main thread.
                    offsetSubscription = appBarOffset
                            .debounce(100, TimeUnit.MILLISECONDS)
                            .map(RxFunctions.toVoid())
                            .filter(tooltipWasNotDisplayed())
                            .filter(isFragmentAdded())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(tryToShowPopup(startPosition, endPosition, appBarLayoutCallback));
                }
            }
        };
        mRecyclerView.addOnScrollListener(idleScrollListener);
    }

    /**
     * Despite the name, the filter passes only when isFragmentVisible is true, which also requires
     * the user-visible hint and that the fragment is not being removed.
     */
    private Func1<? super Void, Boolean> isFragmentAdded() {
        return new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return isFragmentVisible();
            }
        };
    }

    private boolean isFragmentVisible() {
        return getUserVisibleHint() && isAdded() && isVisible() && !isRemoving();
    }

    /**
     * On success both tooltip listeners are removed and nulled, so cleanupTooltipListeners has
     * nothing left to detach; on failure they stay installed and the next idle period tries again.
     */
    @NonNull
    private Action1<Void> tryToShowPopup(final int finalStartPosition, final int finalEndPosition, final AppBarLayoutCallback appBarLayoutCallback) {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                boolean isDisplayed = showPopup(finalStartPosition, finalEndPosition);
                if (isDisplayed) {
                    mRecyclerView.removeOnScrollListener(idleScrollListener);
                    appBarLayoutCallback.removeAppBarLayoutOffsetListener(onOffsetChangedListener);
                    onOffsetChangedListener = null;
                    idleScrollListener = null;
                }
            }
        };
    }

    @NonNull
    private Func1<Void, Boolean> tooltipWasNotDisplayed() {
        return new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return !tooltipPreferences.wasDisplayed();
            }
        };
    }

    /**
     * One-shot listener: it removes itself on the first onScrolled call, which RecyclerView also
     * makes after a layout pass. If the fragment is not visible at that moment, no further tooltip
     * listener is installed for this view.
     */
    private void setInitTooltipListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mRecyclerView.removeOnScrollListener(this);
                ScrollingLinearLayoutManager layoutManager = (ScrollingLinearLayoutManager) mRecyclerView.getLayoutManager();

                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                if(isFragmentVisible() && !showPopup(firstVisibleItemPosition, lastVisibleItemPosition)) {
                    setIdleTooltipListener();
                }
            }
        });
    }

    /**
     * Scans the inclusive range and shows at most one popup, anchored to the first follow button
     * that passes isFollowButtonVisible; positions without a bound view holder are skipped.
     */
    private boolean showPopup(int startPosition, int endPosition) {
        for (int i = startPosition; i <= endPosition; i++) {
            final RecyclerView.ViewHolder holder = this.mRecyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null || holder.itemView == null) {
                continue;
            }

            View button = holder.itemView.findViewById(R.id.thread_follow_button);
            if (isFollowButtonVisible(button)) {
                displayPopup(button);
                return true;
            }
        }
        return false;
    }

    private void displayPopup(View anchorView) {
        // A full-screen TooltipView is added to the root view behind the popup; its fade-in end
        // marks the tooltip as displayed, and dismissing the popup fades it out and removes it.
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.tooltip_view, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable set, outside touches dismiss the window; focusable lets it
        // take key input such as back.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.Style_Wikia_PopupWindow);

        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        final TooltipView background = new TooltipView(getContext(), anchorView);
        background.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final ViewGroup rootView = (ViewGroup) mRecyclerView.getRootView();
        rootView.addView(background);

        Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.medium_fade_in);
        fadeIn.setAnimationListener(new WikiAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The preference is written only when the fade-in finishes, not when the popup is
                // first shown.
                tooltipPreferences.markedAsDisplayed();
            }
        });
        background.startAnimation(fadeIn);
        background.requestLayout();

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DiscussionsTrackerUtil.tooltipDismissed("post list", "follow");
                Animation fadeOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.short_fade_out);
                fadeOutAnim.setAnimationListener(new WikiAnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rootView.removeView(background);
                    }
                });
                background.startAnimation(fadeOutAnim);
            }
        });

        int[] holderCoordinates = new int[2];
        anchorView.getLocationInWindow(holderCoordinates);

        int minHeight = getResources().getDimensionPixelSize(R.dimen.tooltip_min_height);
        int minWidth = getResources().getDimensionPixelSize(R.dimen.tooltip_min_width);
        int arrowMargin = getResources().getDimensionPixelSize(R.dimen.tooltip_arrow_margin);
        int padding = getResources().getDimensionPixelSize(R.dimen.follow_button_padding);

        // Example: anchor at x 600 in the window, minWidth 300, button width 80, padding 8,
        // arrowMargin 20 gives x = 600 - 300 + 40 + 8 + 20 = 368; with anchor y 900 and minHeight
        // 120 the popup's top is at 780, just above the button.
        int offsetToPutArrowOnFollowButton = anchorView.getWidth() / 2 + padding;

        int x = holderCoordinates[0] - minWidth + offsetToPutArrowOnFollowButton + arrowMargin;
        int y = holderCoordinates[1] - minHeight;

        popupWindow.showAtLocation(mRecyclerView, Gravity.NO_GRAVITY, x, y);
        DiscussionsTrackerUtil.tooltipOpened("post list", "follow");
    }

    /**
     * A button counts as visible when it lies fully inside the pager vertically with at least
     * tooltip_min_height of room above it, overlaps the pager horizontally, and touches none of
     * the top view bounds.
     */
    private boolean isFollowButtonVisible(@Nullable View button) {
        if (button == null) {
            return false;
        }

        int[] buttonCoordinates = new int[2];
        button.getLocationOnScreen(buttonCoordinates);

        int buttonX = buttonCoordinates[0];
        int buttonY = buttonCoordinates[1];
        Rect buttonBounds = new Rect(buttonX, buttonY, buttonX + button.getWidth(), buttonY + button.getHeight());

        ViewBoundsProvider boundsProvider = (ViewBoundsProvider) getParentFragment();
        Rect pagerBounds = boundsProvider.getPagerBounds();

        int minHeight = getResources().getDimensionPixelSize(R.dimen.tooltip_min_height);
        // Example: pager top 200 and minHeight 120 require the button top to be at least 320,
        // leaving room for the tooltip above it.
        if(pagerBounds.top + minHeight <= buttonBounds.top && pagerBounds.bottom >= buttonBounds.bottom
                && pagerBounds.left <= buttonBounds.right && pagerBounds.right >= buttonBounds.left) {

            for (Rect topViewsBound : boundsProvider.getTopViewsBounds()) {
                // Rect.intersect shrinks buttonBounds to the overlap when it returns true, which
                // has no effect because the method returns at once.
                if (buttonBounds.intersect(topViewsBound)) {
                    return false;
                }
            }

            return true;
        }
        return false;
    }

    @Override
    protected BaseThreadListAdapter getAdapter() {
        final boolean isUserLogged = wikiaAccountManager.isLoggedIn();
        return new ThreadListAdapter(getActivity(), this, this,
                onNewThreadClickListener, discussionDomain, isUserLogged,
                categoryManager, sortType, this);
    }

    @Override
    protected void onCreateComponent() {
        ThreadListFragmentComponent subcomponent = ((ThreadListFragmentComponent.Builder) ((SubcomponentBuilders) getContext().getApplicationContext())
                .getFragmentComponentBuilder(ThreadListFragment.class))
                .module(new ThreadListFragmentComponent.ThreadListFragmentModule(this))
                .build();
        subcomponent.injectMembers(this);
    }

    public void createSubscription(boolean initialDataLoaded) {
        // Shared so the single upstream subscription serves the whole chain below.
        Observable<Set<com.cydanix.api.model.discussion.Category>> selectedCategories =
                categoryManager.selectedCategoriesObservable(siteId).share(); // this observable can be reused
        compositeSubscription.add(Observable.just(initialDataLoaded)
                .filter(RxFunctions.isTrue())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        showContent();
                    }
                }));
        // Each selection change clears the cursor, so the following load requests page 0, then
        // loads if the adapter is empty or refreshes otherwise.
        compositeSubscription.add(RxFunctions.debounceAfterFirstItem(selectedCategories)
                .skip(initialDataLoaded ? 1 : 0) // check above can emit items too
                .map(mapCategoriesToIds())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Set<String>>() {
                    @Override
                    public void call(Set<String> newSelectedCategoriesIds) {
                        clearLoadMoreData();
                        // Stored as an immutable copy so later changes to the emitted set cannot
                        // alter it.
                        selectedCategoriesIds = ImmutableSet.copyOf(newSelectedCategoriesIds);
                        if (mAdapter.isEmpty()) {
                            loadItems();
                        } else {
                            refreshItems();
                        }
                    }
                }));
    }

    @NonNull
    public Func1<Set<com.cydanix.api.model.discussion.Category>, Set<String>> mapCategoriesToIds() {
        return new Func1<Set<com.cydanix.api.model.discussion.Category>, Set<String>>() {
            @Override
            public Set<String> call(Set<com.cydanix.api.model.discussion.Category> categories) {
                Set<String> ids = new HashSet<String>();
                for (com.cydanix.api.model.discussion.Category category : categories) {
                    ids.add(category.getId());
                }
                return ids;
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearPopupWindow();
        // Drops pending posts from the load callable so the thread state manager is not notified
        // after the view is gone.
        handler.removeCallbacksAndMessages(null);
        compositeSubscription.clear();
        cleanupTooltipListeners();
    }

    private void clearPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Stops a pending debounced popup attempt and detaches the offset listener from the parent's
     * app bar callback if it is still registered.
     */
    private void cleanupTooltipListeners() {
        if (offsetSubscription != null && !offsetSubscription.isUnsubscribed()) {
            offsetSubscription.unsubscribe();
        }
        if (onOffsetChangedListener != null) {
            ThreadTabFragment parentFragment = (ThreadTabFragment) getParentFragment();
            parentFragment.getAppBarLayoutCallback().removeAppBarLayoutOffsetListener(onOffsetChangedListener);
        }
    }

    @Override
    protected Callable<ThreadResponseWithCategoryIds> getLoadItemsCallable() {
        return new LoadSortTypeItemsCallable(selectedCategoriesIds);
    }

    @Override
    protected void onSaveItems(List<com.cydanix.api.model.discussion.Thread> items) {
        threadCache.save(getCacheKey(), items);
    }

    @Override
    protected List<com.cydanix.api.model.discussion.Thread> onRestoreItems() {
        return threadCache.read(getCacheKey());
    }

    private String getCacheKey() {
        // The key combines the class name, siteId, sortType and the nextPage in effect at the time
        // of the call.
        return String.valueOf(Objects.hashCode(getClass().getSimpleName(), siteId, nextPage, sortType));
    }

    @Override
    protected boolean isNewestRequest(ThreadResponseWithCategoryIds response) {
        Collection<String> responseIds = response.getCategoryIds();
        if(selectedCategoriesIds.size() != responseIds.size()) {
            return false;
        }

        for (String selectedCategoryId : selectedCategoriesIds) {
            if(!responseIds.contains(selectedCategoryId)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void handleSuccessfulResponse(ThreadResponseWithCategoryIds response, boolean isLoadingFirstPage) {
        // The cursor is updated before the base class handles the response, so hasMoreData already
        // reflects the new page if it is consulted there.
        nextPage = response.getNextPage();
        super.handleSuccessfulResponse(response, isLoadingFirstPage);
    }

    @Override
    protected boolean hasMoreData() {
        return !Strings.isNullOrEmpty(nextPage);
    }

    @Override
    protected String getTrackerContext() {
        return ThreadPagerAdapter.ThreadListType.ALL.getType();
    }

    @Override
    public void clearLoadMoreData() {
        nextPage = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_NEXT_PAGE, nextPage);
        outState.putBoolean(KEY_FORCE_RELOAD, !isAdded());
        // The selection is either an ImmutableSet, which is Serializable, or the set restored from
        // an earlier save.
        outState.putSerializable(STATE_SELECTED_CATEGORIES_IDS, (Serializable) selectedCategoriesIds);
    }

    @Override
    public void onThreadFollowClicked(com.cydanix.api.model.discussion.Thread thread) {
        DiscussionsTrackerUtil.follow("post list");
        sessionManager.followingManager().follow(thread, this, this, false);
    }

    @Override
    public void onThreadUnfollowClicked(com.cydanix.api.model.discussion.Thread thread) {
        DiscussionsTrackerUtil.unfollow("post list");
        sessionManager.followingManager().unfollow(thread, this, this, false);
    }

    @Override
    public ModerationStateManager.ModerationState getModerationState(Post post) {
        return sessionManager.moderationStateManager().getModerationState(post);
    }

    /**
     * Reads nextPage when call() runs, not when the callable is created, so a cleared cursor makes
     * the request fetch page 0.
     */
    private class LoadSortTypeItemsCallable implements Callable<ThreadResponseWithCategoryIds> {
        private final Collection<String> categoryIds;

        public LoadSortTypeItemsCallable(Collection<String> categoryIds) {
            this.categoryIds = ImmutableList.copyOf(categoryIds);
        }

        @Override
        public ThreadResponseWithCategoryIds call() throws ParseResponseException, IOException {
            // An empty cursor means a fresh first-page request rather than a continuation.
            final boolean isReloading = TextUtils.isEmpty(nextPage);
            final ThreadListResponse response;
            if (isReloading) {
                response = ThreadListRequest.create(siteId, categoryIds)
                        .sortType(sortType)
                        .sortDirection(ThreadListRequest.SortDirection.DESCENDING)
                        .responseGroup(ThreadListRequest.ResponseGroup.SMALL)
                        .limit(20)
                        .viewableOnly(false)
                        .page(0)
                        .call();
            } else {
                DiscussionsTrackerUtil.postMore();
                // Only viewableOnly is set again; the rest of the next page request is built from
                // the cursor.
                response = ThreadListRequest.createForNextPage(nextPage).viewableOnly(false).call();
            }

            if (response.isSuccess()) {
                // Posted through the main-thread handler and skipped if the fragment is no longer
                // added by the time it runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            ThreadsStateManager.get().onThreadListLoaded(ThreadListFragment.this, response, isReloading);
                        }
                    }
                });
                // The response is paired with the category ids it was requested with, for
                // isNewestRequest.
                return new ThreadResponseWithCategoryIds(response, categoryIds);
            } else {
                // A response that is not successful becomes an IOException carrying its status
                // code.
                throw new IOException("Request finished with " + response.getStatusCode());
            }
        }
    }
}
