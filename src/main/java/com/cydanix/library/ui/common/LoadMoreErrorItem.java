/*
 * Stateless list row for a failed "load more" request; any two instances count as the same row
 * with identical content.
 */
package com.cydanix.library.ui.common;

import com.appunite.rx.android.adapter.BaseAdapterItem;

import java.io.Serializable;

import javax.annotation.Nonnull;

public class LoadMoreErrorItem implements BaseAdapterItem, Serializable {
    @Override
    public long adapterId() {
        // The hash of the simple class name gives every instance one shared, stable id.
        return getClass().getSimpleName().hashCode();
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem other) {
        return other instanceof LoadMoreErrorItem;
    }

    @Override
    public boolean same(@Nonnull BaseAdapterItem item) {
        // Always true because the row has no fields, so its content never differs.
        return true;
    }
}
