package com.cydanix.commons.recycler.universal;

/**
 * A view holder that frees what it holds (subscriptions, listeners) when RecyclerView recycles it.
 */
public interface Recyclable {

    /**
     * Called from onViewRecycled; the holder may be bound again afterwards.
     */
    void recycle();
}
