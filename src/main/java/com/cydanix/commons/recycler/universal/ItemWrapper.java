package com.cydanix.commons.recycler.universal;

import java.io.Serializable;

/**
 * Wraps any model object so that UniversalAdapter can hold items of unrelated types in one list.
 */
public class ItemWrapper<T> implements Serializable {

    /**
     * Serializable only if the wrapped object is; it is kept as given.
     */
    private final T item;

    public ItemWrapper(T item) {
        this.item = item;
    }

    public T getItem() {
        return item;
    }
}
