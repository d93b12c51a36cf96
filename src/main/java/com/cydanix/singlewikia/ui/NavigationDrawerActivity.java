/*
 * Abstract toolbar activity that adds a side navigation drawer, opened and closed from the
 * toolbar's home button. The drawer is wired only when showNavigationButton runs
 * initializeNavigationDrawer. Until then the three fields are null, so the drawer code in
 * onPostCreate, onStop, onConfigurationChanged, onOptionsItemSelected and goBack needs that call
 * to have happened first. Back presses close an open drawer before falling through to normal back
 * navigation.
 */
package com.cydanix.singlewikia.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;

import com.cydanix.commons.ui.BaseToolbarActivity;
import com.cydanix.commons.utils.KeyboardUtils;
import com.cydanix.library.DrawerHolderCallback;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.singlewikia.R;

public abstract class NavigationDrawerActivity extends BaseToolbarActivity implements DrawerHolderCallback {

    private DrawerLayout mDrawerLayout;
    private View mDrawerContainer;
    private ActionBarDrawerToggle mDrawerToggle;


    /**
     * Finds the drawer and its content view and sets the colour painted behind the status bar. It
     * creates a toggle tied to the toolbar and registers it as a drawer listener so it follows the
     * drawer's open and close events.
     */
    private void initializeNavigationDrawer() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerContainer = findViewById(R.id.drawer_fragment);
        mDrawerLayout.setStatusBarBackgroundColor(ContextCompat.getColor(this, R.color.actionbar_background));
        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                getToolbar(),
                R.string.drawer_open,
                R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                TrackerUtil.drawerClosed();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Each open hides the soft keyboard and records two tracking events; the second
                // one carries the current wiki's domain.
                KeyboardUtils.hideKeyboard(NavigationDrawerActivity.this);
                TrackerUtil.drawerOpened();
                TrackerUtil.sideMenuGGAd("impression", getWikiData().getDomain());
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // The toggle uses this listener when its drawer indicator is off, so the toolbar's
        // navigation icon then acts as back.
        mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        mDrawerLayout.setFocusableInTouchMode(false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Brings the toolbar icon in line with the drawer's restored open or closed state;
        // mDrawerToggle must already exist here.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button flips the drawer: closed opens it, open closes it, and the event is
        // consumed either way.
        if (item.getItemId() == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(mDrawerContainer)) {
                closeDrawer();
            } else {
                mDrawerLayout.openDrawer(mDrawerContainer);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void showNavigationButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initializeNavigationDrawer();
    }

    @Override
    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mDrawerContainer);
    }

    protected boolean isDrawerOpen() {
        return mDrawerLayout.isDrawerOpen(mDrawerContainer);
    }

    @Override
    protected void goBack() {
        // An open drawer takes the first back press; only a press with the drawer closed reaches
        // the base navigation.
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            super.goBack();
        }
    }

    @Override
    protected boolean shouldSetStatusBarColor() {
        // The drawer layout already paints the status bar background, set in
        // initializeNavigationDrawer.
        return false;
    }

    @Override
    @LayoutRes
    protected int getLayoutResource() {
        return R.layout.activity_base_navigation_drawer;
    }
}
