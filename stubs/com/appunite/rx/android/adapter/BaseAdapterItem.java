// Stand-in for com.appunite.rx.android.adapter.BaseAdapterItem (rx-android-utils, not served by any Maven registry):
// only the members the app calls.
package com.appunite.rx.android.adapter;

import javax.annotation.Nonnull;

public interface BaseAdapterItem {

    long adapterId();

    boolean matches(@Nonnull BaseAdapterItem item);

    boolean same(@Nonnull BaseAdapterItem item);
}
