package com.cydanix.commons.rx.recycler;

/**
 * Where a scrolled list is: its last visible position and the adapter's item count.
 */
public class RecyclerViewPositionInfo {

    /**
     * A snapshot taken at one scroll event; it does not follow later adapter changes.
     */
    private final int lastVisibleItem;
    private final int adapterItemCount;

    public RecyclerViewPositionInfo(int lastVisibleItem, int adapterItemCount) {
        this.lastVisibleItem = lastVisibleItem;
        this.adapterItemCount = adapterItemCount;
    }

    public int getLastVisibleItem() {
        return lastVisibleItem;
    }

    public int getAdaterItemCount() {
        return adapterItemCount;
    }
}
