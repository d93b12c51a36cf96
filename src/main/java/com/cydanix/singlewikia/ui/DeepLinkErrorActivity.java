/*
 * Shows an error message from a deep link in a DeepLinkErrorFragment. Callers prepare an Intent
 * with setDeepLinkErrorIntentData, and onCreate reads the string extra back out on first creation
 * only.
 */
package com.cydanix.singlewikia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.google.common.base.Preconditions;
import com.cydanix.commons.ui.BaseToolbarActivity;
import com.cydanix.singlewikia.ui.profile.DeepLinkErrorFragment;

/**
 * Contains {@link DeepLinkErrorFragment} which shows errors caught during deep
 * link handling. Use method setDeepLinkErrorIntentData to set data required to
 * construct intent.
 */
public class DeepLinkErrorActivity extends BaseToolbarActivity {
    public static final String ERROR_MESSAGE_KEY = "error_message";

    /**
     * Resolves the string resource with the given context, then points the intent at this
     * activity. The message is stored as a string, so the receiving activity needs no resource
     * lookup.
     */
    public static void setDeepLinkErrorIntentData(@NonNull Intent intent, @NonNull Context context, @StringRes int errorMessageRes) {
        String errorMessage = context.getString(errorMessageRes);
        intent.setClass(context, DeepLinkErrorActivity.class);
        intent.putExtra(DeepLinkErrorActivity.ERROR_MESSAGE_KEY, Preconditions.checkNotNull(errorMessage));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation because the fragment added earlier is restored with the activity
        // state.
        if (savedInstanceState == null && getIntent() != null) {
            handleIntent(getIntent());
        }
    }

    private void handleIntent(Intent intent) {
        // Passes the extra as is; an intent built without setDeepLinkErrorIntentData yields null
        // here.
        addFragment(DeepLinkErrorFragment.newInstance(intent.getStringExtra(ERROR_MESSAGE_KEY)), DeepLinkErrorFragment.TAG);
    }

    @Override
    public String getTrackingName() {
        return "DeepLinkErrorActivity";
    }
}
