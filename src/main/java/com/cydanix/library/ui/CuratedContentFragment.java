/*
 * Shows a grid of curated items for one wiki, optionally narrowed to a section, and opens the
 * matching screen when an item is tapped. Items come from one of three places: the adapter (if it
 * still holds items), the saved instance state, or a network request run through an RxJava
 * subscription. A ViewAnimator switches between progress, error and content children as loading
 * moves on, and a tap on the error layout starts the load again. Cell width is derived from the
 * screen width and span count, which are both read lazily and cached in fields.
 */
package com.cydanix.library.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ViewAnimator;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.cydanix.api.model.CuratedContentItem;
import com.cydanix.api.request.CuratedContentRequest;
import com.cydanix.api.response.CuratedContentResponse;
import com.cydanix.commons.listeners.AppBarLayoutCallback;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.recycler.BaseRecyclerFragment;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.ui.listener.OnResetUiStateListener;
import com.cydanix.commons.utils.CoordinatorLayoutUtils;
import com.cydanix.commons.view.GridSpacingItemDecoration;
import com.cydanix.library.R;
import com.cydanix.library.adapter.CuratedContentAdapter;
import com.cydanix.library.manager.CuratedContentHolderManager;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.IntentActions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CuratedContentFragment extends BaseRecyclerFragment<CuratedContentAdapter>
        implements OnResetUiStateListener {

    private static final String TRACKING_NAME = "CuratedContentFragment";

    public static final String TAG = CuratedContentFragment.class.getSimpleName();

    /**
     * Child indices of the ViewAnimator passed to showView; VIEW_CONTENT is also given to
     * displayViewAnimatorChild as the content child.
     */
    private static final int VIEW_PROGRESS = 0;
    private static final int VIEW_ERROR = 1;
    private static final int VIEW_CONTENT = 3;
    private static final String KEY_CURATED_ITEMS = "curate_items";
    private static final String KEY_SECTION = "section";

    private ViewAnimator viewAnimator;
    /**
     * Replaced as a whole by each network response; it starts empty and is only handed to the
     * adapter when it has items.
     */
    protected List<CuratedContentItem> curatedItems = new ArrayList<>();
    private String section;
    /**
     * Kept so onDestroy can cancel a request still in flight; each loadData call overwrites it.
     */
    private Subscription subscription;
    /**
     * Zero means not read yet; getScreenWidth fills it on first use.
     */
    private int screenWidth;
    /**
     * Zero means not read yet; getSpanCount fills it on first use, and the layout manager, spacing
     * decoration and item width all share it.
     */
    private int spanCount;

    /**
     * Retrying from the error layout runs the full load, so the progress child is shown again
     * first.
     */
    protected View.OnClickListener mErrorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadData();
        }
    };

    /**
     * A null wikiData throws here when the fragment is created; section may be null.
     */
    public static CuratedContentFragment newInstance(final WikiData wikiData, final String section) {
        CuratedContentFragment fragment = new CuratedContentFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable("wikiData", Preconditions.checkNotNull(wikiData));
        arguments.putString(KEY_SECTION, section);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // A missing or null section becomes "", which loadData treats as no section filter.
        section = arguments.getString(KEY_SECTION, "");
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before the decoration is added, so viewAnimator is set and the first data path has
        // been chosen.
        onFragmentViewCreated(view, savedInstanceState);

        int padding = getResources().getDimensionPixelSize(R.dimen.article_grid_padding);
        // Uses the same span count as the GridLayoutManager, so the spacing lines up with the
        // columns.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(getSpanCount(), padding));
    }

    protected void onFragmentViewCreated(final View view, final Bundle savedInstanceState) {
        viewAnimator = (ViewAnimator) view.findViewById(R.id.animator_articles_grid);
        View networkErrorLayout = view.findViewById(R.id.no_network);
        networkErrorLayout.setOnClickListener(mErrorClickListener);

        // Adapter items survive while the view is rebuilt on the same fragment instance, so they
        // are shown without a request; otherwise a saved bundle is tried; otherwise the data is
        // fetched.
        if (!mAdapter.isEmpty()) {
            showView(VIEW_CONTENT);
        } else if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            loadData();
        }
    }

    @SuppressWarnings("unchecked")
    protected void restoreState(final Bundle savedInstanceState) {

        // Reads the wrapper list written by onSaveInstanceState; if it is null or empty, the code
        // falls back to a network load.
        List<ItemWrapper> curatedItems =
                (List<ItemWrapper>) savedInstanceState.getSerializable(KEY_CURATED_ITEMS);
        if (curatedItems == null || curatedItems.isEmpty()) {
            loadData();
        } else {
            mAdapter.addAllItems(curatedItems);
            showView(VIEW_CONTENT);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_articles_list_grid;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    @Override
    protected CuratedContentAdapter getAdapter() {
        // Every cell gets the same width; for example, a 1080 px screen with 3 spans gives 360 px
        // cells.
        int itemWidth = getCuratedContentItemWidth();
        List holderManagers =
                Collections.singletonList(new CuratedContentHolderManager(itemWidth));

        return new CuratedContentAdapter(getActivity(), holderManagers);
    }

    @Override
    protected void onItemClick(final View view, final int pos) {
        // The adapter holds wrappers, so the item is unwrapped and cast to a CuratedContentItem.
        CuratedContentItem curatedContentItem = (CuratedContentItem) mAdapter.getItem(pos).getItem();

        onCuratedContentItemSelection(curatedContentItem);

        TrackerUtil.wikiTopPickTapped(curatedContentItem.getType().toString(),
                "CategoriesListActivity");
    }

    protected void openSection(final String label, final String url) {
        Intent intent = IntentActions.getSectionIntent(getActivity(), getWikiData(), label, url);
        startActivity(intent);
    }

    protected void openArticle(final String title, final String url) {
        Intent intent = IntentActions.getArticleIntent(getActivity(), getWikiData(), title, url);
        startActivity(intent);
    }

    protected void openCategory(final String label, final String url) {
        Intent intent = IntentActions.getCategoryIntent(getActivity(), getWikiData(), label, url);
        startActivity(intent);
    }

    /**
     * Each item's label is passed as the url argument. SECTION opens a section, ARTICLE and BLOG
     * both open an article, and CATEGORY and any other type open a category. Only the three named
     * cases send a tracking event.
     */
    protected void onCuratedContentItemSelection(final CuratedContentItem curatedContentItem) {
        switch (curatedContentItem.getType()) {
            case SECTION:
                openSection(curatedContentItem.getTitle(), curatedContentItem.getLabel());
                TrackerUtil.tagViewed(getWikiData().getDomain(), curatedContentItem.getTitle());
                break;
            case ARTICLE:
            case BLOG:
                openArticle(curatedContentItem.getTitle(), curatedContentItem.getLabel());
                TrackerUtil.articleViewed(getWikiData().getDomain(), curatedContentItem.getTitle(),
                        TRACKING_NAME, TRACKING_NAME);
                break;
            case CATEGORY:
                openCategory(curatedContentItem.getTitle(), curatedContentItem.getLabel());
                TrackerUtil.categoryViewed(getWikiData().getDomain(), curatedContentItem.getTitle(),
                        TRACKING_NAME);
                break;
            default:
                openCategory(curatedContentItem.getTitle(), curatedContentItem.getLabel());
                break;
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getActivity(), getSpanCount());
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the adapter's wrappers, not curatedItems, so restoreState can hand them straight
        // back to addAllItems.
        outState.putSerializable(KEY_CURATED_ITEMS, mAdapter.getItems());
    }

    @Override
    public void onDestroy() {
        // Cancels a pending request so its callbacks do not switch views after the fragment is
        // gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    private int getCuratedContentItemWidth() {
        // Integer division drops the remainder; for example, 1000 px over 3 spans gives 333 px,
        // leaving 1 px unused.
        return getScreenWidth() / getSpanCount();
    }

    private int getScreenWidth() {
        // The display width in pixels is read once and reused.
        if (screenWidth == 0) {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        }

        return screenWidth;
    }

    private int getSpanCount() {
        if (spanCount == 0) {
            spanCount = getResources().getInteger(R.integer.category_span_count);
        }

        return spanCount;
    }

    protected void loadData() {
        // Shows the progress child before the request starts.
        showView(VIEW_PROGRESS);
        CuratedContentRequest request = new CuratedContentRequest(getWikiData().getDomain());
        // Empty and null sections both skip the filter, so the whole curated list is requested.
        if (!Strings.isNullOrEmpty(section)) {
            request.section(section);
        }

        // The network call runs on the io scheduler, and the results arrive on the main thread
        // because they touch views.
        subscription = request
                .callObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CuratedContentResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                        // Any failure shows the error child, whose tap handler calls loadData
                        // again.
                        showView(VIEW_ERROR);
                    }

                    @Override
                    public void onNext(final CuratedContentResponse curatedContentResponse) {
                        // Replaces the previous list with the response items before binding them.
                        curatedItems = curatedContentResponse.getItems();
                        bindCuratedContent();
                    }
                });
    }

    protected void bindCuratedContent() {
        if (!curatedItems.isEmpty()) {
            mAdapter.addCuratedItems(curatedItems);
            showView(VIEW_CONTENT);
        } else {
            // An empty response hides the whole animator rather than showing the error child or an
            // empty grid.
            viewAnimator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResetUi() {
        // Resetting the UI scrolls the grid back to its first item.
        mRecyclerView.smoothScrollToPosition(0);
    }

    private void showView(final int viewId) {
        // The host activity must implement AppBarLayoutCallback, or this cast throws a
        // ClassCastException.
        CoordinatorLayoutUtils.displayViewAnimatorChild(viewAnimator, (AppBarLayoutCallback) getActivity(), VIEW_CONTENT, viewId);
    }
}
