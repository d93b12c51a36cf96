/*
 * Builds a recycler adapter whose only row type is a home-page discussion thread. The constructor
 * hands the base UniversalAdapter a one-element list holding a
 * HomeDiscussionsThreadAdapterManager, wired with the thread click listener, the option click
 * listener, the category manager and the moderation state provider it receives.
 */
package com.cydanix.singlewikia.ui.discussions;

import android.content.Context;

import com.cydanix.commons.recycler.universal.UniversalAdapter;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.discussions.adapter.ThreadViewHolder;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.listener.ModerationStateProvider;

import java.util.Collections;
import java.util.List;

public class HomeDiscussionsAdapter extends UniversalAdapter {
    public HomeDiscussionsAdapter(
            Context context,
            ThreadViewHolder.OnThreadClickedListener onThreadClickedListener,
            ThreadViewHolder.OnThreadOptionClickedListener onThreadOptionClickListener,
            CategoryManager categoryManager,
            ModerationStateProvider moderationStateProvider) {
        super(context, getManagers(context, onThreadClickedListener, onThreadOptionClickListener,
                categoryManager, moderationStateProvider));
    }

    /**
     * This must be static because it runs inside the super(...) argument list, before the instance
     * exists. Collections.singletonList returns an immutable one-element list, so the adapter gets
     * exactly one manager, and that list cannot be changed later.
     */
    private static List<ViewHolderManager> getManagers(
            Context context,
            ThreadViewHolder.OnThreadClickedListener onThreadClickedListener,
            ThreadViewHolder.OnThreadOptionClickedListener onThreadOptionClickListener,
            CategoryManager categoryManager,
            ModerationStateProvider moderationStateProvider) {
        return Collections.singletonList(
                new HomeDiscussionsThreadAdapterManager(context, onThreadClickedListener,
                        onThreadOptionClickListener, categoryManager, moderationStateProvider));
    }
}
