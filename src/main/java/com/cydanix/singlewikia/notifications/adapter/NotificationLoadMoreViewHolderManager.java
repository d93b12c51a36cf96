/*
 * Provides a static loading row shown while more notifications are fetched, chosen for any
 * NotificationLoadMoreItem and inflated from the shared loading layout. The holder keeps no state
 * and ignores the item when bound.
 */
package com.cydanix.singlewikia.notifications.adapter;

import android.view.View;

import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.notifications.adapter.data.NotificationLoadMoreItem;

public class NotificationLoadMoreViewHolderManager implements ViewHolderManager<NotificationLoadMoreItem> {
    @Override
    public BaseViewHolder<NotificationLoadMoreItem> createViewHolder(View itemView) {
        return new NotificationLoadMoreViewHolder(itemView);
    }

    @Override
    public boolean handles(Object o) {
        return o instanceof NotificationLoadMoreItem;
    }

    @Override
    public int getLayout() {
        return R.layout.base_item_loading;
    }

    private static class NotificationLoadMoreViewHolder extends BaseViewHolder<NotificationLoadMoreItem> {

        public NotificationLoadMoreViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The row holds no item data, so there is nothing to update per item.
         */
        @Override
        public void bind(NotificationLoadMoreItem item) {
        }
    }
}
