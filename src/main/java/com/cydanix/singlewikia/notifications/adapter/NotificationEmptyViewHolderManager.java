/*
 * Displays a fixed placeholder row for an empty notification list, claiming any
 * NotificationEmptyItem and inflating the empty-notification layout. The holder has no fields or
 * listeners, so binding leaves the inflated view as it is.
 */
package com.cydanix.singlewikia.notifications.adapter;

import android.view.View;

import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.notifications.adapter.data.NotificationEmptyItem;

public class NotificationEmptyViewHolderManager implements ViewHolderManager<NotificationEmptyItem> {
    @Override
    public BaseViewHolder<NotificationEmptyItem> createViewHolder(View itemView) {
        return new NotificationEmptyViewHolder(itemView);
    }

    @Override
    public boolean handles(Object o) {
        return o instanceof NotificationEmptyItem;
    }

    @Override
    public int getLayout() {
        return R.layout.item_notification_empty;
    }

    private static class NotificationEmptyViewHolder extends BaseViewHolder<NotificationEmptyItem> {

        public NotificationEmptyViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The row has no per-item data; its look comes entirely from the layout.
         */
        @Override
        public void bind(NotificationEmptyItem item) {
        }
    }
}
