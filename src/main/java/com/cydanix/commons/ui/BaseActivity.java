package com.cydanix.commons.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.cydanix.commons.R;
import com.cydanix.commons.ads.AdManager;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.ui.listener.WikiDataProvider;
import com.cydanix.commons.utils.StyleUtils;
import com.cydanix.tracker.TrackableComponent;

/**
 * Base of the app's screens: the wiki they show comes in the "wikiData" extra; fragments are added to
 * R.id.container and to the back stack, and back on the last one closes the screen; a full-screen ad
 * may be loaded when the screen is made.
 */
public abstract class BaseActivity extends AppCompatActivity implements WikiDataProvider, TrackableComponent {

    public static final String KEY_WIKI_DATA = "wikiData";

    protected AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is set first so that subclasses can find their views right after super.onCreate.
        // getLayoutResource is read twice, so it must return the same value both times.
        if (getLayoutResource() != 0) {
            setContentView(getLayoutResource());
        }
        // Window.setStatusBarColor exists only from Lollipop; on older versions the bar keeps the
        // theme's colour.
        if (shouldSetStatusBarColor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StyleUtils.setStatusBarColor(getWindow(), getStatusBarColor());
        }
        // adManager must be set before initAdLoad, which subclasses may override and which uses
        // it.
        adManager = AdManager.get(this);
        initAdLoad();
    }

    /**
     * Asks the AdManager for a full-screen ad (it decides whether one is due).
     */
    protected void initAdLoad() {
        adManager.initAdLoad();
    }

    @Override
    public WikiData getWikiData() {
        // Null when the intent carries no wikiData extra.
        return (WikiData) getIntent().getSerializableExtra(KEY_WIKI_DATA);
    }

    /**
     * The layout set as content view in onCreate; 0 for none (the activity sets its own).
     */
    @LayoutRes
    protected int getLayoutResource() {
        return 0;
    }

    protected boolean shouldSetStatusBarColor() {
        return true;
    }

    @ColorInt
    protected int getStatusBarColor() {
        return StyleUtils.getColorDimmedByTwentyPercent(ContextCompat.getColor(this, R.color.actionbar_background));
    }

    /**
     * Replaces the shown fragment and pushes a back stack entry under the tag, so goBack can
     * return to the previous one. commit is asynchronous, so the fragment is not attached yet when
     * this returns.
     */
    public void addFragment(Fragment fragment, String tag) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    protected void clearStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pops every entry at once; an empty stack is left alone.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Pops the top fragment, or closes the screen when it shows its last one.
     */
    protected void goBack() {
        // The first fragment added is on the stack too. Popping it would leave an empty container,
        // so with one entry left the screen closes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
