/*
 * Wraps ThreadViewHolder so recycler entries of type ThreadAdapterItem can be displayed by
 * subclasses that only choose a layout. The constructor captures the listeners, display flags,
 * category manager, tracking context and moderation provider. createViewHolder inflates
 * getLayoutRes() and builds an inner holder, which creates its own ThreadViewHolder from that
 * captured configuration. bind and recycle forward to that ThreadViewHolder. The more button is
 * decided per bind, so a login or logout between binds changes it on the next bind.
 */
package com.cydanix.singlewikia.ui;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.commons.recycler.universal.BaseViewHolder;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.discussions.adapter.ThreadViewHolder;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.library.ui.profile.ThreadAdapterItem;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.R;

import javax.annotation.Nonnull;

/**
 * Wrapper for ThreadViewHolder.
 * Provides ThreadViewHolder as a base class for all classes, which want to show ThreadAdapterItem without having do bind their own fields.
 *
 * @see ThreadAdapterItem
 * @see ThreadViewHolder
 */
public abstract class BaseThreadAdapterManager implements ViewHolderManager {

    /**
     * Passed to every ThreadViewHolder as its context, separate from the inflated view's own
     * context used for the account manager.
     */
    private final Context context;
    private final ThreadViewHolder.OnThreadClickedListener onThreadClickedListener;
    private final ThreadViewHolder.OnThreadOptionClickedListener onThreadOptionClickedListener;
    /**
     * Only a request: bind also requires a logged-in account before the more button is shown.
     */
    private final boolean showMoreButtonIfLoggedIn;
    private final boolean showLock;
    private final boolean showOpenGraph;
    private final CategoryManager categoryManager;
    private final String trackingContext;
    /**
     * Handed to bindThread on every bind instead of at holder construction, so each bind uses this
     * provider.
     */
    private final ModerationStateProvider moderationStateProvider;

    public BaseThreadAdapterManager(Context context,
                                    ThreadViewHolder.OnThreadClickedListener onThreadClickedListener,
                                    ThreadViewHolder.OnThreadOptionClickedListener onThreadOptionClickedListener,
                                    CategoryManager categoryManager,
                                    boolean showMoreButtonIfLoggedIn,
                                    boolean showLock,
                                    boolean showOpenGraph,
                                    String trackingContext,
                                    ModerationStateProvider moderationStateProvider) {
        this.context = context;
        this.onThreadClickedListener = onThreadClickedListener;
        this.onThreadOptionClickedListener = onThreadOptionClickedListener;
        this.showMoreButtonIfLoggedIn = showMoreButtonIfLoggedIn;
        this.showLock = showLock;
        this.showOpenGraph = showOpenGraph;
        this.categoryManager = categoryManager;
        this.trackingContext = trackingContext;
        this.moderationStateProvider = moderationStateProvider;
    }

    /**
     * Claims any ThreadAdapterItem regardless of its contents, so only one manager of this kind
     * should be registered per adapter for thread items.
     */
    @Override
    public boolean matches(Object item) {
        return item instanceof ThreadAdapterItem;
    }

    /**
     * Inflates with attachToRoot false because the recycler attaches the returned view itself.
     */
    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        return new BaseThreadViewHolder(inflater.inflate(getLayoutRes(), parent, false));
    }

    /**
     * Layout supplied by the subclass; it must contain a view with id thread_item_wrapper, which
     * the holder looks up.
     */
    @LayoutRes
    protected abstract int getLayoutRes();

    private class BaseThreadViewHolder extends BaseViewHolder<ItemWrapper<ThreadAdapterItem>> {

        private final WikiaAccountManager accountManager;
        private final ThreadViewHolder threadViewHolder;

        public BaseThreadViewHolder(@Nonnull View itemView) {
            super(itemView);
            // The account manager is fetched once per holder, but the logged-in check in bind runs
            // every time.
            accountManager = WikiaAccountManager.get(itemView.getContext());
            // The thread views are located under thread_item_wrapper rather than at the root, so
            // the subclass layout may add views around that wrapper.
            threadViewHolder = new ThreadViewHolder(itemView.findViewById(R.id.thread_item_wrapper), context,
                    onThreadClickedListener,
                    onThreadOptionClickedListener,
                    trackingContext,
                    categoryManager
            );
        }

        @Override
        public void bind(ItemWrapper<ThreadAdapterItem> item) {
            // Example: with showMoreButtonIfLoggedIn true and no logged-in user, showMoreButton is
            // false; both must be true for it to be shown.
            boolean showMoreButton = showMoreButtonIfLoggedIn && accountManager.isLoggedIn();
            // Unwraps ItemWrapper then ThreadAdapterItem to reach the thread; the remaining
            // arguments come from the manager's constructor flags.
            threadViewHolder.bindThread(item.getItem().getThread(),
                    moderationStateProvider,
                    0,
                    showMoreButton,
                    showLock,
                    showOpenGraph
            );
        }

        /**
         * Lets ThreadViewHolder release whatever it holds for the bound thread when the row is
         * recycled.
         */
        @Override
        public void recycle() {
            threadViewHolder.recycle();
        }
    }
}
