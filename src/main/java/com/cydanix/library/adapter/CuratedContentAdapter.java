/*
 * Wraps curated content items in ItemWrapper and appends them to the universal adapter, whose view
 * holder managers render each wrapped type.
 */
package com.cydanix.library.adapter;

import android.content.Context;

import com.cydanix.api.model.CuratedContentItem;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.recycler.universal.UniversalAdapter;
import com.cydanix.commons.recycler.universal.ViewHolderManager;

import java.util.ArrayList;
import java.util.List;

public class CuratedContentAdapter extends UniversalAdapter {

    public CuratedContentAdapter(Context context, List<ViewHolderManager> viewHolderManagers) {
        super(context, viewHolderManagers);
    }

    @Override
    public boolean isItemEnabled(int position) {
        // Only CuratedContentItem rows are enabled.
        return ((ItemWrapper) getItem(position)).getItem() instanceof CuratedContentItem;
    }

    public void addCuratedItems(List<CuratedContentItem> items) {
        // Items are added after any that are already held, and nothing is cleared here, so
        // repeated calls keep growing the list.
        List<ItemWrapper> wrappers = new ArrayList<>(items.size());
        for (CuratedContentItem item : items) {
            wrappers.add(new ItemWrapper(item));
        }
        addAllItems(wrappers);
    }
}
