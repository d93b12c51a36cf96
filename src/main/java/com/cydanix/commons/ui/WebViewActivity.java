package com.cydanix.commons.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cydanix.commons.ui.webfragment.WebFragment;

import org.jetbrains.annotations.NotNull;

/**
 * A web page shown in the app (WebFragment) under a toolbar with the page's title. Wiki links followed
 * from a page of the wiki open in the app and close this screen; from other pages they keep it.
 */
public class WebViewActivity extends BaseToolbarActivity {

    private static final String KEY_URL = "url";
    /**
     * Extra key for whether the url was opened from a wiki page.
     */
    private static final String KEY_FROM_WIKIA = "isFromWikia";

    public static Intent getIntent(Context context, @NotNull String url, boolean isFromWikia) {
        return setIntent(new Intent(), context, url, isFromWikia);
    }

    public static Intent setIntent(Intent intent, Context context, @NotNull String url, boolean isFromWikia) {
        return intent.setClass(context, WebViewActivity.class)
                .putExtra(KEY_URL, url)
                .putExtra(KEY_FROM_WIKIA, isFromWikia);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the FragmentManager restores the WebFragment.
        if (savedInstanceState == null) {
            // A missing extra counts as true, which passes false as the fragment's last argument.
            boolean isFromWikia = getIntent().getBooleanExtra(KEY_FROM_WIKIA, true);
            addFragment(WebFragment.newInstance(getIntent().getStringExtra(KEY_URL), null, true, !isFromWikia),
                    WebFragment.TAG);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and then closes the screen. Unlike goBack, it never
        // pops fragments.
        WebFragment fragment = (WebFragment) getSupportFragmentManager().findFragmentByTag(WebFragment.TAG);
        if (fragment != null && fragment.canGoBack()) {
            fragment.goBack();
        } else {
            finish();
        }
    }

    @Override
    public String getTrackingName() {
        return "WebViewActivity";
    }
}
