/*
 * Hosts a pager of thread lists for one site and manages a horizontal category-filter strip that
 * it places into the host activity's toolbar container. A sort type can come from fragment
 * arguments, from the stored preference, or from a local broadcast, and each one goes through
 * setSortingType into the pager adapter and back into ThreadsSortTypeStorage. Category lists,
 * selection and counts come from CategoryManager observables keyed by siteId. The subscriptions
 * tied to the view are collected in compositeSubscription and cleared in onDestroyView. App bar
 * offset changes drive hiding of the filter strip and the bottom bar. The host activity must
 * implement AppBarLayoutCallback, because onAttach casts it unconditionally.
 */
package com.cydanix.discussions.ui.tab;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.android.adapter.UniversalAdapter;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.api.util.Preconditions;
import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.commons.fab.FabAction;
import com.cydanix.commons.fab.FabEntryPoint;
import com.cydanix.commons.fab.OnFabActionCompletedListener;
import com.cydanix.commons.listeners.AppBarLayoutCallback;
import com.cydanix.commons.listeners.BottomBarLayoutCallback;
import com.cydanix.commons.listeners.HasFloatingActionButton;
import com.cydanix.commons.ui.TabbedPagerFragment;
import com.cydanix.commons.utils.BaseAnimatorListener;
import com.cydanix.discussions.R;
import com.cydanix.discussions.adapter.ThreadListEmptyViewHolder;
import com.cydanix.discussions.adapter.ThreadPagerAdapter;
import com.cydanix.discussions.adapter.categories.CategoryItemsHolderManager;
import com.cydanix.discussions.helper.ThreadListTypeStorage;
import com.cydanix.discussions.helper.ThreadsSortTypeStorage;
import com.cydanix.discussions.java.categories.CategoryItem;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.listener.ViewBoundsProvider;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.discussions.ui.DiscussionsReplyActivity;
import com.cydanix.discussions.ui.reply.ReplyFragment;
import com.cydanix.discussions.ui.threadlist.BaseThreadListFragment;
import com.cydanix.discussions.view.CategoryFilterMenuActionView;
import com.cydanix.discussions.view.CategoryListDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class ThreadTabFragment extends TabbedPagerFragment<ThreadPagerAdapter> implements OnFabActionCompletedListener,
        HasFloatingActionButton, ThreadListEmptyViewHolder.OnNewThreadClickListener, ViewBoundsProvider {

    public static final String TAG = "ThreadTabFragment";

    /**
     * Keys for the arguments bundle and the saved instance state.
     */
    private static final String KEY_DISCUSSION_DOMAIN = "discussionDomain";
    private static final String KEY_SITE_ID = "siteId";
    /**
     * Used for three things: the arguments bundle, the saved state, and the extra of the sort-type
     * broadcast.
     */
    private static final String KEY_SORT_TYPE = "thread_sort_type";
    private static final String KEY_CATEGORIES_IDS = "categories_ids";
    private static final String KEY_CATEGORY_VISIBLE = "key_category_filter_visible";
    private static final String KEY_CATEGORY_LAYOUT_MANAGER_STATE = "key_category_layout_manager_state";

    /**
     * Action of the in-process broadcast that sendSortingBroadcast sends and
     * refreshSortTypeReceiver handles while the fragment is resumed.
     */
    private static final String ACTION_REFRESH_SORT_TYPE = "ThreadTabFragment.ACTION_REFRESH_SORT_TYPE";

    /**
     * Written instead of the real state when the fragment is not visible at save time.
     * onViewCreated then takes the fresh-start path, as if nothing had been saved.
     */
    private static final String KEY_IGNORE_SAVE_STATE = "key_ignore_save_state";
    /**
     * Saved so that a filter hidden by switching to the FOLLOWING tab reopens on ALL after a
     * restore.
     */
    private static final String KEY_SHOW_CATEGORY_FILTER_ON_TAB_CHANGE = "key_show_category_filter_on_tab_change";

    /**
     * Request code for the create-thread activity, matched in onActivityResult.
     */
    private static final int REQUEST_NEW_THREAD = 1228;

    /**
     * The three injected fields are filled by onCreateComponent.
     */
    @Inject
    ThreadListTypeStorage threadListTypeStorage;

    @Inject
    ThreadsSortTypeStorage threadsSortTypeStorage;

    @Inject
    CategoryManager categoryManager;

    /**
     * Both values are read from the arguments in onCreate. siteId keys every CategoryManager call
     * made here.
     */
    private String discussionDomain;
    private String siteId;

    /**
     * Both animators are kept in fields so that each one can cancel the other when it starts.
     */
    private ValueAnimator showAnimation;
    private ValueAnimator hideAnimation;

    /**
     * Set when the user leaves the ALL tab while the filter is open, and consumed when ALL is
     * selected again.
     */
    private boolean showCategoryFilterOnTabChange = false;
    /**
     * True after categories were applied through forceShowCategoryFilterView. While it is set,
     * collapsing the app bar does not hide the strip. Reaching full expansion resets it.
     */
    private boolean forceShowCategoryFilterView;

    /**
     * Immutable copy of the category ids passed in arguments. onViewCreated reapplies it on a
     * fresh start.
     */
    @Nullable
    private List<String> selectedCategoryIds;

    /**
     * Kept apart from compositeSubscription because it lives as long as the options menu, not the
     * view.
     */
    private Subscription optionsMenuSubscription;

    /**
     * Both are created in initCategoryFilterView and released in onDestroyView.
     */
    private LinearLayoutManager categoryLayoutManager;
    private RecyclerView categoryRecyclerView;

    /**
     * clear() in onDestroyView unsubscribes the current members but keeps the composite usable, so
     * the next view can add to it again.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * Assigned in onCreateOptionsMenu. onPagerTabSelected uses it directly, so the menu is
     * expected to exist by the time tabs change.
     */
    private CategoryFilterMenuActionView categoryFilterMenuActionView;
    /**
     * The host activity, cast in onAttach. It supplies the shared toolbar container, the FAB and
     * the app bar.
     */
    private AppBarLayoutCallback appBarLayoutCallback;

    /**
     * Applies a broadcast sort type only when the current page is the ALL list. On any other tab
     * the broadcast is dropped and nothing is stored.
     */
    private final BroadcastReceiver refreshSortTypeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int currentPagePosition = viewPager.getCurrentItem();
            ThreadPagerAdapter.ThreadListType tabType = mAdapter.getTabType(currentPagePosition);

            if (tabType == ThreadPagerAdapter.ThreadListType.ALL) {
                ThreadListRequest.SortType sortType = (ThreadListRequest.SortType) intent.getSerializableExtra(KEY_SORT_TYPE);
                setSortingType(sortType);
            }
        }
    };
    /**
     * Reacts to app bar movement. On full collapse it hides the filter strip, unless forced, and
     * may hide the bottom bar. On full expansion it shows the bottom bar.
     */
    private final AppBarLayout.OnOffsetChangedListener appBarLayoutOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {

        // Starts at MIN_VALUE so that the first callback always counts as a change.
        private int lastVerticalOffset = Integer.MIN_VALUE;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (verticalOffset == lastVerticalOffset) {
                // ignore repeated calls with an unchanged offset
                return;
            }
            lastVerticalOffset = verticalOffset;
            // Offset 0 means fully expanded. Collapsed means the offset equals minus the total
            // scroll range: for example, a range of 168 with an offset of -168. Offsets in between
            // are neither.
            boolean expanded = verticalOffset == 0;
            if (expanded) {
                // Full expansion ends the forced-show mode, so a later collapse may hide the strip
                // again.
                forceShowCategoryFilterView = false;
            }
            boolean collapsed = appBarLayout.getTotalScrollRange() == -verticalOffset;
            if (collapsed) {
                if (!forceShowCategoryFilterView) {
                    hideCategoryFilterViewIfVisible();
                }
                hideBottomBarIfScrolledToBottom();
            } else {
                // showBottomBar acts only when expanded, so a partly scrolled app bar leaves the
                // bottom bar as it is.
                showBottomBar(expanded);
            }
        }
    };

    /**
     * Sends the sort type over LocalBroadcastManager, so only receivers in this process get it. A
     * resumed ThreadTabFragment whose current tab is ALL applies it.
     */
    public static void sendSortingBroadcast(Context context, ThreadListRequest.SortType sortType) {
        Intent intent = new Intent(ACTION_REFRESH_SORT_TYPE);
        intent.putExtra(KEY_SORT_TYPE, sortType);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Hides the strip at once, with no animation. It uses INVISIBLE with height 0;
     * toggleFilterView treats any state other than VISIBLE as hidden, so the next toggle animates
     * it open.
     */
    private void hideCategoryFilterViewIfVisible() {
        final FrameLayout categoryFilterViewContainer = appBarLayoutCallback.getToolbarContainer();
        boolean categoryFilterVisible = categoryFilterViewContainer.getVisibility() == View.VISIBLE;
        if (categoryFilterVisible) {
            categoryFilterViewContainer.setVisibility(View.INVISIBLE);
            categoryFilterViewContainer.getLayoutParams().height = 0;
            categoryFilterViewContainer.requestLayout();
        }
    }

    private void hideBottomBarIfScrolledToBottom() {
        // Casts the current page fragment to BaseThreadListFragment, so every page must be of that
        // type.
        if (((BaseThreadListFragment) getFragment(viewPager.getCurrentItem())).isScrolledToBottom()) {
            // The bottom bar callback is optional here; the activity is checked with instanceof
            // before the cast.
            if (getActivity() instanceof BottomBarLayoutCallback) {
                ((BottomBarLayoutCallback) getActivity()).hideBottomBarLayout();
            }
        }
    }

    private void showBottomBar(boolean expanded) {
        if (expanded) {
            if (getActivity() instanceof BottomBarLayoutCallback) {
                ((BottomBarLayoutCallback) getActivity()).showBottomBarLayout();
            }
        }
    }

    /**
     * Create new {@link ThreadTabFragment}.
     *
     * @param discussionDomain domain for discussions
     * @param siteId           id of site
     * @param sortType         sorting type (pass null if sorting type is default)
     * @return new {@link ThreadTabFragment}.
     */
    public static ThreadTabFragment newInstance(@Nonnull final String discussionDomain,
                                                @Nonnull final String siteId,
                                                @Nullable final ThreadListRequest.SortType sortType, @Nullable final ArrayList<String> selectedCategoryIds) {
        final ThreadTabFragment fragment = new ThreadTabFragment();
        setArguments(discussionDomain, siteId, sortType, selectedCategoryIds, fragment);
        return fragment;
    }

    /**
     * Builds the arguments bundle. Both strings pass Preconditions.checkNotEmpty before being
     * stored. A null category list is still stored under its key, so onCreate's containsKey check
     * is true and setCategoryIds(null) clears the field.
     */
    protected static void setArguments(@Nonnull String discussionDomain, @Nonnull String siteId,
                                       @Nullable ThreadListRequest.SortType sortType,
                                       @Nullable ArrayList<String> selectedCategoryIds,
                                       ThreadTabFragment fragment) {

        final Bundle arguments = new Bundle();
        arguments.putString(KEY_DISCUSSION_DOMAIN, Preconditions.checkNotEmpty(discussionDomain));
        arguments.putString(KEY_SITE_ID, Preconditions.checkNotEmpty(siteId));
        arguments.putSerializable(KEY_SORT_TYPE, sortType);
        arguments.putStringArrayList(KEY_CATEGORIES_IDS, selectedCategoryIds);
        fragment.setArguments(arguments);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity does not implement AppBarLayoutCallback.
        appBarLayoutCallback = (AppBarLayoutCallback) getActivity();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        discussionDomain = arguments.getString(KEY_DISCUSSION_DOMAIN);
        siteId = arguments.getString(KEY_SITE_ID);

        // setTab does nothing without an added fragment and an adapter. When it does run,
        // setSortingType writes the type into threadsSortTypeStorage, which onViewCreated reads
        // later.
        if (arguments.getSerializable(KEY_SORT_TYPE) != null) {
            setTab((ThreadListRequest.SortType) arguments.getSerializable(KEY_SORT_TYPE), false);
        }
        // containsKey is true even for a stored null list; setCategoryIds handles that case.
        if (arguments.containsKey(KEY_CATEGORIES_IDS)) {
            setCategoryIds(arguments.getStringArrayList(KEY_CATEGORIES_IDS), siteId);
        }

        setHasOptionsMenu(true);
    }

    public AppBarLayoutCallback getAppBarLayoutCallback() {
        return appBarLayoutCallback;
    }

    @Override
    protected void onCreateComponent() {
        ThreadTabFragmentComponent.Builder builder = (ThreadTabFragmentComponent.Builder)
                ((SubcomponentBuilders) getContext().getApplicationContext())
                        .getFragmentComponentBuilder(ThreadTabFragment.class);
        ThreadTabFragmentComponent component = (ThreadTabFragmentComponent) builder
                .module(new ThreadTabFragmentComponent.ThreadTabFragmentModule(this))
                .build();
        component.injectMembers(this);
    }

    /**
     * The filter button starts enabled only when the ALL page is current. The subscription keeps
     * its counter in step with the selected-category count and disables the button while FOLLOWING
     * is current. Re-enabling on ALL happens in onPagerTabSelected.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        CategoryFilterMenuActionView.inflateCategoryFilterMenuAction(inflater, menu);
        categoryFilterMenuActionView = (CategoryFilterMenuActionView) menu.findItem(R.id.category_filter).getActionView();
        categoryFilterMenuActionView.setOnCategoryFilterClickListener(new CategoryFilterMenuActionView.OnCategoryFilterClickListener() {
            @Override
            public void onCategoryFilterClicked() {
                toggleFilterView();
            }
        });
        int allPostType = mAdapter.getFragmentPosition(ThreadPagerAdapter.ThreadListType.ALL);
        categoryFilterMenuActionView.setEnabled(allPostType == viewPager.getCurrentItem());
        optionsMenuSubscription = categoryManager.selectedCategoriesCountObservable(siteId)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer selectedCategoriesCount) {
                        // Uses -1 when there is no pager. That skips the tab check, but the
                        // counter is still updated.
                        int currentPosition = viewPager != null ? viewPager.getCurrentItem() : -1;
                        if (currentPosition >= 0 &&
                                mAdapter.getTabType(currentPosition) == ThreadPagerAdapter.ThreadListType.FOLLOWING) {
                            categoryFilterMenuActionView.setEnabled(false);
                        }
                        categoryFilterMenuActionView.setCounterValue(selectedCategoriesCount);
                    }
                });
    }

    @Override
    public void onDestroyOptionsMenu() {
        // Setting the field to null lets repeated calls pass the guard without doing anything.
        if (optionsMenuSubscription != null && !optionsMenuSubscription.isUnsubscribed()) {
            optionsMenuSubscription.unsubscribe();
            optionsMenuSubscription = null;
        }
        super.onDestroyOptionsMenu();
    }

    /**
     * Shows the filter icon only when CategoryManager says this site has categories to display.
     * The method runs again after supportInvalidateOptionsMenu, which the visibility subscription
     * triggers.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem categoryFilterIcon = menu.findItem(R.id.category_filter);
        if (categoryFilterIcon != null) {
            categoryFilterIcon.setVisible(categoryManager.shouldDisplayCategories(siteId));
        }
    }

    /**
     * The order matters. The filter strip must be set up before anything can show it. The
     * fresh-start branch then selects a page and may force the filter open through setCategoryIds.
     * A requested tab then overrides the page chosen by either branch. The offset listener is
     * added last and removed in onDestroyView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshCategoriesIfNecessary();
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.thread_list_margin_between_pages));
        initCategoryFilterView(savedInstanceState);

        // Also taken when the saved state was written while the fragment was hidden.
        if (savedInstanceState == null || savedInstanceState.getBoolean(KEY_IGNORE_SAVE_STATE, false)) {

            if (hasSavedSelectedPage()) {
                openLastSelectedPage();
            } else {
                setTab(threadsSortTypeStorage.getSortType(), true);
            }

            // Reapplies the ids taken from the arguments in onCreate. By now the fragment is
            // added, so the filter strip is forced open.
            setCategoryIds(selectedCategoryIds, siteId);

            openCategoryFilterViewOnStart();
        } else {
            openLastSelectedPage();
            showCategoryFilterOnTabChange = savedInstanceState.getBoolean(KEY_SHOW_CATEGORY_FILTER_ON_TAB_CHANGE);
        }

        openTabIfRequested();
        appBarLayoutCallback.addAppBarLayoutOffsetListener(appBarLayoutOnOffsetChangedListener);
    }

    /**
     * Opens the filter once, on the first emission with more than one category, and only if ALL is
     * the current page. take(1) ends the subscription after that. observeOn moves the view work to
     * the main thread.
     */
    private void openCategoryFilterViewOnStart() {
        compositeSubscription.add(categoryManager.categoryListSizeObservable(siteId)
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer numberOfCategories) {
                        // With 0 or 1 categories the filter never opens automatically.
                        return numberOfCategories > 1;
                    }
                })
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer numberOfCategories) {
                        if (mAdapter.getFragmentPosition(ThreadPagerAdapter.ThreadListType.ALL) ==
                                viewPager.getCurrentItem()) {
                            showFilterView(appBarLayoutCallback.getToolbarContainer());
                        }
                    }
                }));
    }

    /**
     * A one-shot request: the stored list type is applied and then cleared, so later view
     * creations do not jump to it again.
     */
    private void openTabIfRequested() {
        if (threadListTypeStorage.isThreadListTypeRequested()) {
            int requestedTabPosition = mAdapter.getFragmentPosition(threadListTypeStorage.getRequestedListType());
            setCurrentPage(requestedTabPosition, true);
            threadListTypeStorage.clear();
        }
    }

    /**
     * Looks only at the current list size, through first(). A site with zero categories triggers a
     * refresh; any other size does nothing.
     */
    private void refreshCategoriesIfNecessary() {
        compositeSubscription.add(categoryManager.categoryListSizeObservable(siteId)
                .first()
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        return integer == 0;
                    }
                })
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        categoryManager.refresh(siteId);
                    }
                }));
    }

    /**
     * After the base class restores the page, the stored sort type is pushed into the adapter
     * again when the ALL page is current.
     */
    @Override
    protected boolean openLastSelectedPage() {
        boolean openedSavedPosition = super.openLastSelectedPage();
        int allPostsPosition = mAdapter.getFragmentPosition(ThreadPagerAdapter.ThreadListType.ALL);
        if (viewPager.getCurrentItem() == allPostsPosition) {
            setSortingType(threadsSortTypeStorage.getSortType());
        }
        return openedSavedPosition;
    }

    /**
     * The container belongs to the activity and outlives this view, so any strip left from an
     * earlier view is removed first. Visibility is restored as VISIBLE or GONE from the saved
     * flag.
     */
    private void initCategoryFilterView(Bundle savedInstanceState) {
        final FrameLayout categoryFilterViewContainer = appBarLayoutCallback.getToolbarContainer();
        boolean wasCategoryFilterVisible = savedInstanceState != null && savedInstanceState.getBoolean(KEY_CATEGORY_VISIBLE);
        categoryFilterViewContainer.removeAllViews();
        initCategoryLayoutManager(savedInstanceState);
        categoryRecyclerView = new RecyclerView(getContext());
        categoryRecyclerView.setLayoutManager(categoryLayoutManager);
        int margin = getResources().getDimensionPixelSize(R.dimen.category_pill_first_last_margin);
        categoryRecyclerView.addItemDecoration(new CategoryListDecoration(margin));

        final UniversalAdapter adapter = new UniversalAdapter(Collections.singletonList(new CategoryItemsHolderManager(siteId, categoryManager)));
        categoryRecyclerView.setAdapter(adapter);
        compositeSubscription.add(categoryManager.categoryListWithSelectionObservable(siteId)
                .map(new Func1<List<CategoryItem>, List<BaseAdapterItem>>() {
                    @Override
                    public List<BaseAdapterItem> call(List<CategoryItem> categoryItems) {
                        // Copies into a List<BaseAdapterItem> because Java generics are invariant:
                        // a List<CategoryItem> cannot be passed where a List<BaseAdapterItem> is
                        // needed.
                        return new ArrayList<BaseAdapterItem>(categoryItems);
                    }
                }).subscribe(adapter));

        compositeSubscription.add(categoryManager.categoriesVisibilityObservable(siteId)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean visible) {
                        // Invalidating the menu makes onPrepareOptionsMenu decide the filter
                        // icon's visibility again.
                        getActivity().supportInvalidateOptionsMenu();
                    }
                }));
        categoryFilterViewContainer.addView(categoryRecyclerView);
        categoryFilterViewContainer.setVisibility(wasCategoryFilterVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * A horizontal manager. Its scroll position is restored from saved state when one was written.
     */
    private void initCategoryLayoutManager(Bundle savedInstanceState) {
        categoryLayoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CATEGORY_LAYOUT_MANAGER_STATE)) {
            Parcelable categoryLayoutState = savedInstanceState.getParcelable(KEY_CATEGORY_LAYOUT_MANAGER_STATE);
            categoryLayoutManager.onRestoreInstanceState(categoryLayoutState);
        }
    }

    /**
     * The shared toolbar container survives this view, so it is emptied and its height set to 0.
     * The offset listener is removed, and the recycler is detached from its adapter and manager
     * before the reference is dropped.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        compositeSubscription.clear();
        FrameLayout categoryFilterViewContainer = appBarLayoutCallback.getToolbarContainer();
        categoryFilterViewContainer.removeAllViews();
        categoryFilterViewContainer.getLayoutParams().height = 0;
        appBarLayoutCallback.removeAppBarLayoutOffsetListener(appBarLayoutOnOffsetChangedListener);
        categoryRecyclerView.setAdapter(null);
        categoryRecyclerView.setLayoutManager(null);
        categoryRecyclerView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A hidden fragment saves only the ignore flag, so its strip and filter state are not
        // carried over.
        if (!isVisible()) {
            outState.putBoolean(KEY_IGNORE_SAVE_STATE, true);
        } else {
            if (categoryLayoutManager != null) {
                outState.putParcelable(KEY_CATEGORY_LAYOUT_MANAGER_STATE, categoryLayoutManager.onSaveInstanceState());
            }
            FrameLayout categoryFilterViewContainer = appBarLayoutCallback.getToolbarContainer();
            outState.putBoolean(KEY_CATEGORY_VISIBLE, isVisible() && categoryFilterViewContainer != null
                    && categoryFilterViewContainer.getVisibility() == View.VISIBLE);
            // The sort type is saved under the same key as the argument.
            outState.putBoolean(KEY_SHOW_CATEGORY_FILTER_ON_TAB_CHANGE, showCategoryFilterOnTabChange);
            if (mAdapter != null) {
                outState.putSerializable(KEY_SORT_TYPE, mAdapter.getSortType());
            }
        }
    }

    /**
     * VISIBLE means the filter is open, so the toggle hides it; INVISIBLE or GONE means closed, so
     * it shows it. Only the open event is tracked here; the close is tracked inside
     * hideFilterView.
     */
    private void toggleFilterView() {
        final FrameLayout categoryFilterViewContainer = appBarLayoutCallback.getToolbarContainer();
        boolean isCategoryFilterShown = categoryFilterViewContainer.getVisibility() == View.VISIBLE;
        if (isCategoryFilterShown) {
            hideFilterView(categoryFilterViewContainer);
        } else {
            showFilterView(categoryFilterViewContainer);
            DiscussionsTrackerUtil.filterDrawerOpened();
        }
    }

    /**
     * Grows the container from 0 to category_view_height. On Android, cancelling the hide
     * animation also delivers its onAnimationEnd, which sets INVISIBLE. VISIBLE is therefore set
     * after the cancel so that it is the final state.
     */
    private void showFilterView(final FrameLayout categoryFilterViewContainer) {
        showAnimation = getHeightAnimator(categoryFilterViewContainer, 0, getResources().getDimensionPixelSize(R.dimen.category_view_height));
        showAnimation.addListener(new BaseAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (hideAnimation != null) {
                    hideAnimation.cancel();
                }
                categoryFilterViewContainer.setVisibility(View.VISIBLE);
            }
        });
        showAnimation.start();
    }

    private void hideFilterView(final FrameLayout categoryFilterViewContainer) {
        // Starts from the container's current height, so a hide that interrupts a show shrinks the
        // strip from wherever it is.
        hideAnimation = getHeightAnimator(categoryFilterViewContainer, categoryFilterViewContainer.getHeight(), 0);
        hideAnimation.addListener(new BaseAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (showAnimation != null) {
                    showAnimation.cancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                categoryFilterViewContainer.setVisibility(View.INVISIBLE);
            }
        });
        hideAnimation.start();

        // toBlocking().first() waits on the calling thread for the count observable's first
        // emission, then reports that count.
        DiscussionsTrackerUtil.filterDrawerClosed(
                categoryManager.selectedCategoriesCountObservable(siteId).toBlocking().first());
    }

    /**
     * Builds an int animator that writes each animated value into the view's layout height and
     * requests a layout, for example stepping from 0 to the category view height.
     */
    private ValueAnimator getHeightAnimator(final View view, int startHeight, int endHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        return animator;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets up the FAB with the add icon. Subclasses choose its placement through
        // isFloatingActionButtonAboveBottomBar.
        appBarLayoutCallback.initializeFloatingActionButton(R.drawable.ic_add, isFloatingActionButtonAboveBottomBar());

        final IntentFilter refreshSortTypeIntentFilter = new IntentFilter(ACTION_REFRESH_SORT_TYPE);
        // Registered here and unregistered in onPause, so sort broadcasts reach this fragment only
        // while it is resumed.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshSortTypeReceiver, refreshSortTypeIntentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshSortTypeReceiver);
    }

    @Override
    public void onNewThreadClick(final FabAction fabAction) {
        // Opens the create-thread screen. A successful result comes back through onActivityResult
        // with REQUEST_NEW_THREAD.
        final Intent intent = DiscussionsReplyActivity.getCreateThreadIntent(getActivity(), siteId, discussionDomain,
                "post list", FabEntryPoint.DISCUSSIONS, fabAction);
        startActivityForResult(intent, REQUEST_NEW_THREAD);
    }

    /**
     * The adapter is seeded with the stored sort type.
     */
    @Override
    protected ThreadPagerAdapter getPagerAdapter() {
        return new ThreadPagerAdapter(getChildFragmentManager(),
                getResources(),
                discussionDomain,
                siteId,
                threadsSortTypeStorage.getSortType());
    }

    /**
     * Leaving for FOLLOWING hides an open filter, remembers to reopen it, and disables the button.
     * Selecting ALL reopens the filter if that was pending and enables the button. Any other tab
     * type throws.
     */
    @Override
    protected void onPagerTabSelected(int position) {
        super.onPagerTabSelected(position);

        final FrameLayout categoryFilterViewContainer = appBarLayoutCallback.getToolbarContainer();
        final ThreadPagerAdapter.ThreadListType tabType = mAdapter.getTabType(position);
        switch (tabType) {
            case FOLLOWING:
                if (categoryFilterViewContainer.getVisibility() == View.VISIBLE) {
                    showCategoryFilterOnTabChange = true;
                    hideFilterView(categoryFilterViewContainer);
                }
                categoryFilterMenuActionView.setEnabled(false);
                DiscussionsTrackerUtil.followingPostTapped();
                break;
            case ALL:
                if (showCategoryFilterOnTabChange) {
                    showCategoryFilterOnTabChange = false;
                    showFilterView(categoryFilterViewContainer);
                }
                categoryFilterMenuActionView.setEnabled(true);
                DiscussionsTrackerUtil.allPostTapped();
                break;
            default:
                throw new IllegalStateException("Unknown page type");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thread_tab;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.vp_thread_list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a write-success result code from the create-thread request refreshes the lists.
        if (requestCode == REQUEST_NEW_THREAD && resultCode == ReplyFragment.ACTION_WRITE_SUCCESS) {
            handleNewThreadAdded();
        }
    }

    /**
     * Switches to the ALL page and applies the sort type. A null sort type, a fragment not yet
     * added, or a missing adapter leaves everything unchanged.
     */
    private void setTab(@Nullable ThreadListRequest.SortType sortType, boolean animated) {
        if (sortType == null || !isAdded() || mAdapter == null) {
            return;
        }

        final int position = mAdapter.getFragmentPosition(ThreadPagerAdapter.ThreadListType.ALL);
        setCurrentPage(position, animated);
        setSortingType(sortType);
    }

    /**
     * Pushes the ids to CategoryManager as a set, so duplicates collapse. The filter is forced
     * open only when the fragment is added. A null list clears the field and leaves
     * CategoryManager's selection as it is.
     */
    private void setCategoryIds(@Nullable List<String> selectedCategoryIds, @NotNull String siteId) {
        if (selectedCategoryIds != null) {
            this.selectedCategoryIds = ImmutableList.copyOf(selectedCategoryIds);
            categoryManager.changeSelectedCategoryIdsObserver(siteId)
                    .onNext(new HashSet<>(selectedCategoryIds));
            if (isAdded()) {
                forceShowCategoryFilterView();
            }
        } else {
            this.selectedCategoryIds = null;
        }
    }

    /**
     * Expands the app bar and shows the strip at full height without animation. The flag then
     * stops the offset listener from hiding it until the app bar is fully expanded again.
     */
    private void forceShowCategoryFilterView() {
        appBarLayoutCallback.expandAppBarLayout();
        final FrameLayout categoryFilterViewContainer = appBarLayoutCallback.getToolbarContainer();
        categoryFilterViewContainer.setVisibility(View.VISIBLE);
        categoryFilterViewContainer.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.category_view_height);
        categoryFilterViewContainer.requestLayout();
        forceShowCategoryFilterView = true;
    }

    /**
     * After a thread is created, shows the ALL page sorted by creation date and enables the filter
     * button. It then resets and reloads the ALL list and also reloads the FOLLOWING list.
     */
    private void handleNewThreadAdded() {
        //set active page to ThreadListType.ALL
        int publicTabPosition = mAdapter.getFragmentPosition(ThreadPagerAdapter.ThreadListType.ALL);
        setCurrentPage(publicTabPosition);
        setSortingType(ThreadListRequest.SortType.CREATION_DATE);
        if (categoryFilterMenuActionView != null) {
            categoryFilterMenuActionView.setEnabled(true);
        }

        //refresh public thread fragment
        BaseThreadListFragment publicFragment = (BaseThreadListFragment) getFragment(publicTabPosition);
        publicFragment.onResetUi();
        publicFragment.reloadData();

        int followingTabPosition = mAdapter.getFragmentPosition(ThreadPagerAdapter.ThreadListType.FOLLOWING);
        ((BaseThreadListFragment) getFragment(followingTabPosition)).reloadData();
    }

    private void setSortingType(ThreadListRequest.SortType sortType) {
        mAdapter.refreshSortType(sortType);
        // Stores the adapter's resulting sort type rather than the argument, so storage matches
        // what the adapter holds.
        threadsSortTypeStorage.saveSortType(mAdapter.getSortType());
    }

    /**
     * Overridable. The value is passed to initializeFloatingActionButton in onResume.
     */
    protected boolean isFloatingActionButtonAboveBottomBar() {
        return false;
    }

    /**
     * The pager's on-screen rectangle in global coordinates.
     */
    @Override
    public Rect getPagerBounds() {
        final Rect bounds = new Rect();
        viewPager.getGlobalVisibleRect(bounds);
        return bounds;
    }

    /**
     * Returns the FAB and bottom bar rectangles. Here the activity is cast to
     * BottomBarLayoutCallback without a check, so a host used through this call must implement it.
     */
    @Override
    public List<Rect> getTopViewsBounds() {
        return ImmutableList.of(appBarLayoutCallback.getFloatingActionButtonGlobalVisibleRect(),
                ((BottomBarLayoutCallback) getActivity()).getBottomBarGlobalVisibleRect());
    }

    /**
     * A finished FAB action refreshes the lists the same way as a successful create-thread result.
     */
    @Override
    public void onFabActionCompleted() {
        handleNewThreadAdded();
    }

    @Override
    public boolean displayFloatingActionButton() {
        return true;
    }
}
