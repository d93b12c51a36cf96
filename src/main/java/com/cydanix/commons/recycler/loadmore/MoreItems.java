package com.cydanix.commons.recycler.loadmore;

import java.util.List;

/**
 * One loaded page of items.
 */
public interface MoreItems<T> {

    /**
     * This page's items; handleSuccessfulResponse needs a non-null list.
     */
    List<T> getItems();
}
