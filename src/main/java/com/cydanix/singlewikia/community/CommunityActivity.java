/*
 * Hosts the community screen: it passes an optional language code from the launching intent to a
 * single CommunityFragment.
 */
package com.cydanix.singlewikia.community;

import android.os.Bundle;

import com.cydanix.commons.ui.BaseToolbarActivity;

public class CommunityActivity extends BaseToolbarActivity {

    public static final String KEY_FILTER_LANG_CODE = "langCode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String langCode = getIntent().getStringExtra(KEY_FILTER_LANG_CODE);

        // On recreation the fragment manager restores the existing fragment, so one is added only
        // on first creation to avoid stacking a duplicate.
        if (savedInstanceState == null) {
            addFragment(CommunityFragment.newInstance(langCode), CommunityFragment.TAG);
        }
    }

    @Override
    public String getTrackingName() {
        return "CommunityActivity";
    }
}
