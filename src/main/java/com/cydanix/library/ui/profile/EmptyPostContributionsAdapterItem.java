/*
 * Adapter row shown when a profile has no post contributions, holding whether the viewer owns the
 * profile.
 */
package com.cydanix.library.ui.profile;

import com.appunite.rx.android.adapter.BaseAdapterItem;

import java.io.Serializable;

import javax.annotation.Nonnull;

public class EmptyPostContributionsAdapterItem implements BaseAdapterItem, Serializable {
    private boolean isOwnerProfile;

    public EmptyPostContributionsAdapterItem(boolean isOwnerProfile) {
        this.isOwnerProfile = isOwnerProfile;
    }

    public boolean isOwnerProfile() {
        return isOwnerProfile;
    }

    @Override
    public long adapterId() {
        // The id comes from the class name, so all instances share one id; matches accepts any
        // instance of this class, and same returns true for any item.
        return this.getClass().getSimpleName().hashCode();
    }

    @Override
    public boolean matches(@Nonnull BaseAdapterItem baseAdapterItem) {
        return baseAdapterItem instanceof EmptyPostContributionsAdapterItem;
    }

    @Override
    public boolean same(@Nonnull BaseAdapterItem baseAdapterItem) {
        return true;
    }
}
