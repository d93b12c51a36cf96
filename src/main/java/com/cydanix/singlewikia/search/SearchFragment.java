/*
 * Wires the search screen's views to SearchPresenter through Rx streams. Typed text flows from the
 * activity's search field into the presenter. The presenter pushes back list items, article
 * openings, search-result queries and the search button's enabled state, which the fragment
 * renders or turns into activity starts. The presenter is injected in onCreate; stream
 * subscriptions are made in onViewCreated and onCreateOptionsMenu and dropped together in
 * onDestroyView. Returning from an activity started here restores the query and reopens the
 * keyboard.
 */
package com.cydanix.singlewikia.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.common.collect.ImmutableList;
import com.jakewharton.rxbinding.view.RxMenuItem;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.api.util.Preconditions;
import com.cydanix.commons.recycler.adapter.Adapter;
import com.cydanix.commons.utils.KeyboardUtils;
import com.cydanix.library.BaseApplication;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.ui.search.SearchResultActivity;
import com.cydanix.library.util.IntentActions;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.search.adapter.HistoryItemManager;
import com.cydanix.singlewikia.search.adapter.SearchItemDecoration;
import com.cydanix.singlewikia.search.adapter.SuggestionItemManager;
import com.cydanix.singlewikia.search.adapter.TopPageItemManager;
import com.cydanix.singlewikia.search.adapter.TopPagesHeaderItemManager;
import com.cydanix.singlewikia.search.di.NewSearchFragmentComponent;
import com.cydanix.singlewikia.search.tracking.ArticleIntentData;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class SearchFragment extends Fragment {

    private static final String KEY_TRACKING_NAME = "key-tracking-name";

    /**
     * Used for both article and search-result launches, so onActivityResult handles either return
     * the same way.
     */
    private static final int REQUEST_CODE = 111;

    @Inject
    SearchPresenter searchPresenter;
    /**
     * Holds every subscription made by this fragment, including the menu one, so a single clear
     * releases them all.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * This field belongs to the activity layout, not to this fragment's view.
     */
    private EditText searchField;

    private String trackingName;

    public static Fragment newInstance(@NotNull String trackingName) {
        Bundle bundle = new Bundle();
        // A null or empty name fails here, before the fragment exists.
        bundle.putString(KEY_TRACKING_NAME, Preconditions.checkNotEmpty(trackingName));

        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before anything that touches searchPresenter, because onViewCreated
        // and onCreateOptionsMenu both rely on it.
        onCreateComponent();
        setHasOptionsMenu(true);
        trackingName = getArguments().getString(KEY_TRACKING_NAME);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_search, container, false);
    }

    protected void onCreateComponent() {
        // The builder is looked up by this class and cast. The application must register a
        // NewSearchFragmentComponent builder for SearchFragment, or the cast fails.
        NewSearchFragmentComponent.Builder componentBuilder =
                (NewSearchFragmentComponent.Builder) BaseApplication.get(getContext())
                        .getFragmentComponentBuilder(SearchFragment.class);
        NewSearchFragmentComponent component = componentBuilder
                .module(new NewSearchFragmentComponent.NewSearchFragmentModule(this))
                .build();
        component.injectMembers(this);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Found through the activity because the field is part of the activity layout. The
        // activity's content must already be set, and SearchActivity does this before adding the
        // fragment.
        searchField = (EditText) getActivity().findViewById(R.id.search_field);

        RecyclerView searchList = (RecyclerView) view.findViewById(R.id.search_list);
        searchList.setLayoutManager(new LinearLayoutManager(getContext()));

        Adapter adapter = createAdapter();
        searchList.setAdapter(adapter);
        searchList.addItemDecoration(new SearchItemDecoration(getContext()));

        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action with non-blank text fires a search; null is just the
                // signal value. Returning true consumes every editor action, including ones that
                // do nothing here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && v.getText().toString().trim().length() > 0) {
                    searchPresenter.searchClickObserver().onNext(null);
                }
                return true;
            }
        });

        // Binds four streams: presenter items to the adapter, article openings, text changes to
        // the presenter, and search-result queries. textChanges emits the current text on
        // subscribe. After recreation that first value is skipped, so restored text is not sent
        // again as a fresh query.
        subscriptions.addAll(
                searchPresenter.adapterItemsObservable()
                        .doOnNext(new Action1<List<AdapterItem>>() {
                            @Override
                            public void call(final List<AdapterItem> adapterItems) {
                                // Each new item list scrolls back to the top so the first entry is
                                // visible.
                                searchList.scrollToPosition(0);
                            }
                        })
                        .subscribe(adapter),
                searchPresenter.openArticleObservable()
                        .subscribe(openArticle()),

                RxTextView.textChanges(searchField)
                        .skip((savedInstanceState != null) ? 1 : 0)
                        .map(RxFunctions.charSeqToString())
                        .map(RxFunctions.trim())
                        .subscribe(searchPresenter.searchTextObserver()),
                searchPresenter.searchResultObservable()
                        .subscribe(openSearchResult())
        );
    }

    private Action1<String> openSearchResult() {
        return new Action1<String>() {
            @Override
            public void call(final String query) {
                // The cast assumes the host is SearchActivity. The query then opens
                // SearchResultActivity for that activity's wiki.
                SearchActivity activity = (SearchActivity) getActivity();
                Intent intent = SearchResultActivity.createIntent(getContext(), query, activity.getWikiData());
                startActivityForResult(intent, REQUEST_CODE);
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search_button, menu);

        // The menu item may be missing. The filter below and distinctUntilChanged keep the
        // presenter's stream from touching a null item or setting the same enabled state twice in
        // a row.
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        subscriptions.add(searchPresenter.searchButtonEnableObservable()
                .filter(searchItemIsNotNull(searchItem))
                .distinctUntilChanged()
                .subscribe(RxMenuItem.enabled(searchItem)));
    }

    @NonNull
    private Func1<Boolean, Boolean> searchItemIsNotNull(final MenuItem searchItem) {
        return new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(final Boolean aBoolean) {
                return searchItem != null;
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // Sends the same null signal as the keyboard search action, but without a non-blank
            // check here. The button's enabled state comes from the presenter's stream instead.
            searchPresenter.searchClickObserver().onNext(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        // clear unsubscribes everything but keeps the composite usable, so onViewCreated can add
        // new subscriptions when the view is recreated.
        if (subscriptions.hasSubscriptions()) {
            subscriptions.clear();
        }
        super.onDestroyView();
    }

    private Adapter createAdapter() {
        // History, suggestion and top-page rows each report taps to the presenter's
        // articleItemClickObserver(); the header manager takes no observer.
        return new Adapter(ImmutableList.of(
                new HistoryItemManager(searchPresenter.articleItemClickObserver()),
                new TopPagesHeaderItemManager(),
                new SuggestionItemManager(searchPresenter.articleItemClickObserver()),
                new TopPageItemManager(searchPresenter.articleItemClickObserver())
        ));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for returns from both articles and search results, whatever the resultCode. Setting
        // the same text again makes textChanges emit it, which re-sends the query to the
        // presenter, and the cursor is moved to the end.
        if (requestCode == REQUEST_CODE) {
            String query = searchField.getText().toString();
            searchField.setText(query);
            searchField.setSelection(query.length());
            showKeyboard();
        }
    }

    private void showKeyboard() {
        // Shows the keyboard after a 100 ms delay on the main thread. The timer is kept in the
        // composite, so it is cancelled if the view is destroyed first.
        subscriptions.add(
                Observable.timer(100, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(final Long tick) {
                                KeyboardUtils.showKeyboard(getContext(), searchField);
                            }
                        })
        );
    }

    private Action1<ArticleIntentData> openArticle() {
        return new Action1<ArticleIntentData>() {
            @Override
            public void call(ArticleIntentData data) {
                // The article is started with the shared REQUEST_CODE, so coming back from it also
                // restores the query and keyboard.
                Intent intent = IntentActions.getArticleIntent(getContext(), data.getWikiData(), data.getTitle());
                startActivityForResult(intent, REQUEST_CODE);

                // Tracking runs after the start: one event per tap type, plus a general
                // article-viewed event labelled "search".
                trackSearchData(data);
                TrackerUtil.articleViewed(data.getWikiData().getDomain(), data.getTitle(), trackingName, "search");
            }
        };
    }

    private void trackSearchData(final ArticleIntentData data) {
        // Any type other than HISTORY, TOP_ARTICLES and SUGGESTIONS throws
        // IllegalArgumentException.
        switch (data.getType()) {
            case HISTORY:
                TrackerUtil.historySearchTapped(trackingName, data.getPosition(), data.getWikiData().getDomain(), data.getTitle());
                break;
            case TOP_ARTICLES:
                TrackerUtil.trendingSearchTapped(trackingName, data.getPosition(), data.getWikiData().getDomain(), data.getTitle());
                break;
            case SUGGESTIONS:
                TrackerUtil.suggestionSearchTapped(trackingName, data.getPosition(), data.getWikiData().getDomain(), data.getTitle());
                break;
            default:
                throw new IllegalArgumentException("Unsupported type");
        }
    }
}
