/*
 * Gson-filled page of search results that also tells whether further batches follow.
 */
package com.cydanix.api.response;

import com.cydanix.api.model.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * SearchApi getList: {@code {items:[Article],batches,currentBatch}}.
 */
public class SearchListResponse extends BaseListResponse<Article> {
    private List<Article> items;
    private int batches;
    private int currentBatch;

    @Override
    public List<Article> getItems() {
        // A missing items key gives a fresh empty list, so callers never see null.
        if (items == null) {
            return new ArrayList<>();
        }
        return items;
    }

    public int getCurrentBatch() {
        return currentBatch;
    }

    public boolean hasMore() {
        // E.g. currentBatch 2 of 3 batches means more follow; 3 of 3 means none.
        return currentBatch < batches;
    }
}
