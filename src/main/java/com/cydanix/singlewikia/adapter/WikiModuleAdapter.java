/*
 * Supplies a two-tab pager for one wiki, with categories at position 0 and a random-page tab at
 * position 1. Titles are read once from resources at construction, and each fragment is created on
 * demand with the same WikiData.
 */
package com.cydanix.singlewikia.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.ui.BaseFragmentPagerAdapter;
import com.cydanix.library.ui.RandomFragment;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.CategoriesFragment;

public class WikiModuleAdapter extends BaseFragmentPagerAdapter {
    public static final int CATEGORY_ITEM_POSITION = 0;
    public static final int RANDOM_ITEM_POSITION = 1;
    /**
     * Must match the positions handled in getItem and getPageTitle; any other position throws
     * IllegalArgumentException.
     */
    private static final int ITEM_COUNT = 2;

    private final String categoriesTitle;
    private final String randomTitle;
    private final WikiData wikiData;

    public WikiModuleAdapter(Context context, FragmentManager fm, WikiData wikiData) {
        super(fm);
        this.wikiData = wikiData;
        // Titles are resolved once here from the given context's resources.
        categoriesTitle = context.getResources().getString(R.string.tab_categories);
        randomTitle = context.getResources().getString(R.string.tab_random);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            // Each call builds a new fragment instance bound to the same wikiData.
            case CATEGORY_ITEM_POSITION: return CategoriesFragment.newInstance(wikiData);
            case RANDOM_ITEM_POSITION: return RandomFragment.newInstance(wikiData);
            default: throw new IllegalArgumentException("Not supported item");
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case CATEGORY_ITEM_POSITION: return categoriesTitle;
            case RANDOM_ITEM_POSITION: return randomTitle;
            default: throw new IllegalArgumentException("Not supported item");
        }
    }

    @Override
    public int getCount() {
        return ITEM_COUNT;
    }
}
