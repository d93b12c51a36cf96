package com.cydanix.commons.recycler.universal;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Makes the view holders for the wrapped items it matches (the object inside the ItemWrapper).
 */
public interface ViewHolderManager {

    /**
     * Receives the unwrapped object; the view type is this manager's index in the list.
     */
    boolean matches(Object item);

    BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater);
}
