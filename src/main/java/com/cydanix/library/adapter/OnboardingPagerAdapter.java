package com.cydanix.library.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.cydanix.commons.ui.BaseFragmentPagerAdapter;
import com.cydanix.library.ui.OnboardingFeaturesFragment;
import com.cydanix.library.ui.OnboardingNewsFragment;
import com.cydanix.library.ui.OnboardingTitleFragment;

/**
 * The onboarding pages: the wiki's title, the app's features and what's new.
 */
public class OnboardingPagerAdapter extends BaseFragmentPagerAdapter {

    private static final int PAGE_TITLE = 0;
    private static final int PAGE_FEATURES = 1;
    /**
     * Three pages. Every position other than 0 and 1 falls to the news page, so raising this count
     * without adding a case repeats that page.
     */
    private static final int PAGE_COUNT = 3;

    public OnboardingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The live page when the pager holds one (OnboardingPagerFragment notifies the page on screen through it),
     * else a new one for the pager to add.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment live = getFragment(position);
        if (live != null) {
            return live;
        }
        switch (position) {
            case PAGE_TITLE:
                return new OnboardingTitleFragment();
            case PAGE_FEATURES:
                return new OnboardingFeaturesFragment();
            // Position 2, the last page, and any position beyond it.
            default:
                return new OnboardingNewsFragment();
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
