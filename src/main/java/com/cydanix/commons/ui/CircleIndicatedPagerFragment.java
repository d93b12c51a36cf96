/*
 * Provides a base fragment whose layout holds a ViewPager and a CirclePageIndicator; subclasses
 * name the layout and both view ids and supply the adapter. onViewCreated finds the pager, gives
 * it the adapter, and only then binds the indicator to that pager.
 */
package com.cydanix.commons.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.commons.view.circlepageindicator.CirclePageIndicator;

/**
 * A view pager with a row of circles showing the current page.
 */
public abstract class CircleIndicatedPagerFragment<A extends BaseFragmentPagerAdapter> extends Fragment {

    protected ViewPager viewPager;
    protected CirclePageIndicator indicator;
    /**
     * Set in onViewCreated, null before the view exists; its type lets subclasses reach live pages
     * through getFragment.
     */
    protected A mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(getViewPagerId());
        mAdapter = getPagerAdapter();
        viewPager.setAdapter(mAdapter);
        indicator = (CirclePageIndicator) view.findViewById(getIndicatorId());
        indicator.setViewPager(viewPager);
    }

    protected abstract A getPagerAdapter();

    @LayoutRes
    protected abstract int getLayoutId();

    @IdRes
    protected abstract int getViewPagerId();

    @IdRes
    public abstract int getIndicatorId();
}
