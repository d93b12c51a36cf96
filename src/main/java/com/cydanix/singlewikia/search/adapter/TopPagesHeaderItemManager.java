/*
 * Supplies the view holder and layout for TopPagesHeaderItem rows. The holder reads nothing from
 * its item and listens for no clicks, so the row shows only what its layout holds, and there is no
 * subscription to release on recycle.
 */
package com.cydanix.singlewikia.search.adapter;

import android.view.View;

import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.search.model.TopPagesHeaderItem;

public class TopPagesHeaderItemManager implements ViewHolderManager {

    public TopPagesHeaderItemManager() {
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new TopPagesHeaderItemViewHolder(view);
    }

    @Override
    public boolean handles(Object model) {
        // Only TopPagesHeaderItem instances match; a null model fails instanceof.
        return model instanceof TopPagesHeaderItem;
    }

    @Override
    public int getLayout() {
        return R.layout.item_top_pages_header;
    }

    private final class TopPagesHeaderItemViewHolder extends BaseViewHolder<TopPagesHeaderItem> {

        private TopPagesHeaderItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(TopPagesHeaderItem item) {
        }
    }
}
