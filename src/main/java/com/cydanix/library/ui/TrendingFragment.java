/*
 * Shows a horizontal section of top articles for one wiki and tells its parent fragment when that
 * section has finished. On first display it runs a background request while a ViewAnimator
 * switches between its loading, no-network and list children. The result fills both the adapter
 * and the articles list, and click handling reads that list by position. The list is saved across
 * recreation, so a restored fragment skips the request. Success, failure and restore all end in
 * onFragmentLoaded, which sets isLoaded and notifies the parent.
 */
package com.cydanix.library.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.cydanix.api.BaseSubscriber;
import com.cydanix.api.model.Article;
import com.cydanix.api.request.ArticleListTopRequest;
import com.cydanix.api.response.ArticleListResponse;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.recycler.HorizontalRecyclerFragment;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.library.Loadable;
import com.cydanix.library.OnLoadedCallback;
import com.cydanix.library.R;
import com.cydanix.library.adapter.TrendingAdapter;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.IntentActions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TrendingFragment extends HorizontalRecyclerFragment<TrendingAdapter> implements Loadable {

    public static final String TAG = TrendingFragment.class.getSimpleName();

    private static final String KEY_ARTICLES = "articles";

    /**
     * Child indices of the section ViewAnimator, passed to showView; they must match the order of
     * the children in fragment_home_section.
     */
    private static final int VA_LOADING = 0;
    private static final int VA_NO_NETWORK = 1;
    private static final int VA_LIST = 2;

    private ViewAnimator animator;
    /**
     * Starts empty rather than null, so onActivityCreated can call isEmpty before any load or
     * restore has happened.
     */
    private List<Article> articles = new ArrayList<>();
    /**
     * Kept so onDestroyView can cancel a request still in flight.
     */
    private Subscription subscription;
    /**
     * Set once the first load attempt ends, whatever its outcome, and never cleared.
     */
    private boolean isLoaded = false;
    /**
     * Cast from the parent fragment in onAttach, which throws ClassCastException if the parent
     * does not implement OnLoadedCallback; it is null without a parent fragment, and
     * onFragmentLoaded allows for that.
     */
    private OnLoadedCallback onLoadedCallback;

    public static Fragment newInstance(WikiData wikiData) {
        TrendingFragment fragment = new TrendingFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("wikiData", wikiData);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        animator = (ViewAnimator) view.findViewById(R.id.section_animator);
        TextView sectionTitleTextView = (TextView) view.findViewById(R.id.section_title);
        sectionTitleTextView.setText(getString(R.string.trending));
        View noNetwork = view.findViewById(R.id.no_network);
        noNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        // A list is only stored when it was non-empty, so a missing key leaves the empty default
        // and onActivityCreated then loads from the network.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ARTICLES)) {
            articles = (ArrayList) savedInstanceState.getSerializable(KEY_ARTICLES);
        }

    }

    @Override
    public void onDestroyView() {
        // Unsubscribing first stops onNext and onError from running after the next step has nulled
        // the animator they use.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        animator = null;
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onLoadedCallback = (OnLoadedCallback) getParentFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onLoadedCallback = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so a list restored there is shown at once without a request.
        if (articles.isEmpty()) {
            loadData();
        } else {
            showContent();
            onFragmentLoaded(onLoadedCallback);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_section;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    @Override
    protected TrendingAdapter getAdapter() {
        return new TrendingAdapter(getActivity());
    }

    @Override
    protected void onItemClick(View view, int position) {
        Article item = articles.get(position);
        // The adapter's view type decides the target: the MORE item opens the hot-articles grid,
        // and any other item opens the category named by that article's title.
        if (mAdapter.getItemViewType(position) == TrendingAdapter.VIEW_TYPE_MORE) {
            TrackerUtil.wikiTrendingMore(getWikiData().getDomain());
            startActivity(IntentActions.getHotArticlesGridIntent(getActivity(), getWikiData()));
        } else {
            TrackerUtil.wikiTrendingTapped(position, getWikiData().getDomain());
            TrackerUtil.categoryViewed(getWikiData().getDomain(), item.getTitle(), "WikiTrending");
            startActivity(IntentActions.getCategoryIntent(getActivity(), getWikiData(), item.getTitle()));
        }
    }

    private void loadData() {
        showView(VA_LOADING);

        // Dimension resources are in pixels as floats; the int cast drops the fraction, so 120.6
        // becomes 120.
        final int width = (int) getResources().getDimension(R.dimen.item_image_width);
        final int height = (int) getResources().getDimension(R.dimen.item_image_height);

        // When the namespaces fail the filter, nothing is emitted and single() signals
        // NoSuchElementException, so the flow ends in onError and handleError, not in a request.
        subscription = Observable.just(getWikiData().getCategoryNamespaces())
                .filter(hasCorrectNamespaces())
                .single()
                .flatMap(new Func1<Collection<Integer>, Observable<ArticleListResponse>>() {
                    @Override
                    public Observable<ArticleListResponse> call(Collection<Integer> namespaces) {
                        // Asks for at most 11 top articles of the wiki's category namespaces, with
                        // images at the item size.
                        return new ArticleListTopRequest(getWikiData().getDomain())
                                .abstractEmpty()
                                .limit(11)
                                .expand()
                                .namespaces(namespaces)
                                .imageSize(width, height)
                                .callObservable();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ArticleListResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        handleError();
                    }

                    @Override
                    public void onNext(ArticleListResponse articleListResponse) {
                        articles = articleListResponse.getItems();
                        // An empty result hides the whole section but still fills the adapter and
                        // counts as loaded.
                        animator.setVisibility(articles.isEmpty() ? View.GONE : View.VISIBLE);
                        showContent();
                        onFragmentLoaded(onLoadedCallback);
                    }
                });
    }

    private Func1<Collection<Integer>, Boolean> hasCorrectNamespaces() {
        return new Func1<Collection<Integer>, Boolean>() {
            @Override
            public Boolean call(Collection<Integer> namespaces) {
                // Accepts only a non-null, non-empty collection with no null entries, such as
                // [14]; null, [] or [14, null] all fail.
                return namespaces != null && !namespaces.isEmpty() && !namespaces.contains(null);
            }
        };
    }

    private void handleError() {
        // With no connection the no-network child is shown, and tapping it reruns loadData; with a
        // connection the section is hidden. Both cases report the fragment as loaded so the parent
        // is not left waiting.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            showView(VA_NO_NETWORK);
        } else {
            animator.setVisibility(View.GONE);
        }
        onFragmentLoaded(onLoadedCallback);
    }

    private void showContent() {
        // The adapter gets the list before the list child is displayed, so it never appears with
        // stale items.
        mAdapter.replaceItems(articles);
        showView(VA_LIST);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty list is not stored, so after recreation the request runs again.
        if (articles != null && !articles.isEmpty()) {
            outState.putSerializable(KEY_ARTICLES, (ArrayList) articles);
        }
    }

    @Override
    public void onFragmentLoaded(OnLoadedCallback callback) {
        isLoaded = true;
        if (callback != null) {
            callback.onLoaded(this);
        }
    }

    @Override
    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * Only valid between onViewCreated and onDestroyView, while animator is non-null.
     */
    protected void showView(int viewIndex) {
        animator.setDisplayedChild(viewIndex);
    }

}
