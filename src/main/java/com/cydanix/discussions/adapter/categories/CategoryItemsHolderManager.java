/*
 * Binds category list entries to clickable text rows and turns each tap into a category-id
 * selection event. The adapter calls matches() to learn which items this manager handles, and
 * createViewHolder() to inflate a row. The holder's bind() shows the name and selected state, then
 * subscribes the row's clicks to the category manager's selection observer for this site. Each tap
 * also records a select or deselect tracking event based on the item's current selection. The
 * click subscription lasts from bind() until the next bind() or onViewRecycled(), so a recycled
 * row never reports taps for an item it no longer shows.
 */
package com.cydanix.discussions.adapter.categories;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.appunite.rx.android.adapter.ViewHolderManager;
import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.api.util.Preconditions;
import com.cydanix.discussions.R;
import com.cydanix.discussions.java.categories.CategoryItem;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.NotNull;

import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

public class CategoryItemsHolderManager implements ViewHolderManager {
    private final String siteId;

    private final CategoryManager categoryManager;

    public CategoryItemsHolderManager(@NotNull final String siteId,
                                      final CategoryManager categoryManager) {
        // siteId must be non-empty; it is fixed here and passed to every selection observer the
        // holders subscribe to.
        this.siteId = Preconditions.checkNotEmpty(siteId);
        this.categoryManager = categoryManager;
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem item) {
        return item instanceof CategoryItem;
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        // attachToRoot is false so the adapter, not the inflater, adds the row to the parent; the
        // parent is still used to resolve layout params.
        return new CategoryItemViewHolder(inflater.inflate(R.layout.item_category, parent, false),
                categoryManager);
    }

    /**
     * Non-static so bind() can read the outer siteId.
     */
    private class CategoryItemViewHolder extends BaseViewHolder<CategoryItem> {
        @Nonnull
        private final TextView categoryName;
        private CompositeSubscription subscription;
        private final CategoryManager categoryManager;

        public CategoryItemViewHolder(@Nonnull View itemView, CategoryManager categoryManager) {
            super(itemView);

            // The root view of item_category must itself be a TextView; otherwise the cast throws
            // ClassCastException when a row is created.
            categoryName = com.google.common.base.Preconditions.checkNotNull((TextView) itemView);
            this.categoryManager = categoryManager;
        }

        @Override
        public void bind(@Nonnull CategoryItem item) {
            categoryName.setText(item.getCategory().getName());
            itemView.setSelected(item.isSelected());

            // Rows are rebound to other items, so the previous click stream is dropped first;
            // without this, one tap would fire selection events for several categories.
            unsubscribe();
            subscription = Subscriptions.from(RxView.clicks(categoryName)
                    .map(new Func1<Void, String>() {
                        @Override
                        public String call(Void aVoid) {
                            // isSelected() is read at tap time, not at bind time: a tap on an
                            // unselected item tracks a select, and a tap on a selected one tracks
                            // a deselect. The selection itself changes only through what the
                            // observer does with the emitted id.
                            if (!item.isSelected()) {
                                DiscussionsTrackerUtil.filterCategorySelect();
                            } else {
                                DiscussionsTrackerUtil.filterCategoryDeselect();
                            }

                            return item.getCategory().getId();
                        }
                    }).subscribe(categoryManager.selectionChangedObserver(siteId)));
        }

        @Override
        public void onViewRecycled() {
            unsubscribe();
        }

        private void unsubscribe() {
            // The guard lets unsubscribe() run before the first bind, when subscription is still
            // null, and after an earlier unsubscribe.
            if(subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
