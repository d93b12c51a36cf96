/*
 * Hosts the connect screen. onCreate first injects siteId through the activity subcomponent, then
 * reads the login bundle from the launching intent. It adds a ConnectFragment either as a dialog
 * or into the layout container, depending on a boolean resource. On finish, if the account manager
 * reports a logged-in user, the saved login bundle becomes a RESULT_OK result intent for the
 * caller.
 */
package com.cydanix.library.ui.connect;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.cydanix.commons.di.qualifier.SiteId;
import com.cydanix.commons.utils.StyleUtils;
import com.cydanix.library.BaseApplication;
import com.cydanix.library.R;
import com.cydanix.library.util.Utils;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.login.WikiaLoginIntent;

import javax.inject.Inject;

public class ConnectActivity extends AppCompatActivity {

    public static final int REQUEST_CODE = 101;
    public static final int GOOGLE_REGISTRATION_REQUEST_CODE = 102;

    @Inject @SiteId String siteId;

    private boolean isDialogMode;
    private Bundle loginBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before ConnectFragment.newInstance below, which reads the injected siteId.
        onCreateComponent();

        setRequestedOrientation(Utils.getOrientation(this));
        setContentView(R.layout.activity_dialog_fragment);

        Intent intent = getIntent();
        loginBundle = WikiaLoginIntent.getLoginBundle(intent);
        isDialogMode = getResources().getBoolean(R.bool.login_dialog_mode);

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing fragment and adding it again would duplicate it.
        if (savedInstanceState == null) {
            ConnectFragment fragment = ConnectFragment.newInstance(siteId);
            addFragment(fragment, ConnectFragment.TAG);
        }

        // Window status bar colors exist only from API 21 (Lollipop) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StyleUtils.setStatusBarColor(getWindow(), getStatusBarColor());
        }
    }

    private void onCreateComponent() {
        ConnectActivityComponent.Builder builder = (ConnectActivityComponent.Builder)
                BaseApplication.get(this).getActivityComponentBuilder(ConnectActivity.class);
        ConnectActivityComponent component = builder
                .module(new ConnectActivityComponent.ConnectActivityModule(this))
                .build();
        component.injectMembers(this);
    }

    private void addFragment(ConnectFragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // In dialog mode the fragment shows itself as a dialog; otherwise it is committed into the
        // root container of activity_dialog_fragment.
        if (isDialogMode) {
            fragment.show(fragmentManager, tag);
        } else {
            fragmentManager
                    .beginTransaction()
                    .add(R.id.dialog_fragment_root_container, fragment, tag)
                    .commit();
        }
    }

    @Override
    public void finish() {
        // When no user is logged in, no result is set here, so the caller gets the default
        // RESULT_CANCELED.
        if (WikiaAccountManager.get(this).isLoggedIn()) {
            Intent intent = WikiaLoginIntent.getLoginResultIntent(loginBundle);
            setResult(RESULT_OK, intent);
        }

        super.finish();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Passing zero for both animations suppresses the exit transition in dialog mode.
        if (isDialogMode) {
            overridePendingTransition(0, 0);
        }
    }

    @ColorInt
    private int getStatusBarColor() {
        int toolbarColor = ContextCompat.getColor(this, R.color.actionbar_background);
        // The status bar uses the action bar background color passed through the dimming helper.
        int dimmedColor = StyleUtils.getColorDimmedByTwentyPercent(toolbarColor);
        return dimmedColor;
    }
}
