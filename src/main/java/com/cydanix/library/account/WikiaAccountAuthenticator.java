/*
 * The account manager calls these methods for the app's account type. addAccount and
 * updateCredentials, and getAuthToken when no token is cached, return a bundle whose sign-in
 * intent carries the caller's response, which AuthenticatorActivity later answers. Tokens are only
 * read from the account manager's cache, never requested from a server.
 */
package com.cydanix.library.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydanix.library.ui.LoginActivity;

/**
 * The authenticator of the app's account type: Android lets only the app that declares it
 * store accounts of that type (WikiaAccountManager adds them explicitly after a login).
 * A new account or a missing token is asked for through the sign-in screen.
 */
public class WikiaAccountAuthenticator extends AbstractAccountAuthenticator {

    /**
     * Used to reach AccountManager and to build the login intent.
     */
    private final Context context;

    public WikiaAccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        return getSignInBundle(response);
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        // peekAuthToken reads only the cached token and never calls the authenticator back.
        String authToken = AccountManager.get(context).peekAuthToken(account, authTokenType);
        // A null or empty token returns KEY_INTENT instead of KEY_AUTHTOKEN, so the caller gets
        // the sign-in screen to launch.
        if (TextUtils.isEmpty(authToken)) {
            return getSignInBundle(response);
        }
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
        return result;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        // No features are supported: the result is true only for a null or empty list, and ["x"]
        // gives false.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, features == null || features.length == 0);
        return result;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // The token type string is used as its own label.
        return authTokenType;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        return getSignInBundle(response);
    }

    private Bundle getSignInBundle(AccountAuthenticatorResponse response) {
        // signing in needs no wiki id; only sign-up sends one
        Intent intent = LoginActivity.getLoginIntent(context, LoginActivity.SCREEN_MODE_SIGN_IN, "")
                .putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        // Putting the intent under KEY_INTENT makes the account manager hand it to the caller to
        // start.
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }
}
