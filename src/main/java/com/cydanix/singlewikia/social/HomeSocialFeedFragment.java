/*
 * Shows the home social feed as a swipe-to-refresh RecyclerView and wires it to
 * HomeSocialFeedPresenter through Rx subscriptions. onCreate reads the social id and discussions
 * domain from the arguments and injects the presenter, scheduler provider, adapter and FAB
 * manager, reusing a component held in ComponentStateManager when one exists. onViewCreated
 * subscribes the adapter to the presenter's item stream and forwards refresh, scroll, rebind and
 * upvote events between the view and the presenter. onDestroyView and onDestroy clear those
 * subscriptions. Callbacks from PostStateChangedNotifier become rebind events on the presenter.
 */
package com.cydanix.singlewikia.social;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jakewharton.rxbinding.support.v4.widget.RxSwipeRefreshLayout;
import com.cydanix.api.adapter.AdapterItem;
import com.cydanix.commons.di.ComponentStateManager;
import com.cydanix.commons.di.scope.PresenterScope;
import com.cydanix.commons.fab.FabManager;
import com.cydanix.commons.fab.OnFabActionCompletedListener;
import com.cydanix.commons.listeners.HasFloatingActionButton;
import com.cydanix.commons.recycler.adapter.Adapter;
import com.cydanix.commons.rx.RxRecyclerView;
import com.cydanix.commons.rx.recycler.RecyclerViewPositionInfo;
import com.cydanix.commons.scheduler.SchedulerProvider;
import com.cydanix.discussions.helper.PostStateChangedEvents;
import com.cydanix.discussions.helper.PostStateChangedNotifier;
import com.cydanix.discussions.helper.UpVoteManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.social.ui.SocialFeedSpacingDecoration;

import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class HomeSocialFeedFragment extends Fragment implements OnFabActionCompletedListener,
        HasFloatingActionButton, PostStateChangedNotifier.OnPostStateChangedListener {

    /**
     * Argument keys written by newInstance and read back in onCreate; the two must stay in sync.
     */
    private static final String KEY_SOCIAL_ID = "social-feed-id";
    private static final String KEY_DOMAIN = "discussions-domain";
    /**
     * Injected fields are package-private rather than private so that
     * HomeSocialFeedFragment_MembersInjector can assign them directly.
     */
    @Inject
    @PresenterScope
    HomeSocialFeedPresenter presenter;
    @Inject
    SchedulerProvider schedulerProvider;
    @Inject
    @PresenterScope
    Adapter adapter;
    @Inject
    FabManager fabManager;
    /**
     * Kept so onDestroy can remove the cached component from the same manager it was stored in.
     */
    private ComponentStateManager componentStateManager;
    /**
     * Holds every subscription made in onViewCreated. It is cleared rather than unsubscribed so it
     * can accept new subscriptions when the view is recreated.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();
    private String socialId;

    public static HomeSocialFeedFragment newInstance(String socialId, String discussionsDomain) {
        HomeSocialFeedFragment socialFeedFragment = new HomeSocialFeedFragment();
        Bundle bundle = new Bundle(2);
        bundle.putString(KEY_SOCIAL_ID, socialId);
        bundle.putString(KEY_DOMAIN, discussionsDomain);
        socialFeedFragment.setArguments(bundle);

        return socialFeedFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the arguments that newInstance sets. Without them getArguments() returns null
        // and this line throws.
        socialId = getArguments().getString(KEY_SOCIAL_ID);
        String discussionsDomain = getArguments().getString(KEY_DOMAIN);
        onCreateComponent(socialId, discussionsDomain);

        // Paired with the unregister call in onDestroy, so the listener spans the fragment's whole
        // lifetime, not just the lifetime of its view.
        PostStateChangedNotifier.get().registerOnPostStateChangedListener(this, System
                .currentTimeMillis());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-checked on every resume, so a change of logged-in user made elsewhere reloads the
        // feed from the first page.
        presenter.checkUserId();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_social_feed, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.refresh_layout);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.post_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SocialFeedSpacingDecoration(getContext()));
        recyclerView.setAdapter(adapter);

        // All subscriptions go into one composite so onDestroyView can drop them together. Each
        // new view gets its own set.
        subscription.addAll(
                presenter.itemsObservable()
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.main())
                        .doOnNext(new Action1<List<AdapterItem>>() {
                            @Override
                            public void call(final List<AdapterItem> adapterItems) {
                                // Stops the pull-to-refresh spinner as soon as a new list arrives
                                // on the main thread, before the adapter receives it.
                                if (refreshLayout.isRefreshing()) {
                                    refreshLayout.setRefreshing(false);
                                }
                            }
                        })
                        .subscribe(adapter),

                RxSwipeRefreshLayout.refreshes(refreshLayout)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(final Void aVoid) {
                                // A swipe asks the presenter to reload. The spinner stays on until
                                // the next item list is emitted.
                                presenter.reload();
                            }
                        }),

                RxRecyclerView.positionInfo(recyclerView)
                        .subscribe(new Action1<RecyclerViewPositionInfo>() {
                            @Override
                            public void call(final RecyclerViewPositionInfo recyclerViewPositionInfo) {
                                // Every scroll position update is passed on. The presenter decides
                                // whether the list is close enough to its end to fetch another
                                // page.
                                presenter.loadNextPage(recyclerViewPositionInfo);
                            }
                        }),

                presenter.rebindItemObservable()
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(final Integer position) {
                                adapter.notifyItemChanged(position);
                            }
                        }),

                presenter.rebindAllItemsObservable()
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(final Void aVoid) {
                                adapter.notifyDataSetChanged();
                            }
                        }),

                presenter.upvoteObservable()
                        .subscribe(new Action1<UpVoteManager.UpVoteParameters>() {
                            @Override
                            public void call(final UpVoteManager.UpVoteParameters parameters) {
                                // UpVoteManager receives the activity and this fragment. Only when
                                // it returns true is the post id pushed into the presenter's
                                // postUpvoteLocalStateObserver.
                                boolean updatedUpvoteResult = UpVoteManager.get()
                                        .onUpVoteClicked(getActivity(),
                                                HomeSocialFeedFragment.this,
                                                parameters);
                                if (updatedUpvoteResult) {
                                    presenter.postUpvoteLocalStateObserver()
                                            .onNext(parameters.getPostId());
                                }
                            }
                        }));
    }

    private void onCreateComponent(final String socialId, final String discussionsDomain) {
        // Components are cached per fragment class, not per instance, so a recreated fragment
        // reuses the existing presenter and adapter. In that case the socialId and
        // discussionsDomain given here do not reach any module.
        componentStateManager = SingleWikiaApplication.get(getContext()).getComponentStateManager();

        if (componentStateManager.has(HomeSocialFeedFragment.class)) {
            componentStateManager.get(HomeSocialFeedFragment.class).injectMembers(this);
        } else {
            // With no cached component, build one whose module holds this fragment and the
            // argument values, inject it, then store it for later instances.
            HomeSocialFeedComponent
                    .Builder componentBuilder = (HomeSocialFeedComponent.Builder) SingleWikiaApplication.get(getContext())
                    .getFragmentComponentBuilder(HomeSocialFeedFragment.class);
            HomeSocialFeedComponent component = (HomeSocialFeedComponent) componentBuilder
                    .module(new HomeSocialFeedComponent.HomeSocialFeedModule(
                            this, socialId, discussionsDomain)).build();
            component.injectMembers(this);
            componentStateManager.add(HomeSocialFeedFragment.class, component);
        }
    }

    @Override
    public void onDestroyView() {
        // The view can be rebuilt while the fragment lives on, so view-bound subscriptions are
        // dropped here. onViewCreated adds fresh ones.
        subscription.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        subscription.clear();
        PostStateChangedNotifier.get().unregisterOnPostStateChangedListener(this);
        // The cached component is removed only when the activity is finishing. Otherwise it is
        // kept, so the next HomeSocialFeedFragment reuses it.
        if (getActivity().isFinishing()) {
            componentStateManager.remove(HomeSocialFeedFragment.class);
        }
        super.onDestroy();
    }

    @Override
    public void onPostNotExists(final String postId, final String threadId) {
        // do nothing
    }

    @Override
    public void onThreadNotExists(final String postId, final String threadId) {
        // do nothing
    }

    @Override
    public void onRebindOnePostItem(final String postId) {
        // The presenter looks up this post's position and emits it on rebindItemObservable only
        // when the position is greater than -1.
        presenter.postStateEventObserver()
                .onNext(new PostStateChangedEvents.RebindPostEvent(postId));
    }

    @Override
    public void onRebindAllPostItems() {
        // The presenter maps this event to rebindAllItemsObservable, which leads to
        // notifyDataSetChanged.
        presenter.postStateEventObserver()
                .onNext(new PostStateChangedEvents.RebindAllPostsEvent());
    }

    @Override
    public boolean displayFloatingActionButton() {
        return fabManager.isFabVisible(socialId);
    }

    @Override
    public void onFabActionCompleted() {
        // Guards against a call that arrives before injection has set the presenter; in that case
        // nothing reloads.
        if (presenter != null) {
            presenter.loadFirstPage();
        }
    }
}
