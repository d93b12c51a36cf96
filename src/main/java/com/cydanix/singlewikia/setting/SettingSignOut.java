/*
 * Settings row that signs the user out of the app account, the Facebook login and, when its client
 * is connected, Google sign-in.
 */
package com.cydanix.singlewikia.setting;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.ui.SettingsActivity;

public class SettingSignOut extends BaseSetting {

    private final GoogleApiClient googleApiClient;

    public SettingSignOut(String title, GoogleApiClient googleApiClient) {
        super(title);
        this.googleApiClient = googleApiClient;
    }

    @Override
    public void performAction(SettingsActivity activity) {
        WikiaAccountManager.get(activity).logOut();
        LoginManager.getInstance().logOut();
        // Google sign-out needs a connected client, so it is skipped when the client is not
        // connected; the other two logouts run regardless.
        if (googleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(googleApiClient);
        }
    }
}
