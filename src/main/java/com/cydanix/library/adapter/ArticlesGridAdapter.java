/*
 * Holds a paged list of articles, each wrapped in an ItemWrapper, with an optional load-more
 * footer at the end. Each call to addArticles first drops the footer if it is the last entry. It
 * then appends the new page and adds a fresh footer only when more results remain, so the footer
 * stays last across calls.
 */
package com.cydanix.library.adapter;

import android.content.Context;

import com.cydanix.api.model.Article;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.recycler.universal.UniversalAdapter;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.library.model.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

public class ArticlesGridAdapter extends UniversalAdapter {

    public ArticlesGridAdapter(Context context, List<ViewHolderManager> viewHolderManagers) {
        super(context, viewHolderManagers);
    }

    @Override
    public boolean isItemEnabled(int position) {
        // Only article rows are enabled, so the load-more footer does not respond to clicks.
        return ((ItemWrapper) getItem(position)).getItem() instanceof Article;
    }

    public boolean isFooter(int position) {
        // A negative position is never a footer, for example -1 from getSize() - 1 on an empty
        // list.
        if (position >= 0) {
            return ((ItemWrapper) getItem(position)).getItem() instanceof LoadMoreFooter;
        }
        return false;
    }

    public void addArticles(List<Article> articles, boolean hasMoreResults) {
        // The footer must go first, or the new articles would be placed after the old footer.
        removeFooter();
        List<ItemWrapper> wrappers = new ArrayList<>(articles.size());
        for (Article article : articles) {
            wrappers.add(new ItemWrapper(article));
        }
        if (hasMoreResults) {
            wrappers.add(new ItemWrapper(new LoadMoreFooter()));
        }
        addAllItems(wrappers);
    }

    private void removeFooter() {
        int position = getSize() - 1;
        if (isFooter(position)) {
            removeItem(position);
        }
    }
}
