/*
 * Configures the shared thread-row manager for the home card. The constructor fixes three boolean
 * flags and the "home card" label passed to BaseThreadAdapterManager, and getLayoutRes supplies
 * the home-specific row layout.
 */
package com.cydanix.singlewikia.ui.discussions;

import android.content.Context;

import com.cydanix.discussions.adapter.ThreadViewHolder;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.BaseThreadAdapterManager;

public class HomeDiscussionsThreadAdapterManager extends BaseThreadAdapterManager {

    public HomeDiscussionsThreadAdapterManager(
            Context context,
            ThreadViewHolder.OnThreadClickedListener onThreadClickedListener,
            ThreadViewHolder.OnThreadOptionClickedListener onThreadOptionClickListener,
            CategoryManager categoryManager,
            ModerationStateProvider moderationStateProvider) {
        // The three booleans and the label are fixed here, so callers cannot vary them; only the
        // listeners, category manager and moderation provider come from outside.
        super(context, onThreadClickedListener, onThreadOptionClickListener, categoryManager, false, false, true, "home card", moderationStateProvider);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.home_thread_item_layout;
    }
}
