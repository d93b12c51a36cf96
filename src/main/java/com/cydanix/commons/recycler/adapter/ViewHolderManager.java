package com.cydanix.commons.recycler.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * Makes the view holders, from its layout, for the items it handles.
 */
public interface ViewHolderManager<T> {

    /**
     * Must be true only for items this manager's holders can bind.
     */
    boolean handles(Object item);

    @LayoutRes
    int getLayout();

    BaseViewHolder<T> createViewHolder(View view);
}
