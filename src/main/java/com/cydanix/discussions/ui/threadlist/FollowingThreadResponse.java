/*
 * Wraps one page of followed threads as the `MoreItems<Thread>` the thread-list fragment works
 * with. The constructor copies the thread list out of a `ThreadListResponse` into an immutable
 * list.
 */
package com.cydanix.discussions.ui.threadlist;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.response.discussion.ThreadListResponse;
import com.cydanix.commons.recycler.loadmore.MoreItems;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FollowingThreadResponse implements MoreItems<Thread> {

  @NotNull
  private final List<Thread> items;

  public FollowingThreadResponse(@NotNull ThreadListResponse response) {
    Preconditions.checkNotNull(response);
    // `ImmutableList.copyOf` throws if the list or any element in it is null. Otherwise it returns
    // a list that callers of `getItems` cannot modify.
    this.items = ImmutableList.copyOf(response.getThreadList());
  }

  @Override
  public List<Thread> getItems() {
    return items;
  }
}
