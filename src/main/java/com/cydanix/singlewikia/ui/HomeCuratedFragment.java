/*
 * Shows a wiki's home screen, switching a ViewAnimator between content, spinner and error. The
 * content is a stats bar, an auto-advancing hero carousel, a grid of curated tiles and an
 * invite-friends section. On resume it either rebinds lists restored from saved state or calls
 * loadData. loadData fetches fandom promos, curated content and wiki details in parallel on
 * background threads, then merges the results on the UI thread before showContent binds each
 * section. Carousel auto-scroll is an AutoScroller runnable posted on a Handler that lives from
 * onAttach to onDetach; a user page change or onPause stops it. A local config-refresh broadcast
 * rebinds the grid so the discussions tile follows the current config.
 */
package com.cydanix.singlewikia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import bolts.Continuation;
import bolts.Task;

import com.cydanix.api.model.CuratedContentItem;
import com.cydanix.api.model.CuratedContentType;
import com.cydanix.api.model.VideoInfo;
import com.cydanix.api.model.Wiki;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.api.model.fandom.FandomItem;
import com.cydanix.api.model.fandom.FandomResponse;
import com.cydanix.api.request.CuratedContentRequest;
import com.cydanix.api.request.FandomRequest;
import com.cydanix.api.request.WikiDetailsRequest;
import com.cydanix.api.response.CuratedContentResponse;
import com.cydanix.api.response.WikiResponse;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.commons.utils.IntentUtils;
import com.cydanix.commons.video.VideoHandler;
import com.cydanix.commons.view.circlepageindicator.CirclePageIndicator;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.library.Loadable;
import com.cydanix.library.OnLoadedCallback;
import com.cydanix.library.adapter.HeroCarouselAdapter;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.ui.invitefriends.InviteFriendsActivity;
import com.cydanix.library.ui.invitefriends.InviteFriendsHomeSection;
import com.cydanix.library.ui.invitefriends.InviteFriendsPresenter;
import com.cydanix.library.util.IntentActions;
import com.cydanix.library.util.Utils;
import com.cydanix.library.view.CuratedGridView;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.tracking.SingleWikiaAppInfoProvider;
import com.cydanix.singlewikia.util.FeaturedItemsFilter;
import com.cydanix.singlewikia.util.IntentHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Must be hosted as a child fragment whose parent implements OnLoadedCallback. It reports itself
 * loaded after every load attempt, including failed ones, and on each resume that reuses existing
 * data.
 */
public class HomeCuratedFragment extends Fragment implements ViewPager.OnPageChangeListener,
                                                             Loadable,
                                                             CuratedGridView.OnCuratedItemClickListener {

    public static final String TAG = "HomeCuratedFragment";

    /**
     * These three values are child indices passed to ViewAnimator.setDisplayedChild, so the
     * layout's children must stay in content, spinner, error order.
     */
    private static final int VIEW_CONTENT = 0;
    private static final int VIEW_SPINNER = VIEW_CONTENT + 1;
    private static final int VIEW_ERROR = VIEW_SPINNER + 1;
    /**
     * Delay of 5000 ms, used both for the first carousel advance and for each repost in
     * AutoScroller.run.
     */
    private static final int AUTOSCROLL_DELAY_MS = 5 * 1000;
    /**
     * Fandom promos are trimmed to 10. CAROUSEL_LIMIT is only passed to the featured filter, and
     * fandom items are inserted after filtering, so the carousel can hold more than 5 pages.
     */
    private static final int FANDOM_LIMIT = 10;
    private static final int CAROUSEL_LIMIT = 5;
    private static final String TRACKING_NAME = "CuratedContentFragment";
    /**
     * Used only by the invite-friends click debounce.
     */
    private static final int CLICK_INTERVAL = 1000; // ms

    /**
     * Bundle keys. Fandom items get no key because a successful load has already merged them into
     * the featured list that is saved.
     */
    private static final String KEY_HERO_ITEMS = "hero_items";
    private static final String KEY_CURATED_ITEMS = "curated_items";
    private static final String KEY_WIKI = "wiki";
    private static final String KEY_PAGER_POSITION = "pager_position";
    private CirclePageIndicator circlePageIndicator;
    private ViewPager viewPager;
    private ViewAnimator viewAnimator;
    private LayoutInflater inflater;
    private CuratedGridView gridView;
    private TextView moreContentButton;
    private LinearLayout statsBar;

    /**
     * The load tasks replace these lists wholesale. featuredItems is also mutated in place by
     * mergeFandomItems.
     */
    private List<CuratedContentItem> curatedItems = new ArrayList<>();
    private List<CuratedContentItem> featuredItems = new ArrayList<>();
    private List<FandomItem> fandomItems = new ArrayList<>();
    @Nullable
    private Wiki wiki;
    private OnLoadedCallback onLoadedCallback;
    /**
     * Page read by the hero click handler; kept current by onPageSelected and restored from saved
     * state.
     */
    private int currentCarouselPage = 0;
    /**
     * Created lazily by getAutoScroller and dropped in onPause. A canceled scroller never resumes,
     * because its cancel flag is never cleared.
     */
    private AutoScroller autoScroller;
    /**
     * Created in onAttach and cleared in onDetach; all auto-scroll posting and removal goes
     * through it.
     */
    private Handler handler;
    private WikiData wikiData;
    private boolean isLoaded = false;
    private long lastClickTime = 0;
    private InviteFriendsHomeSection inviteFriendsHomeSection;

    /**
     * Registered in onResume and unregistered in onPause. Passing true makes bindCuratedContent
     * rebind even when the grid already has tiles.
     */
    private BroadcastReceiver configUpdatedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            bindCuratedContent(true); // update discussions tile
        }
    };

    private final FeaturedItemsFilter featuredItemsFilter = new FeaturedItemsFilter();

    public static Fragment newInstance() {
        return new HomeCuratedFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        inflater = LayoutInflater.from(context);
        // The cast throws ClassCastException unless the parent fragment implements
        // OnLoadedCallback. With no parent fragment the value is null, which onFragmentLoaded
        // tolerates.
        onLoadedCallback = (OnLoadedCallback) getParentFragment();
        handler = new Handler();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        inflater = null;
        onLoadedCallback = null;
        // Pending AutoScroller posts are removed before the handler is released; AutoScroller.run
        // also checks handler for null.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring here lets onResume skip the network when lists and wiki come back non-empty.
        if (savedInstanceState != null) {
            featuredItems = (ArrayList<CuratedContentItem>) savedInstanceState.getSerializable(KEY_HERO_ITEMS);
            curatedItems = (ArrayList<CuratedContentItem>) savedInstanceState.getSerializable(KEY_CURATED_ITEMS);
            wiki = (Wiki) savedInstanceState.getSerializable(KEY_WIKI);
            currentCarouselPage = savedInstanceState.getInt(KEY_PAGER_POSITION, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_curated_content, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        viewAnimator = (ViewAnimator) view.findViewById(R.id.curated_view_animator);
        moreContentButton = (TextView) view.findViewById(R.id.view_all_button);
        moreContentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wikiData is read in onResume, so it is set before the user can tap this button.
                final Intent curatedContentGridIntent = IntentActions.getCuratedContentGridIntent(getActivity(), wikiData);
                startActivity(curatedContentGridIntent);
            }
        });
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        circlePageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        statsBar = (LinearLayout) view.findViewById(R.id.stats_bar);
        gridView = (CuratedGridView) view.findViewById(R.id.curated_recycler_view);
        gridView.setOnCuratedItemListener(this);

        // Tapping the no-network view retries the whole three-request load.
        view.findViewById(R.id.no_network).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        View.OnClickListener inviteFriendsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore clicks repeated within CLICK_INTERVAL
                if (System.currentTimeMillis() - lastClickTime > CLICK_INTERVAL) {
                    lastClickTime = System.currentTimeMillis();
                    final Intent inviteFriendsIntent = InviteFriendsActivity.getInviteFriendsIntent(
                            getContext(), InviteFriendsPresenter.SourceContext.HOME);
                    startActivity(inviteFriendsIntent);
                }

            }
        };

        inviteFriendsHomeSection = (InviteFriendsHomeSection) view.findViewById(R.id.invite_friends_home_section);
        inviteFriendsHomeSection.setOnClickListener(inviteFriendsClickListener);
    }

    @Override
    public void onDestroyView() {
        moreContentButton = null;
        statsBar = null;
        viewPager = null;
        circlePageIndicator = null;
        viewAnimator = null;
        gridView = null;
        inviteFriendsHomeSection = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume, before loadData, because the three request tasks read the
        // domain, id and language code from it.
        wikiData = new WikiPreferences(getActivity()).getWikiData();
        // && binds tighter than ||, so this reloads when both lists are empty or whenever wiki is
        // missing. Otherwise the kept data is shown with no request.
        if (curatedItems.isEmpty() && featuredItems.isEmpty() || wiki == null) {
            loadData();
        } else {
            showContent(false);
            // The parent is still notified on this path, so it does not wait for a load that never
            // runs.
            onFragmentLoaded(onLoadedCallback);
        }
        IntentFilter intentFilter = new IntentFilter("ACTION_CONFIG_REFRESHED");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(configUpdatedReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nulling the scroller after stopping it makes the next setUpHeroCarousel build a fresh,
        // uncanceled one.
        stopCarouselAutoScroll();
        autoScroller = null;
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(configUpdatedReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_HERO_ITEMS, (ArrayList) featuredItems);
        outState.putSerializable(KEY_CURATED_ITEMS, (ArrayList) curatedItems);
        outState.putSerializable(KEY_WIKI, wiki);
        // viewPager is null after onDestroyView. The position is then not saved, and onCreate
        // falls back to page 0.
        if (viewPager != null) {
            outState.putInt(KEY_PAGER_POSITION, viewPager.getCurrentItem());
        }
    }

    protected void loadData() {
        showView(VIEW_SPINNER);
        // The three tasks run concurrently. whenAll completes only after all have finished, and is
        // faulted if any of them faulted.
        Task.whenAll(Arrays.asList(getFandomTask(), getCuratedContentTask(), getWikiDetailsTask()))
            .continueWith(new Continuation<Void, Void>() {
                @Override
                public Void then(Task<Void> task) throws Exception {
                    // Rethrowing on a fault skips the merge and binding, leaving the spinner
                    // showing until the next continuation switches to the error view.
                    BoltsUtils.rethrowExceptionIfFaulted(task);
                    mergeFandomItems();
                    showContent(false);
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR)
            .continueWith(new Continuation<Void, Void>() {
                @Override
                public Void then(Task<Void> task) throws Exception {
                    // Catches a fault from any request and any exception thrown by
                    // mergeFandomItems or showContent in the previous step.
                    if (task != null && task.isFaulted()) {
                        showView(VIEW_ERROR);
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR)
            .continueWith(new Continuation<Void, Void>() {
                @Override
                public Void then(Task<Void> task) throws Exception {
                    // This runs after either outcome, so the parent is notified even when the
                    // error view is shown.
                    onFragmentLoaded(onLoadedCallback);
                    return null;
                }
            });
    }

    private Task<Void> getFandomTask() {
        // Unlike the other two tasks, this one does not rethrow the request's fault. The response
        // is read only when BoltsUtils.isFinished accepts the task.
        return Task.call(new FandomRequest().callable(), Task.BACKGROUND_EXECUTOR)
            .continueWith(new Continuation<FandomResponse, Void>() {
                @Override
                public Void then(Task<FandomResponse> task) throws Exception {
                    if (BoltsUtils.isFinished(task)) {
                        String appTag = new SingleWikiaAppInfoProvider(getContext()).getAppTag();
                        String languageCode = wikiData.getLangCode();
                        // Keeps only the promos matching this app's tag and the wiki's language.
                        fandomItems = task.getResult().getItemsForApp(appTag, languageCode);
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR)
            .continueWith(new Continuation<Void, Void>() {
                @Override
                public Void then(Task<Void> task) throws Exception {
                    // Example: 14 matching items become the first 10. subList returns a view
                    // backed by the list from getItemsForApp.
                    if (fandomItems.size() > FANDOM_LIMIT) {
                        fandomItems = fandomItems.subList(0, FANDOM_LIMIT);
                    }
                    return null;
                }
            });
    }

    private Task<Void> getCuratedContentTask() {
        String wikiDomain = wikiData.getDomain();
        return Task.call(new CuratedContentRequest(wikiDomain).callable(), Task.BACKGROUND_EXECUTOR)
            .continueWith(new Continuation<CuratedContentResponse, Void>() {
                @Override
                public Void then(Task<CuratedContentResponse> task) throws Exception {
                    // Rethrowing here makes a failed curated-content request fault whenAll and
                    // lead to the error view.
                    BoltsUtils.rethrowExceptionIfFaulted(task);
                    // When the response reports no success, the previous lists are left unchanged.
                    if (BoltsUtils.isFinished(task) && task.getResult().isSuccess()) {
                        CuratedContentResponse result = task.getResult();
                        curatedItems = result.getItems();
                        featuredItems = featuredItemsFilter.filterItems(result.getFeaturedItems(), CAROUSEL_LIMIT);
                    }
                    return null;
                }
            });
    }

    private Task<Void> getWikiDetailsTask() {
        int wikiId = wikiData.getId();
        return Task.call(new WikiDetailsRequest().id(wikiId).callable(), Task.BACKGROUND_EXECUTOR)
            .continueWith(new Continuation<WikiResponse, Void>() {
                @Override
                public Void then(Task<WikiResponse> task) throws Exception {
                    BoltsUtils.rethrowExceptionIfFaulted(task);
                    if (BoltsUtils.isFinished(task)) {
                        WikiResponse result = task.getResult();
                        // The return inside the loop stops at the first key, so only one wiki is
                        // taken. The throw below is reached only when the map is empty, and it
                        // faults the whole load.
                        for (Object key : result.getItems().keySet()) {
                            wiki = result.getItems().get(key);
                            return null;
                        }
                        throw new IllegalStateException("Response does not contain any wiki details");
                    }
                    return null;
                }
            });
    }

    /**
     * Inserts fandom item i at index i, so promos lead the carousel in their own order. Example:
     * fandom [F0, F1] and featured [A, B, C] give [F0, F1, A, B, C]. Both ids are 0, the title
     * doubles as the label, and the WEB type routes clicks to the web view.
     */
    private void mergeFandomItems() {
        for (int i = 0; i < fandomItems.size(); i++) {
            FandomItem item = fandomItems.get(i);
            featuredItems.add(i, new CuratedContentItem(
                0,
                0,
                item.getImage(),
                item.getTitle(),
                CuratedContentType.WEB.toString(),
                item.getTitle(),
                item.getUrl()
            ));
        }
    }

    /**
     * Dereferences wiki and the bound views directly, so it needs wiki set and the view created.
     * Stats, grid, carousel and indicator are bound before the content child is shown.
     */
    private void showContent(boolean updateDiscussionsTile) {
        bindWikiDetails(wiki);
        bindCuratedContent(updateDiscussionsTile);
        setUpHeroCarousel();
        setupPageIndicator();

        String avatarUrl = wiki.getImageUrl();
        inviteFriendsHomeSection.setPromoteImageUrl(avatarUrl);
        showView(VIEW_CONTENT);
    }

    private void bindCuratedContent(boolean updateDiscussionsTile) {
        // Returns when the view is gone, or when the grid already has tiles and no rebind is
        // forced. A plain resume keeps the existing tiles; the config broadcast and refreshContent
        // pass true to rebind.
        if (gridView == null || (gridView.getChildCount() > 0 && !updateDiscussionsTile)) {
            return;
        }
        ConfigHelper configHelper = new ConfigHelper(getActivity());
        boolean showDiscussions = configHelper.isDiscussionsModuleEnabled();
        // The boolean returned by the grid decides whether the view-all button is shown.
        boolean showMoreButton = gridView.addCuratedItems(curatedItems, showDiscussions, wikiData.getDomain());
        moreContentButton.setVisibility(showMoreButton ? View.VISIBLE : View.GONE);
    }

    private void bindWikiDetails(Wiki wiki) {
        // Clearing first keeps repeated showContent calls from stacking duplicate rows. Three rows
        // are added: pages, photos and videos.
        statsBar.removeAllViews();
        String articles = Utils.humanizeNumber(wiki.getArticlesNumber());
        String images = Utils.humanizeNumber(wiki.getImagesNumber());
        String videos = Utils.humanizeNumber(wiki.getVideosNumber());
        statsBar.addView(getStatsView(statsBar, R.string.pages, articles));
        statsBar.addView(getStatsView(statsBar, R.string.photos, images));
        statsBar.addView(getStatsView(statsBar, R.string.videos, videos));
    }

    private View getStatsView(ViewGroup parent, int header, String value) {
        // Uses the inflater saved in onAttach, which is null after onDetach.
        View stat = inflater.inflate(R.layout.item_generic_stat, parent, false);
        populateTextView(stat, R.id.tv_stat_header, getString(header));
        populateTextView(stat, R.id.tv_stat_value, value);
        return stat;
    }

    private void populateTextView(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    private void setUpHeroCarousel() {
        if (featuredItems.isEmpty()) {
            viewPager.setVisibility(View.GONE);
            return;
        }
        final HeroCarouselAdapter adapter = (HeroCarouselAdapter) viewPager.getAdapter();
        // An adapter is built only when none exists or it is empty. Later calls keep the existing
        // pages and just restart auto-scroll from the visible page.
        if (adapter == null || adapter.getCount() <= 0) {
            HeroCarouselAdapter newAdapter = new HeroCarouselAdapter(getActivity(), featuredItems, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads currentCarouselPage instead of the clicked view's position, relying on
                    // onPageSelected to keep it current.
                    CuratedContentItem curatedContentItem = featuredItems.get(currentCarouselPage);
                    onCuratedItemClick(curatedContentItem);
                    TrackerUtil.heroItemOpen(curatedContentItem.getType().toString(), currentCarouselPage);
                }
            });
            viewPager.setVisibility(View.VISIBLE);
            viewPager.setAdapter(newAdapter);
            // Jumps to the restored page, or 0, before auto-scroll starts counting from it.
            viewPager.setCurrentItem(currentCarouselPage);
            startCarouselAutoScroll(featuredItems.size(), viewPager.getCurrentItem());
        } else {
            startCarouselAutoScroll(featuredItems.size(), viewPager.getCurrentItem());
        }
    }

    private void setupPageIndicator() {
        // The indicator appears only for two or more pages.
        if (featuredItems.isEmpty() || featuredItems.size() == 1) {
            circlePageIndicator.setVisibility(View.GONE);
            return;
        }
        circlePageIndicator.setVisibility(View.VISIBLE);
        circlePageIndicator.setViewPager(viewPager);
        // The page listener is attached through the indicator, so onPageSelected is called only
        // when the indicator is set up, which needs at least two pages.
        circlePageIndicator.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // not implemented
    }

    @Override
    public void onPageSelected(int position) {
        // Called for user swipes and for AutoScroller's own setCurrentItem. The latter passes the
        // scroller's own mPage, so it does not cancel scrolling.
        this.currentCarouselPage = position;
        if (autoScroller != null) {
            this.autoScroller.cancelOnUserInteraction(currentCarouselPage);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // not implemented
    }

    @Override
    public void onCuratedItemClick(CuratedContentItem item) {
        // Any type not listed in a case below is opened as a category.
        switch (item.getType()) {
            case WEB:
                IntentUtils.startWebViewActivity(getActivity(), item.getUrl());
                break;
            case VIDEO:
                openVideo(item.getVideoInfo());
                break;
            case BLOG:
            // Blog posts open and are tracked the same way as articles.
            case ARTICLE:
                openArticle(item.getTitle(), item.getLabel());
                TrackerUtil.articleViewed(wikiData.getDomain(), item.getTitle(), TRACKING_NAME, TRACKING_NAME);
                break;
            case SECTION:
                openSection(item.getTitle(), item.getLabel());
                TrackerUtil.tagViewed(wikiData.getDomain(), item.getTitle());
                break;
            default:
                openCategory(item.getTitle(), item.getLabel());
                TrackerUtil.categoryViewed(wikiData.getDomain(), item.getTitle(), TRACKING_NAME);
                break;
        }
    }

    @Override
    public void onDiscussionsTileClicked() {
        DiscussionsTrackerUtil.homeTileTapped();

        ConfigHelper configHelper = new ConfigHelper(getContext());
        // Discussions may have been turned off after the grid was bound. The stale tile then
        // triggers a forced rebind instead of opening thread lists.
        if (!configHelper.isDiscussionsModuleEnabled()) {
            // config turned off Discussions during app session so the curated content has to be refreshed
            refreshContent();
            return;
        }

        // The forum domain and site id come from the payload matching the wiki's language code.
        WikiConfigurationResponse.ForumPayload forumPayload = configHelper
            .getDiscussionsModule()
            .getForumPayloadForLanguageCode(wikiData.getLangCode());

        Intent intent = IntentHelper.getThreadListsIntent(
            getContext(),
            wikiData.getLangCode(),
            forumPayload.getDomain(),
            forumPayload.getSiteId());

        startActivity(intent);
    }

    private void refreshContent() {
        // With no wiki or no tiles there is nothing to rebind, so the click does nothing.
        if (wiki == null || curatedItems == null || curatedItems.isEmpty()) {
            return;
        }
        showContent(true);
    }

    protected void openSection(String section, String initialLabel) {
        startActivity(IntentActions.getSectionIntent(getActivity(), wikiData, section, initialLabel));
    }

    protected void openArticle(String title, String initialLabel) {
        startActivity(IntentActions.getArticleIntent(getActivity(), wikiData, title, initialLabel));
    }

    protected void openCategory(String category, String initialLabel) {
        startActivity(IntentActions.getCategoryIntent(getActivity(), wikiData, category, initialLabel));
    }

    private void openVideo(VideoInfo videoInfo) {
        SingleWikiaApplication application = SingleWikiaApplication.get(getActivity());
        // The GDPR opt-in flag is passed as the permission to play 18+ videos.
        boolean canPlay18PlusVideos = application.appComponent().gdprManager().isUserOptIn();
        VideoHandler.play(getActivity(), videoInfo.getVideoId(), videoInfo.getProvider(), canPlay18PlusVideos);
    }

    /**
     * Both grid accessors return 0 once the view is destroyed.
     */
    public int getGridHeight() {
        return gridView != null ? gridView.getHeight() : 0;
    }

    public int getGridStartY() {
        return gridView != null ? (int) gridView.getY() : 0;
    }

    @Override
    public void onFragmentLoaded(OnLoadedCallback callback) {
        // Set to true even after a failed load; it marks that an attempt finished, not that
        // content is shown.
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
     * Reuses the existing scroller across showContent calls, moving it to the current page. The
     * page count is fixed when the scroller is created.
     */
    private AutoScroller getAutoScroller(int count, int position) {
        if (autoScroller == null) {
            autoScroller = new AutoScroller(count, position);
        } else {
            autoScroller.updatePage(position);
        }
        return autoScroller;
    }

    private void startCarouselAutoScroll(int count, int position) {
        // The first advance happens 5000 ms after this call.
        handler.postDelayed(getAutoScroller(count, position), AUTOSCROLL_DELAY_MS);
    }

    private void stopCarouselAutoScroll() {
        if (autoScroller != null) {
            autoScroller.cancel();
        }
        // Removes every callback and message on the handler, not only the scroller's posts.
        handler.removeCallbacksAndMessages(null);
    }

    protected void showView(int view) {
        viewAnimator.setDisplayedChild(view);
    }

    /**
     * Advances the carousel one page per delay, wrapping to the first page, until it is canceled
     * or the handler is released.
     */
    private class AutoScroller implements Runnable {

        private final int mCount;
        /**
         * Once set, this flag stays true for the life of the instance.
         */
        private boolean mCanceled;
        private int mPage;

        public AutoScroller(int count, int page) {
            mCount = count;
            mPage = page;
        }

        public void cancel() {
            mCanceled = true;
        }

        @Override
        public void run() {
            if (!mCanceled && handler != null) {
                // Pre-increment then wrap. Example with mCount 4: page 2 becomes 3; page 3 becomes
                // 4, which is not below 4, so it becomes 0.
                mPage = ++mPage < mCount ? mPage : 0;
                viewPager.setCurrentItem(mPage);
                // Reposts itself, continuing until the scroller is canceled or the handler is
                // released.
                handler.postDelayed(this, AUTOSCROLL_DELAY_MS);
            }
        }

        public void cancelOnUserInteraction(int position) {
            // Only a page other than the one the scroller last set counts as user interaction and
            // stops scrolling.
            if (isNewPageSelectedByUser(position)) {
                stopCarouselAutoScroll();
            }
        }

        private boolean isNewPageSelectedByUser(int position) {
            return mPage != position;
        }

        /**
         * Syncs the scroller with the visible page so the next run advances from there.
         */
        public void updatePage(int position) {
            this.mPage = position;
        }
    }

}
