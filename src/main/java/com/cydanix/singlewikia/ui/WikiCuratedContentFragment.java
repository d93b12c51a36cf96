/*
 * Wiki-specific variant of CuratedContentFragment that uses its own grid layout and keeps its list
 * out of nested scrolling.
 */
package com.cydanix.singlewikia.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.google.common.base.Preconditions;
import com.cydanix.commons.model.WikiData;
import com.cydanix.library.ui.CuratedContentFragment;
import com.cydanix.singlewikia.R;

public class WikiCuratedContentFragment extends CuratedContentFragment {

    public static final String TAG = WikiCuratedContentFragment.class.getSimpleName();

    /**
     * A null wikiData throws NullPointerException before the fragment is returned.
     */
    public static WikiCuratedContentFragment newInstance(@NonNull WikiData wikiData) {
        WikiCuratedContentFragment fragment = new WikiCuratedContentFragment();
        Bundle args = new Bundle();
        args.putSerializable("wikiData", Preconditions.checkNotNull(wikiData));

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The recycler does not take part in nested scrolling, so an enclosing scroll container
        // moves the grid instead.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wiki_curated_content_grid;
    }
}
