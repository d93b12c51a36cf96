/*
 * Shows one wiki's content as a two-page tabbed pager, built from the WikiData passed in the
 * fragment arguments. newInstance stores that WikiData under the "wikiData" key, and
 * getPagerAdapter reads it back to build the adapter. onCreateComponent injects fabManager through
 * the application's subcomponent builders, so the floating button check works only after that
 * injection has run. Each tab selection reports a tracking event chosen by page index.
 */
package com.cydanix.singlewikia.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.common.base.Preconditions;
import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.commons.fab.FabManager;
import com.cydanix.commons.listeners.HasFloatingActionButton;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.ui.TabbedPagerFragment;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.adapter.WikiModuleAdapter;

import javax.inject.Inject;

public class WikiModuleFragment extends TabbedPagerFragment<WikiModuleAdapter> implements HasFloatingActionButton {
    public static final String TAG = "WikiModuleFragment";

    @Inject
    FabManager fabManager;

    /**
     * Preconditions.checkNotNull throws NullPointerException on a null wikiData before any
     * fragment exists; the "wikiData" key must match the one read in getPagerAdapter.
     */
    public static Fragment newInstance(@NonNull WikiData wikiData) {
        Bundle args = new Bundle(1);
        args.putSerializable("wikiData", Preconditions.checkNotNull(wikiData));
        WikiModuleFragment fragment = new WikiModuleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The application context must implement SubcomponentBuilders and return a
     * WikiModuleFragmentComponent.Builder for this class, or the casts throw ClassCastException;
     * injectMembers is what assigns fabManager.
     */
    @Override
    protected void onCreateComponent() {
        ((WikiModuleFragmentComponent.Builder) ((SubcomponentBuilders) getContext().getApplicationContext())
                .getFragmentComponentBuilder(WikiModuleFragment.class))
                .module(new WikiModuleFragmentComponent.WikiModuleFragmentModule(this)).build().injectMembers(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        openLastSelectedPage();
    }

    @Override
    protected WikiModuleAdapter getPagerAdapter() {
        WikiData wikiData = (WikiData) getArguments().getSerializable("wikiData");
        return new WikiModuleAdapter(getContext(), getChildFragmentManager(), wikiData);
    }

    @Override
    protected void onPagerTabSelected(int position) {
        super.onPagerTabSelected(position);

        // Only pages 0 and 1 are handled and any other index throws, so a page added to
        // WikiModuleAdapter needs its own case here.
        switch (position) {
            case 0:
                TrackerUtil.categoriesArticlesTapped();
                break;

            case 1:
                TrackerUtil.randomOpened();
                break;

            default:
                throw new IllegalArgumentException("Wrong position value");
        }
    }

    @Override
    public boolean displayFloatingActionButton() {
        // Visibility is looked up by the wiki id turned into a string, e.g. id 147 becomes the key
        // "147".
        return fabManager.isFabVisible(String.valueOf(getWikiData().getId()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wiki_module;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.vp_wiki_module;
    }

}
