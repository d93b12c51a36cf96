/*
 * Shows the notification list as a SwipeRefreshLayout holding a RecyclerView, both built in code.
 * onCreate injects the presenter. onViewCreated builds an adapter from six view holder managers,
 * whose click and retry events go into the presenter's observers, and subscribes to four streams:
 * item lists feed the adapter, refresh gestures reload, scroll positions may load the next page,
 * and open events start an activity. All four subscriptions share one CompositeSubscription that
 * onDestroyView clears. Opening resolves a thread or post screen from the configured forum, or
 * else a deep link from the notification URI.
 */
package com.cydanix.singlewikia.notifications;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.jakewharton.rxbinding.support.v4.widget.RxSwipeRefreshLayout;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.api.model.notifications.Notification;
import com.cydanix.commons.recycler.adapter.Adapter;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.commons.rx.RxRecyclerView;
import com.cydanix.commons.rx.recycler.RecyclerViewPositionInfo;
import com.cydanix.discussions.utils.IntentUtils;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.di.home.NotificationsFragmentComponent;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.module.DiscussionsModule;
import com.cydanix.singlewikia.notifications.adapter.NotificationConnectionErrorViewHolderManager;
import com.cydanix.singlewikia.notifications.adapter.NotificationEmptyViewHolderManager;
import com.cydanix.singlewikia.notifications.adapter.NotificationLoadErrorViewHolderManager;
import com.cydanix.singlewikia.notifications.adapter.NotificationLoadMoreErrorViewHolderManager;
import com.cydanix.singlewikia.notifications.adapter.NotificationLoadMoreViewHolderManager;
import com.cydanix.singlewikia.notifications.adapter.NotificationViewHolderManager;
import com.cydanix.singlewikia.ui.DeepLinkLoadActivity;

import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.Nullable;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The user's on-site notifications of the wiki: pull to refresh, paging, mark all as read; a click opens the
 * discussion the notification is about.
 */
public class NotificationsFragment extends Fragment {

    public static final String TAG = "NotificationsFragment";
    /**
     * Item id added in onCreateOptionsMenu and matched in onOptionsItemSelected.
     */
    private static final int MENU_MARK_ALL_AS_READ = 1;
    private static final String MARK_ALL_AS_READ = "Mark all as read";

    /**
     * Set by injectMembers in onCreateComponent, which onCreate runs before any view method reads
     * it.
     */
    @Inject
    NotificationsPresenter presenter;

    /**
     * Holds the view's subscriptions. clear() unsubscribes them but leaves the composite usable,
     * so a recreated view can add new ones in onViewCreated.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();
    /**
     * A plain instance, not injected, used here to read thread and post ids.
     */
    private final NotificationsUrlHelper urlHelper = new NotificationsUrlHelper();

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before onCreateView and onViewCreated, which use the presenter.
        onCreateComponent();
        // Without this the framework does not call onCreateOptionsMenu, and the mark-all item
        // never appears.
        setHasOptionsMenu(true);
    }

    private void onCreateComponent() {
        // The application hands back the builder registered for this fragment class. Both casts
        // throw ClassCastException if that registration is of another component type.
        NotificationsFragmentComponent.Builder builder = (NotificationsFragmentComponent.Builder)
                SingleWikiaApplication.get(getContext()).getFragmentComponentBuilder(NotificationsFragment.class);
        NotificationsFragmentComponent component = (NotificationsFragmentComponent) builder
                .module(new NotificationsFragmentComponent.NotificationsFragmentModule(this))
                .build();
        component.injectMembers(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No layout resource is used. onViewCreated depends on the root being this
        // SwipeRefreshLayout and the RecyclerView being its last child.
        SwipeRefreshLayout refreshLayout = new SwipeRefreshLayout(inflater.getContext());
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return refreshLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view;
        // Takes the last child, which is the RecyclerView added in onCreateView, rather than a
        // fixed index.
        final RecyclerView recyclerView = (RecyclerView) refreshLayout.getChildAt(refreshLayout.getChildCount() - 1);
        // Each manager draws one kind of item the loader emits. Both full-load error rows retry
        // through retryLoadObserver, which reloads the first page. The load-more error row retries
        // through loadMoreRetryObserver, which asks for the same next page again.
        final Adapter adapter = new Adapter(ImmutableList.<ViewHolderManager>of(
                new NotificationViewHolderManager(presenter.notificationClickObserver()),
                new NotificationEmptyViewHolderManager(),
                new NotificationLoadErrorViewHolderManager(presenter.retryLoadObserver()),
                new NotificationConnectionErrorViewHolderManager(presenter.retryLoadObserver()),
                new NotificationLoadMoreViewHolderManager(),
                new NotificationLoadMoreErrorViewHolderManager(presenter.loadMoreRetryObserver())
        ));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        subscription.addAll(
                presenter.itemsObservable()
                        .doOnNext(new Action1<List<AdapterItem>>() {
                            @Override
                            public void call(List<AdapterItem> adapterItems) {
                                // Any new list ends the pull-to-refresh spinner. This includes the
                                // list the loader's BehaviorSubject replays at subscription and a
                                // list ending in the loading-more row.
                                if (refreshLayout.isRefreshing()) {
                                    refreshLayout.setRefreshing(false);
                                }
                            }
                        })
                        .subscribe(adapter),

                RxSwipeRefreshLayout.refreshes(refreshLayout)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                // A pull reloads the first page and also refreshes the unread
                                // counter.
                                presenter.reload();
                            }
                        }),

                RxRecyclerView.positionInfo(recyclerView)
                        .subscribe(new Action1<RecyclerViewPositionInfo>() {
                            @Override
                            public void call(RecyclerViewPositionInfo recyclerViewPositionInfo) {
                                // Every position change is passed on. The presenter decides
                                // whether it is near enough to the end, and the loader ignores
                                // calls while loading or when there is no next page.
                                presenter.loadNextPage(recyclerViewPositionInfo);
                            }
                        }),

                presenter.openNotificationObservable()
                        .subscribe(new Action1<Notification>() {
                            @Override
                            public void call(Notification notification) {
                                // Arrives after the presenter has already marked the clicked
                                // notification as read.
                                openNotification(notification);
                            }
                        }));
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so no later emission reaches the adapter or refresh layout of this
        // view.
        subscription.clear();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Added in code with a fixed title rather than inflated from a menu resource.
        menu.add(Menu.NONE, MENU_MARK_ALL_AS_READ, Menu.NONE, MARK_ALL_AS_READ);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_MARK_ALL_AS_READ) {
            // Returns true to consume the item; other items go to the superclass.
            presenter.markAllAsRead();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openNotification(Notification notification) {
        final Intent intent = getNotificationIntent(notification);
        // A notification with no resolvable target does nothing when clicked.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Nullable
    private Intent getNotificationIntent(Notification notification) {
        final Notification.ReferredContent referredContent = notification.getReferredContent();
        final String referredUri = referredContent != null ? referredContent.getUri() : null;
        String threadId = urlHelper.getThreadId(referredUri);
        if (threadId == null) {
            threadId = urlHelper.getThreadId(notification.getUri());
        }
        final String postId = urlHelper.getPostId(notification.getUri());

        final ConfigHelper configHelper = new ConfigHelper(getContext());
        final DiscussionsModule discussionsModule = configHelper.getDiscussionsModule();
        // The forum is picked by the wiki's language code, and getWikiData() is reached only when
        // a discussions module exists. A missing module or forum falls through to the deep link.
        final WikiConfigurationResponse.ForumPayload forum = discussionsModule != null
                ? discussionsModule.getForumPayloadForLanguageCode(configHelper.getWikiData().getLangCode()) : null;

        if (forum != null && threadId != null) {
            // Domain and site id come from the configured forum, not from the URI. The thread
            // screen also gets the referred title, which may be null.
            return postId != null
                    ? IntentUtils.getExactPostIntent(getContext(), forum.getDomain(), forum.getSiteId(), threadId, postId)
                    : IntentUtils.getIndividualThreadIntent(getContext(), forum.getDomain(), forum.getSiteId(), threadId,
                    referredContent != null ? referredContent.getTitle() : null);
        }
        if (!Strings.isNullOrEmpty(notification.getUri())) {
            return new Intent(getContext(), DeepLinkLoadActivity.class).setData(Uri.parse(notification.getUri()));
        }
        return null;
    }
}
