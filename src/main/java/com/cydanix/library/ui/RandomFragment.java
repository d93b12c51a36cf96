/*
 * Shows a tab that offers one randomly picked article behind a button and, below a header, lists
 * the random articles opened before. Loading runs as Bolts task chains. loadRandomArticles fetches
 * a batch and picks one on a background executor, then getSelectedArticleContinuation stores the
 * pick on the UI thread. loadRandomHistory fills historyItems the same way. The loading flags,
 * randomItems, historyItems and nextRandomArticle are shared by these continuations, the lifecycle
 * callbacks and the click handlers, and setViewVisibilities chooses the visible ViewAnimator child
 * from them. A button click opens the current pick, adds it to history and selects a new pick from
 * the same batch.
 */
package com.cydanix.library.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import bolts.Continuation;
import bolts.Task;

import com.cydanix.api.model.RandomItem;
import com.cydanix.commons.listeners.AppBarLayoutCallback;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.recycler.VerticalRecyclerFragment;
import com.cydanix.commons.ui.TabbedPagerFragment;
import com.cydanix.commons.ui.listener.OnResetUiStateListener;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.commons.utils.CoordinatorLayoutUtils;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.library.R;
import com.cydanix.library.adapter.RandomItemAdapter;
import com.cydanix.library.task.AddToRandomHistoryTask;
import com.cydanix.library.task.GetRandomArticlesTask;
import com.cydanix.library.task.GetRandomHistory;
import com.cydanix.library.task.SelectRandomArticleTask;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.IntentActions;
import com.cydanix.tracker.TrackableComponent;

import java.util.ArrayList;
import java.util.List;

public class RandomFragment extends VerticalRecyclerFragment<RandomItemAdapter>
    implements TabbedPagerFragment.FragmentInTabbedPagerCallback,
               OnResetUiStateListener {

    public static final String TAG = "RandomFragment";

    /**
     * The adapter shows a header at position 0, so history entries start at position 1 and
     * onItemClick passes position - 1 to getItem.
     */
    private static final int HEADER_POSITION = 0;

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_RANDOM_ITEMS = "random_items";
    private static final String KEY_HISTORY_ITEMS = "history_items";

    /**
     * Child indices passed to the ViewAnimator through showView, and compared with
     * getDisplayedChild in isDisplayingContentOrSpinner.
     */
    private static final int VIEW_CONTENT = 0;
    private static final int VIEW_EMPTY = 1;
    private static final int VIEW_PROGRESS = 2;
    private static final int VIEW_NO_CONNECTION = 3;
    private static final int VIEW_LOADING_ERROR = 4;

    private RandomItemAdapter adapter;
    /**
     * Set in onViewCreated. setViewVisibilities does nothing while it is false, so continuations
     * that finish before the views exist don't touch the adapter or the animator.
     */
    private boolean areViewsPopulated;

    // Object containing random articles for the selection.
    private List<RandomItem> randomItems;
    // Tells if the data is currently loading process.
    private boolean isLoadingRandomArticles;

    // Contains previously selected articles.
    private List<RandomItem> historyItems;
    // Tells if the data is currently loading process.
    private boolean isLoadingRandomHistory;

    // Next random article that could be opened by clicking on selected button.
    private RandomItem nextRandomArticle;

    private ViewAnimator viewAnimator;
    private View networkErrorView;

    // region Fragment LifeCycle

    public static RandomFragment newInstance(WikiData wikiData) {
        Bundle args = new Bundle();
        args.putSerializable("wikiData", wikiData);

        RandomFragment randomFragment = new RandomFragment();
        randomFragment.setArguments(args);
        return randomFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the lists saved in onSaveInstanceState. The casts assume they were stored as
        // ArrayList, which the casts there require.
        if (savedInstanceState != null) {
            //noinspection unchecked
            randomItems = (ArrayList<RandomItem>) savedInstanceState.getSerializable(KEY_RANDOM_ITEMS);
            //noinspection unchecked
            historyItems = (ArrayList<RandomItem>) savedInstanceState.getSerializable(KEY_HISTORY_ITEMS);
        }

        // A fresh batch is requested on every creation, even after a restore. When it succeeds it
        // replaces the restored randomItems.
        loadRandomArticles();
    }

    @Override
    public void onResume() {
        super.onResume();

        // If no history is loaded and none is loading, the history load runs and ends in
        // setViewVisibilities. Otherwise a non-empty batch only refreshes the views. Any other
        // case, such as history present but no batch, fetches a new batch.
        if (historyItems == null && !isLoadingRandomHistory) {
            loadRandomHistory();
        } else if (randomItems != null && !randomItems.isEmpty()){
            setViewVisibilities();
        } else {
            loadRandomArticles();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable needs a Serializable, hence the ArrayList casts. Null lists are stored
        // as null and come back as null in onCreate.
        outState.putSerializable(KEY_RANDOM_ITEMS, (ArrayList<RandomItem>) randomItems);
        outState.putSerializable(KEY_HISTORY_ITEMS, (ArrayList<RandomItem>) historyItems);
    }

    private void setViewVisibilities() {
        if (!areViewsPopulated) {
            return;
        }
        // History goes into the adapter before the view is chosen, so adapter.isEmpty below
        // reflects it.
        if (historyItems != null) {
            adapter.update(historyItems);
        }

        // Checks run in order: offline wins over loading, and loading wins over a missing batch.
        // For example, when online, not loading and with 10 random items, the choice is VIEW_EMPTY
        // if the adapter reports empty, otherwise VIEW_CONTENT.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            showView(VIEW_NO_CONNECTION);
        } else if (isLoadingRandomArticles) {
            showView(VIEW_PROGRESS);
        } else if (randomItems == null || randomItems.isEmpty()) {
            showView(VIEW_LOADING_ERROR);
        } else {
            if (adapter.isEmpty()) {
                showView(VIEW_EMPTY);
            } else {
                showView(VIEW_CONTENT);
            }
        }
    }

    // endregion

    // region Views Setup

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_random;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.rv_random;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewAnimator = (ViewAnimator) view.findViewById(R.id.random_view_animator);
        networkErrorView = view.findViewById(R.id.no_network);

        View retryBtn = view.findViewById(R.id.retry_btn);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown at once, because loadRandomArticles only sets a flag and
                // changes the view when its chain finishes.
                showView(VIEW_PROGRESS);
                loadRandomArticles();
            }
        });

        areViewsPopulated = true;

        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the no-network view does nothing until connectivity is back.
                if (NetworkUtils.isNetworkConnected(getContext())) {
                    showView(VIEW_PROGRESS);
                    loadRandomArticles();
                }
            }
        });

        view.findViewById(R.id.spacer).setVisibility(View.INVISIBLE);
        // The layout's own button gets the same handler as the button the adapter creates.
        view.findViewById(R.id.button_text)
                     .setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             onRandomArticleButtonClick();
                         }
                     });
    }

    @Override
    public void onDestroyView() {
        // Drops the view references along with the view hierarchy. The adapter and data lists are
        // kept for the next onCreateView.
        viewAnimator = null;
        networkErrorView = null;
        super.onDestroyView();
    }

    // endregion

    // region Buttons functionality

    @Override
    protected RandomItemAdapter getAdapter() {
        // Created once and reused across view recreations. Its button listener goes to the same
        // click handler as button_text.
        if (adapter == null) {
            adapter = new RandomItemAdapter(getContext(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRandomArticleButtonClick();
                }
            });
        }

        return adapter;
    }

    /**
     * Should be called to open and add to history currently selected article.
     */
    private void onRandomArticleButtonClick() {
        // Clicks are ignored while a batch or a pick is loading, because nextRandomArticle may
        // then be null or about to change. The steps run in order: open, record in history, clear
        // the pick, then pick again from the current batch.
        if (isLoadingRandomArticles) return;
        openArticleFromButton(nextRandomArticle);
        addToHistory(nextRandomArticle);
        // Cleared so the same article can't be reopened before the new pick arrives. If that pick
        // fails, it stays null.
        nextRandomArticle = null;
        selectRandomArticle(randomItems);
    }

    private void selectRandomArticle(List<RandomItem> randomItems) {
        // Set before the task starts so further clicks are ignored until the continuation clears
        // the flag.
        isLoadingRandomArticles = true;
        Task.call(new SelectRandomArticleTask(getContext(), randomItems), Task.BACKGROUND_EXECUTOR)
            .continueWith(getSelectedArticleContinuation(), Task.UI_THREAD_EXECUTOR);
    }

    @NonNull
    private Continuation<RandomItem, Void> getSelectedArticleContinuation() {
        return new Continuation<RandomItem, Void>() {
            @Override
            public Void then(Task<RandomItem> task) throws Exception {
                BoltsUtils.checkFragment(RandomFragment.this);

                // The flag is cleared on success and failure alike. On failure, nextRandomArticle
                // keeps its old value and the view depends on connectivity at that moment.
                isLoadingRandomArticles = false;
                if (BoltsUtils.isFinished(task)) {
                    nextRandomArticle = task.getResult();
                    setViewVisibilities();
                } else {
                    if (!NetworkUtils.isNetworkConnected(getContext())) {
                        showView(VIEW_NO_CONNECTION);
                    } else {
                        showView(VIEW_LOADING_ERROR);
                    }
                }
                return null;
            }
        };
    }

    private void openArticleFromButton(RandomItem selectedRandomArticle) {
        // Only button-opened articles report randomChanged. History opens go straight to
        // openArticle.
        TrackerUtil.randomChanged();
        openArticle(selectedRandomArticle, "Random");
    }

    private void openArticleFromList(RandomItem selectedRandomArticle) {
        openArticle(selectedRandomArticle, "RandomHistory");
    }

    private void openArticle(RandomItem selectedRandomArticle, String triggeredFrom) {
        // The cast requires the context to implement TrackableComponent. Its tracking name and the
        // trigger label go to the viewed event before the article activity starts.
        String openedFrom = ((TrackableComponent) getContext()).getTrackingName();
        String articleName = selectedRandomArticle.getTitle();

        TrackerUtil.articleViewed(getWikiData().getDomain(), articleName, openedFrom, triggeredFrom);
        startActivity(IntentActions.getArticleIntent(getContext(), getWikiData(), articleName));
    }
    // endregion

    // region Loading of articles and methods to choose random one

    /**
     * Used to load randomItems and choose the next random article from them.
     */
    private void loadRandomArticles() {
        // Set before the chain starts, so setViewVisibilities shows the spinner and button clicks
        // are ignored until the final continuation clears it.
        isLoadingRandomArticles = true;

        final GetRandomArticlesTask getRandomArticlesTask =
            new GetRandomArticlesTask(getContext(),
                                  getWikiData().getDomain(),
                                  getWikiData().getArticleNamespaces());

        Task.call(getRandomArticlesTask, Task.BACKGROUND_EXECUTOR)
            // Choose random article for the preview.
            .continueWithTask(new Continuation<List<RandomItem>, Task<RandomItem>>() {
                @Override
                public Task<RandomItem> then(Task<List<RandomItem>> task) throws Exception {
                    // randomItems is assigned here on the background executor, and the pick is
                    // then made from the new batch. If the fetch fails, no pick is made and
                    // randomItems keeps its previous value.
                    if (BoltsUtils.isFinished(task)) {
                        randomItems = task.getResult();
                        return Task.call(new SelectRandomArticleTask(getContext(), randomItems));
                    }

                    return null;
                }
            }, Task.BACKGROUND_EXECUTOR)

            // Choose next random article for preview and set all the views visibilities.
            .continueWith(getSelectedArticleContinuation(), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Loads the history of previously opened articles.
     */
    private void loadRandomHistory() {
        // The spinner shows at once. isLoadingRandomHistory stops onResume from starting a second
        // history load meanwhile.
        showView(VIEW_PROGRESS);
        isLoadingRandomHistory = true;
        Task.call(new GetRandomHistory(getContext()), Task.BACKGROUND_EXECUTOR)
            .continueWith(new Continuation<List<RandomItem>, Void>() {
                @Override
                public Void then(Task<List<RandomItem>> task) throws Exception {
                    BoltsUtils.checkFragment(RandomFragment.this);
                    if (BoltsUtils.isFinished(task)) {
                        historyItems = task.getResult();
                    } else {
                        // A failed load falls back to an empty list, so onResume won't retry it
                        // and the views still get chosen.
                        historyItems = new ArrayList<>();
                    }
                    isLoadingRandomHistory = false;
                    setViewVisibilities();
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
    }

    private void addToHistory(RandomItem selectedRandomArticle) {
        Task.call(new AddToRandomHistoryTask(getContext(), selectedRandomArticle),
                  Task.BACKGROUND_EXECUTOR)
            .continueWith(new Continuation<Void, Void>() {
                @Override
                public Void then(Task<Void> task) throws Exception {
                    if (task.isFaulted()) {
                        Log.e(TAG, "Error adding new article to history: ", task.getError());
                    }
                    // Cleared whether or not the insert failed. The adapter keeps the old list
                    // until the next onResume reloads history, with the new entry, from the task.
                    historyItems = null;
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
    }

    // endregion

    // region ItemClickListener
    @Override
    public void onItemClick(View view, int position) {
        // Ignore click on header.
        if (position > HEADER_POSITION) {
            // Position 0 is the header. For example, a tap at position 3 opens getItem(2).
            openArticleFromList(getAdapter().getItem(position - 1));
        }
    }
    // endregion

    // region ViewAnimator functionality

    private void showView(int index) {
        // Passes whether the index counts as content or spinner, and the fragment's user-visible
        // hint, along with the host activity as AppBarLayoutCallback.
        CoordinatorLayoutUtils.displayViewAnimatorChild(viewAnimator,
                                                        (AppBarLayoutCallback) getActivity(),
                                                        index,
                                                        isContentOrSpinner(index),
                                                        getUserVisibleHint());
    }

    @Override
    public boolean isDisplayingContentOrSpinner() {
        return isContentOrSpinner(viewAnimator.getDisplayedChild());
    }

    @Override
    public void onResetUi() {
        // Scrolls back to the top only when the recycler has items.
        if (mAdapter.getItemCount() > 0) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    private boolean isContentOrSpinner(int index) {
        // Content, spinner and empty count as true. The no-connection and loading-error screens
        // count as false.
        switch (index) {
            case VIEW_CONTENT:
            case VIEW_PROGRESS:
            case VIEW_EMPTY: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    // endregion
}
