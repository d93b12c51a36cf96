/*
 * Turns one ThreadListResponse plus the category ids it was requested for into a MoreItems page,
 * fixing the thread list at construction time.
 */
package com.cydanix.discussions.ui.threadlist;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.response.discussion.ThreadListResponse;
import com.cydanix.commons.recycler.loadmore.MoreItems;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Carries the category ids together with a page of threads and the link to the next page.
 */
public class ThreadResponseWithCategoryIds implements MoreItems<Thread> {

    @NotNull
    private final List<Thread> items;

    @NotNull
    private final Collection<String> categoryIds;

    private final String nextPage;

    /**
     * Fails fast with NullPointerException on a null response or null ids. The thread list is
     * copied into an ImmutableList, which also throws if that list or any element is null, while
     * categoryIds is kept by reference.
     */
    public ThreadResponseWithCategoryIds(final ThreadListResponse response, final Collection<String> categoryIds) {
        Preconditions.checkNotNull(response);
        this.items = ImmutableList.copyOf(response.getThreadList());
        this.categoryIds = Preconditions.checkNotNull(categoryIds);
        this.nextPage = response.getNextLink();
    }

    @NotNull
    public Collection<String> getCategoryIds() {
        return categoryIds;
    }

    @Override
    public List<Thread> getItems() {
        return items;
    }

    /**
     * Taken from getNextLink unchecked, so it is null whenever the response carries no link.
     */
    public String getNextPage() {
        return nextPage;
    }
}
