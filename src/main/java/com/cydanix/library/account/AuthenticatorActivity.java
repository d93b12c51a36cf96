/*
 * Login screens subclass this activity and hand the continuation from getLoginFinishedTask to
 * their login or registration task. That continuation sorts the session into a failure, a blocked
 * account or a stored account, and then calls the UiCallback. storeAuthSession creates the account
 * and keeps a result bundle. When the account manager started the activity, finish passes that
 * bundle to the response taken from the starting intent, or reports cancellation when no account
 * was stored. Back presses are ignored while setBlockBackButton(true) is in force.
 */
package com.cydanix.library.account;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import bolts.Continuation;
import bolts.Task;

import com.cydanix.api.model.AuthSession;
import com.cydanix.api.model.LoginError;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.login.AccountHelper;
import com.cydanix.login.WikiaAccountManager;

import java.util.Collections;
import java.util.List;

/**
 * The AppCompat base of the login screens: keeps the session of a signed-in user through
 * {@link WikiaAccountManager} and, when Android's account settings started the login,
 * answers them with the stored account.
 */
public abstract class AuthenticatorActivity extends AppCompatActivity implements AccountInterface {

    /**
     * The field name of the LoginError built for a blocked account.
     */
    static final String FIELD_BLOCKED = "blocked";

    /**
     * Set only when the starting intent carried an account manager response, and cleared once that
     * response has been answered.
     */
    private AccountAuthenticatorResponse authenticatorResponse;
    /**
     * Stays null until an account has been stored, so finish can tell a stored login from a
     * cancelled one.
     */
    private Bundle resultBundle;
    private boolean blockBackButton;

    public interface UiCallback {

        void onSuccessfulLogin(String username, String authToken);

        void onFailure(List<LoginError> errors);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onRequestContinued tells the account manager that this activity is now handling the
        // request.
        authenticatorResponse = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (authenticatorResponse != null) {
            authenticatorResponse.onRequestContinued();
        }
    }

    @Override
    public boolean storeAuthSession(AuthSession authSession, String username) {
        // The result bundle is built only when createAccount reports success, so a failed store
        // leaves finish to report cancellation.
        boolean stored = WikiaAccountManager.get(this)
                .createAccount(authSession.getUserId(), username, authSession.getAccessToken(), null);
        if (stored) {
            resultBundle = new Bundle();
            resultBundle.putString(AccountManager.KEY_ACCOUNT_NAME, username);
            resultBundle.putString(AccountManager.KEY_ACCOUNT_TYPE, AccountHelper.getAccountType());
            resultBundle.putString(AccountManager.KEY_AUTHTOKEN, authSession.getAccessToken());
        }
        return stored;
    }

    @Override
    public Continuation<AuthSession, Void> getLoginFinishedTask(final String username, final UiCallback callback) {
        return new Continuation<AuthSession, Void>() {
            @Override
            public Void then(Task<AuthSession> task) {
                // When BoltsUtils.isFinished rejects the task, the session is treated as missing
                // and the default error is reported.
                AuthSession session = BoltsUtils.isFinished(task) ? task.getResult() : null;
                if (session == null) {
                    callback.onFailure(Collections.singletonList(ErrorCodes.getDefaultLoginError(AuthenticatorActivity.this)));
                } else if (session.isSuccess() && session.getBlockedInfo() != null) {
                    callback.onFailure(Collections.singletonList(
                            new LoginError(FIELD_BLOCKED, session.getBlockedInfo().getReason())));
                } else if (session.isSuccess() && session.hasAccessToken() && storeAuthSession(session, username)) {
                    callback.onSuccessfulLogin(username, session.getAccessToken());
                } else {
                    // Reached for an unsuccessful session, a missing token or a failed store. An
                    // empty error list is replaced by the default error, so the callback never
                    // gets an empty list.
                    List<LoginError> errors = session.getErrors();
                    callback.onFailure(errors.isEmpty()
                            ? Collections.singletonList(ErrorCodes.getDefaultLoginError(AuthenticatorActivity.this))
                            : errors);
                }
                return null;
            }
        };
    }

    @Override
    public void loginSucceeded(String username, String authToken) {
        // The result intent carries the account name and type but not the token.
        setResult(RESULT_OK, new Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, username)
                .putExtra(AccountManager.KEY_ACCOUNT_TYPE, AccountHelper.getAccountType()));
        finish();
    }

    @Override
    public void loginCanceled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void showErrorDialog(String message) {
        // No dialog is shown once the activity is finishing.
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    @Override
    public void showErrorDialog(@StringRes int messageId) {
        showErrorDialog(getString(messageId));
    }

    @Override
    public void setBlockBackButton(boolean blockBackButton) {
        this.blockBackButton = blockBackButton;
    }

    @Override
    public void onBackPressed() {
        if (!blockBackButton) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Answering the response here covers every exit path, including loginSucceeded,
        // loginCanceled and a default back press, which finishes the activity. The reference is
        // then cleared so that a second finish cannot answer twice.
        if (authenticatorResponse != null) {
            if (resultBundle != null) {
                authenticatorResponse.onResult(resultBundle);
            } else {
                authenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            authenticatorResponse = null;
        }
        super.finish();
    }
}
