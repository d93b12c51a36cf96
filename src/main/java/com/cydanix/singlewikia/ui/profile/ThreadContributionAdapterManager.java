/*
 * Sets up the shared thread-list adapter logic for the profile contributions list. The constructor
 * forwards its listeners, category manager and moderation provider to BaseThreadAdapterManager
 * along with three fixed true flags and the "profile" string. getLayoutRes supplies
 * thread_item_layout as the layout resource.
 */
package com.cydanix.singlewikia.ui.profile;

import android.content.Context;

import com.cydanix.discussions.adapter.ThreadViewHolder;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.BaseThreadAdapterManager;

public class ThreadContributionAdapterManager extends BaseThreadAdapterManager {

    public ThreadContributionAdapterManager(Context context, ThreadViewHolder.OnThreadClickedListener onThreadClickedListener,
                                            ThreadViewHolder.OnThreadOptionClickedListener onThreadOptionClickedListener,
                                            CategoryManager categoryManager, ModerationStateProvider moderationStateProvider) {
        // The meaning of the three true flags and the "profile" string is set by
        // BaseThreadAdapterManager; here they are fixed for every instance.
        super(context, onThreadClickedListener, onThreadOptionClickedListener, categoryManager, true, true, true,
                "profile", moderationStateProvider);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.thread_item_layout;
    }
}
