package com.cydanix.discussions.adapter;

/**
 * Fake thread model for the first item in thread list to show thread sorting header.
 */
public class SortingItemThread extends com.cydanix.api.model.discussion.Thread {

    /**
     * Every instance equals every other, so the header counts as one item.
     */
    @Override
    public boolean equals(Object object) {
        return object instanceof SortingItemThread;
    }

    /**
     * A constant hash stays consistent with equals.
     */
    @Override
    public int hashCode() {
        return "SortingItemThread".hashCode();
    }
}
