package com.cydanix.commons.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * A FragmentPagerAdapter that keeps the fragments the pager holds, so that getFragment gives the live page
 * (the one restored by the FragmentManager too) rather than a new one from getItem.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public BaseFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Recorded on every call, including for fragments the FragmentManager already held, so the
        // map follows the pages the pager shows.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the fragment is detached, so getFragment never gives a page the pager has
        // released.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The live fragment at this position, or null when the pager holds none there.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
