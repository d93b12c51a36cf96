package com.cydanix.commons.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cydanix.commons.R;
import com.cydanix.commons.fab.FabAction;
import com.cydanix.commons.fab.OnFabActionClickListener;
import com.cydanix.commons.listeners.AppBarLayoutCallback;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.List;

/**
 * A screen with a collapsing app bar (toolbar and a container under it for filters or tabs) over the
 * fragment container, and a floating action menu. Layouts returned by getLayoutResource hold the views
 * R.id.coordinator_layout, app_bar_layout, toolbar, toolbar_container, container and fab_menu.
 */
public abstract class BaseToolbarActivity extends BaseActivity implements AppBarLayoutCallback {

    /**
     * All four views are looked up once in onCreate and are null before that.
     */
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private CoordinatorLayout coordinatorLayout;
    private FloatingActionMenu floatingActionMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        floatingActionMenu = (FloatingActionMenu) findViewById(R.id.fab_menu);
        // The toolbar must become the action bar before showNavigationButton, which goes through
        // getSupportActionBar.
        setSupportActionBar(toolbar);
        showNavigationButton();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_base_toolbar;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Shows the toolbar's navigation button: a back arrow here, the drawer toggle in drawer screens.
     */
    protected void showNavigationButton() {
        showBackButton();
    }

    protected void showBackButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it pops fragments the same way the back key
        // does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public FrameLayout getToolbarContainer() {
        // Looked up on every call, unlike the views kept in fields.
        return (FrameLayout) findViewById(R.id.toolbar_container);
    }

    @Override
    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    @Override
    public void expandAppBarLayout() {
        // Expands with animation.
        appBarLayout.setExpanded(true, true);
    }

    @Override
    public void addAppBarLayoutOffsetListener(AppBarLayout.OnOffsetChangedListener listener) {
        appBarLayout.addOnOffsetChangedListener(listener);
    }

    @Override
    public void removeAppBarLayoutOffsetListener(AppBarLayout.OnOffsetChangedListener listener) {
        appBarLayout.removeOnOffsetChangedListener(listener);
    }

    /**
     * Shows the floating action menu with this icon, lifted over the bottom bar when asked.
     */
    @Override
    public void initializeFloatingActionButton(@DrawableRes int iconRes, boolean isAboveBottomBar) {
        floatingActionMenu.getMenuIconView().setImageResource(iconRes);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) floatingActionMenu.getLayoutParams();
        // The margin comes in pixels from the dimension resource; 0 removes any bottom margin.
        params.bottomMargin = isAboveBottomBar
                ? getResources().getDimensionPixelSize(R.dimen.floating_action_button_above_bottom_bar_margin_bottom)
                : 0;
        // The params must be set back for the new margin to be laid out.
        floatingActionMenu.setLayoutParams(params);
        floatingActionMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public Rect getFloatingActionButtonGlobalVisibleRect() {
        // A new Rect on each call, so callers may keep it.
        Rect rect = new Rect();
        floatingActionMenu.getGlobalVisibleRect(rect);
        return rect;
    }

    /**
     * Puts one button per action into the floating action menu; a click closes the menu and goes to the listener.
     * Without actions, the menu button itself starts the text action.
     */
    protected void addFloatingActionButtons(final List<FabAction> actions, final OnFabActionClickListener listener) {
        // Old buttons go first, so a second call replaces the set instead of adding to it.
        floatingActionMenu.removeAllMenuButtons();
        // This listener checks actions at click time. The list passed in must not change
        // afterwards, or the menu button's behaviour changes with it.
        floatingActionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // with no social actions configured, the "+" writes a text thread at once
                if (actions.isEmpty()) {
                    listener.onFabActionClicked(FabAction.TEXT);
                } else {
                    floatingActionMenu.toggle(true);
                }
            }
        });
        // Buttons appear in list order, each as a mini button with its action's label and icon.
        for (final FabAction action : actions) {
            FloatingActionButton button = new FloatingActionButton(this);
            button.setButtonSize(FloatingActionButton.SIZE_MINI);
            button.setLabelText(FabAction.getLabel(this, action));
            button.setImageDrawable(FabAction.getDrawable(this, action));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is closed before the listener runs, so it ends up shut whatever the
                    // listener does.
                    floatingActionMenu.close(true);
                    listener.onFabActionClicked(action);
                }
            });
            floatingActionMenu.addMenuButton(button);
        }
    }
}
