/*
 * Shows the signed-in user's followed discussion threads as a paged list, fetching pages of 20
 * through a background callable and reloading when follow state changes. The page counter
 * nextPageNumber is shared state: the callable reads it to choose the page and advances it on
 * success, clearLoadMoreData resets it to zero, and it survives recreation through the
 * saved-instance bundle. lastBatchItemsCount, taken from each successful response, decides whether
 * another page is requested. The follow listener is registered only between onResume and onPause,
 * and onResume first catches up on any change made while it was unregistered.
 */
package com.cydanix.discussions.ui.threadlist;

import android.os.Bundle;
import android.view.View;

import com.google.common.base.Objects;
import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.request.discussion.FollowedThreadsListRequest;
import com.cydanix.api.response.discussion.ThreadListResponse;
import com.cydanix.api.util.Preconditions;
import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.discussions.adapter.BaseThreadListAdapter;
import com.cydanix.discussions.adapter.FollowingListAdapter;
import com.cydanix.discussions.adapter.ThreadPagerAdapter;
import com.cydanix.discussions.following.FollowManager;
import com.cydanix.discussions.following.FollowStateChangedListener;
import com.cydanix.discussions.helper.ModerationStateManager;
import com.cydanix.discussions.java.cache.Cache;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.login.WikiaAccountManager;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class FollowingThreadListFragment extends BaseThreadListFragment<FollowingThreadResponse> implements FollowStateChangedListener,
    ModerationStateProvider {
  private static final String KEY_NEXT_PAGE_NUMBER = "next_page_number";
  /**
   * Size of the most recent successful page; hasMoreData compares it with the page size of 20 used
   * in the request.
   */
  protected int lastBatchItemsCount;

  @Inject
  Cache<Thread> threadCache;
  /**
   * Zero-based index of the next page to request; zero marks the first call.
   */
  protected int nextPageNumber;

  /**
   * Both values pass through Preconditions.checkNotEmpty before being stored in the arguments
   * bundle under the keys siteId and discussionDomain.
   */
  public static FollowingThreadListFragment newInstance(@Nonnull String discussionDomain, @Nonnull String siteId) {
    FollowingThreadListFragment fragment = new FollowingThreadListFragment();

    Bundle args = new Bundle();
    args.putString("siteId", Preconditions.checkNotEmpty(siteId));
    args.putString("discussionDomain", Preconditions.checkNotEmpty(discussionDomain));
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Restoring the counter keeps a recreated fragment from requesting already-loaded pages again.
    if (savedInstanceState != null) {
      nextPageNumber = savedInstanceState.getInt(KEY_NEXT_PAGE_NUMBER);
    }
  }

  @Override
  protected BaseThreadListAdapter getAdapter() {
    final boolean isLogged = wikiaAccountManager.isLoggedIn();
    // Login state is read once, when the adapter is built.
    return new FollowingListAdapter(getActivity(), this, this, onNewThreadClickListener, discussionDomain, isLogged, categoryManager, this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // An adapter that still holds items skips the network load.
    if (mAdapter.isEmpty()) {
      loadItems();
    } else {
      showContent();
    }
  }

  @Override
  protected void onCreateComponent() {
    // The application context must implement SubcomponentBuilders, or this cast throws
    // ClassCastException; injection here supplies threadCache.
    FollowingThreadListFragmentComponent.Builder componentBuilder =
        (FollowingThreadListFragmentComponent.Builder) ((SubcomponentBuilders) getContext().getApplicationContext())
            .getFragmentComponentBuilder(FollowingThreadListFragment.class);

    FollowingThreadListFragmentComponent.FollowingThreadListFragmentModule module =
        new FollowingThreadListFragmentComponent.FollowingThreadListFragmentModule(this);

    FollowingThreadListFragmentComponent component = componentBuilder.module(module).build();

    component.injectMembers(this);
  }

  @Override
  protected String getTrackerContext() {
    return ThreadPagerAdapter.ThreadListType.FOLLOWING.getType();
  }

  @Override
  protected boolean hasMoreData() {
    // A full page means more may follow; a page of 13 ends paging, while a last page of exactly 20
    // leads to one more request, which returns 0 items and then stops paging.
    return lastBatchItemsCount == 20;
  }

  @Override
  protected void handleSuccessfulResponse(FollowingThreadResponse response, boolean refresh) {
    // Recorded before the superclass handles the response, so any check made from there already
    // sees this batch's size.
    lastBatchItemsCount = response.getItems().size();
    super.handleSuccessfulResponse(response, refresh);
  }

  @Override
  public void onResume() {
    super.onResume();

    FollowManager followManager = sessionManager.followingManager();

    // Catches follow changes made while the listener was unregistered.
    if (followManager.hasFollowingStateChanged()) {
      onFollowStateChanged();
    }
    followManager.registerFollowStateChangedListener(this);
  }

  @Override
  public void onPause() {
    super.onPause();

    sessionManager.followingManager().unregisterFollowStateChangedListener(this);
  }

  @Override
  public void clearLoadMoreData() {
    nextPageNumber = 0;
  }

  @Override
  protected Callable<FollowingThreadResponse> getLoadItemsCallable() {
    return new LoadFollowedItemsCallable();
  }

  private String getCacheKey() {
    // The key mixes class name, site and the current page number, so the same page number at save
    // and restore time finds the same entry.
    return String.valueOf(Objects.hashCode(getClass().getSimpleName(), siteId, nextPageNumber));
  }

  @Override
  protected void onSaveItems(List<Thread> threads) {
    threadCache.save(getCacheKey(), threads);
  }

  @Override
  protected List<Thread> onRestoreItems() {
    return threadCache.read(getCacheKey());
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(KEY_NEXT_PAGE_NUMBER, nextPageNumber);
  }

  @Override
  public void onFollowStateChanged() {
    // Clearing the flag first stops the next onResume from reloading again for the same change.
    sessionManager.followingManager().resetFollowingState();
    reloadData();
  }

  @Override
  public void onThreadFollowClicked(Thread item) {
    DiscussionsTrackerUtil.follow("post list");
    sessionManager.followingManager().follow(item, this, this, true);
  }

  @Override
  public void onThreadUnfollowClicked(Thread item) {
    DiscussionsTrackerUtil.unfollow("post list");
    sessionManager.followingManager().unfollow(item, this, this, true);
  }

  @Override
  public ModerationStateManager.ModerationState getModerationState(Post post) {
    return sessionManager.moderationStateManager().getModerationState(post);
  }

  private class LoadFollowedItemsCallable implements Callable<FollowingThreadResponse> {

    @Override
    public FollowingThreadResponse call() throws ParseResponseException, IOException {
      WikiaAccountManager wikiaAccountManager = WikiaAccountManager.get(getContext());
      // Logged-out users get an empty list with status 200 and no network call, so
      // lastBatchItemsCount becomes 0 and nextPageNumber stays unchanged.
      if (!wikiaAccountManager.isLoggedIn()) {
        return new FollowingThreadResponse(new ThreadListResponse(Collections.<Thread>emptyList(), null, 200));
      }

      // Snapshot so the request and the first-call check use one value.
      int nextPage = nextPageNumber;
      final String userId = wikiaAccountManager.getAccountForLoggedUser().getUserId();
      final ThreadListResponse response =
          new FollowedThreadsListRequest(siteId, userId, 20, nextPage)
              .call();

      boolean isFirstCall = nextPage == 0;

      // The load-more event is tracked before the status check, so failed pages are counted too.
      if (!isFirstCall) {
        DiscussionsTrackerUtil.postMore();
      }

      // The counter advances only on success, so a failed page is requested again with the same
      // number; after pages 0 and 1 succeed it is 2.
      if (!response.isSuccess()) {
        throw new IOException("Request finished with " + response.getStatusCode());
      } else {
        nextPageNumber++;
        return new FollowingThreadResponse(response);
      }

    }
  }
}
