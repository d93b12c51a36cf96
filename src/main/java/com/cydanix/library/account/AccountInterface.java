package com.cydanix.library.account;

import android.support.annotation.StringRes;

import bolts.Continuation;

import com.cydanix.api.model.AuthSession;

/**
 * What the login screens ask of the activity that holds them.
 */
public interface AccountInterface {

    /**
     * Stores the session of a signed-in user as the account of this app.
     *
     * @return true when the account was stored
     */
    boolean storeAuthSession(AuthSession authSession, String username);

    /**
     * The continuation of a login or registration request: stores the session it gives
     * and reports the outcome to the callback.
     */
    Continuation<AuthSession, Void> getLoginFinishedTask(String username, AuthenticatorActivity.UiCallback callback);

    /**
     * Ends the login screen with the signed-in account as its result.
     */
    void loginSucceeded(String username, String authToken);

    /**
     * Ends the login screen with no account as its result.
     */
    void loginCanceled();

    void showErrorDialog(String message);

    void showErrorDialog(@StringRes int messageId);

    /**
     * While this is set, back presses are ignored until it is cleared again.
     */
    void setBlockBackButton(boolean blockBackButton);
}
