/*
 * Hosts one grid fragment chosen from the launch extras. The hotPage flag selects a trending grid;
 * otherwise a non-empty category selects a category grid, and failing both a curated-content list
 * for the section is shown. The extras are read on every onCreate, so the fields are set again
 * after recreation, but the fragment is added only once. onResume titles the toolbar from the same
 * extras.
 */
package com.cydanix.library.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.cydanix.commons.model.WikiData;
import com.cydanix.library.ui.search.SearchMenuActivity;

public class ArticlesGridActivity extends SearchMenuActivity {

    public static final String LISTING_TYPE_HOT = "hotPage";

    private WikiData wikiData;
    private String category;
    private String categoryTitle;
    private String section;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        wikiData = (WikiData) extras.getSerializable("wikiData");
        category = extras.getString("category");
        categoryTitle = extras.getString("categoryName");
        section = extras.getString("section");
        boolean hotPage = extras.getBoolean(LISTING_TYPE_HOT, false);

        if (savedInstanceState == null) {
            addFragment(getFragment(hotPage), getFragmentTag(hotPage));
        }
    }

    /**
     * The branch order must match getFragmentTag so the tag fits the fragment. With hotPage true
     * and category "Cats", both methods pick the trending grid.
     */
    private Fragment getFragment(boolean hotPage) {
        if (hotPage) {
            return TrendingGridFragment.newInstance(wikiData);
        } else if (!TextUtils.isEmpty(category)) {
            return ArticlesGridFragment.newInstance(wikiData, category);
        } else {
            return CuratedContentFragment.newInstance(wikiData, section);
        }
    }

    private String getFragmentTag(boolean hotPage) {
        if (hotPage) {
            return TrendingGridFragment.TAG;
        } else if (!TextUtils.isEmpty(category)) {
            return ArticlesGridFragment.TAG;
        } else {
            return CuratedContentFragment.TAG;
        }
    }

    @Override
    public String getTrackingName() {
        return "ArticlesGridActivity";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Title precedence is categoryTitle, then category, then section. If none is set, the
        // toolbar title is left unchanged.
        if (!TextUtils.isEmpty(categoryTitle)) {
            getToolbar().setTitle(categoryTitle);
        } else if (!TextUtils.isEmpty(category)) {
            getToolbar().setTitle(category);
        } else if (!TextUtils.isEmpty(section)) {
            getToolbar().setTitle(section);
        }
    }
}
