/*
 * Adapter row for a loading spinner. Its id is the hash of its class name, so every instance has
 * the same id, matches any other instance and reports identical content.
 */
package com.cydanix.library.ui.profile;

import com.appunite.rx.android.adapter.BaseAdapterItem;

import java.io.Serializable;

import javax.annotation.Nonnull;

public class LoadingSpinnerItem implements BaseAdapterItem, Serializable {
    @Override
    public long adapterId() {
        return this.getClass().getSimpleName().hashCode();
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
        return baseAdapterItem instanceof LoadingSpinnerItem;
    }

    @Override
    public boolean same(@Nonnull BaseAdapterItem baseAdapterItem) {
        return true;
    }
}
