/*
 * Links an existing account to a Google sign-in. The fragment is created with a Google ID token.
 * When the inherited sign-in action runs, the resulting auth session is stored, and a connect
 * request is then sent with that token and the session's user id. The continuation from
 * getLoginContinuation passes its response on to the one from getLoginFinishedTask, which
 * completes the login or handles the failure. The accessToken and loginResponse fields carry state
 * between these two continuations, so the session step must run before the finish step.
 */
package com.cydanix.library.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import bolts.Continuation;
import bolts.Task;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.AuthSession;
import com.cydanix.api.request.GoogleConnectRequest;
import com.cydanix.api.response.BaseLoginResponse;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.library.R;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.login.WikiaAccountManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoogleConnectFragment extends SocialSignInFragment implements WikiaAccountManager.OnAccountManagerCallback {
    /**
     * Argument key that newInstance writes and onCreate reads back.
     */
    private static final String KEY_ID_TOKEN = "idToken";

    private String idToken;
    /**
     * Set only in the session continuation and read later by onLoginFinished; stays null if the
     * session never produced an access token.
     */
    private String accessToken;
    /**
     * Kept so that showError can report the server's errors; null until a connect attempt has
     * finished.
     */
    private BaseLoginResponse loginResponse;

    public static GoogleConnectFragment newInstance(@NotNull String idToken) {
        GoogleConnectFragment googleConnectFragment = new GoogleConnectFragment();
        Bundle bundle = new Bundle();
        // Fails fast with NullPointerException when the token is null, instead of later in
        // onCreate.
        bundle.putString(KEY_ID_TOKEN, Preconditions.checkNotNull(idToken));
        googleConnectFragment.setArguments(bundle);
        return googleConnectFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments survive fragment recreation, so the token is available again after a restore;
        // a missing token throws here.
        idToken = Preconditions.checkNotNull(getArguments().getString(KEY_ID_TOKEN));
    }

    @Override
    protected int getSubtitleResId() {
        return R.string.google_connect_copy;
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbarTitle.setText(R.string.connect_with_google);
    }

    @Override
    protected View.OnClickListener getFooterLinkOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToScreen(LoginActivity.SCREEN_MODE_GOOGLE_SIGN_UP);
            }
        };
    }

    @Override
    protected View.OnClickListener getLargeButtonOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSignInAction();
            }
        };
    }

    @Override
    protected void onSignInActionPerformed() {
        TrackerUtil.signInGoogle();
    }

    @Override
    protected Continuation<BaseLoginResponse, Void> getLoginFinishedTask(String username) {
        return new Continuation<BaseLoginResponse, Void>() {
            @Override
            public Void then(Task<BaseLoginResponse> task) throws Exception {
                onLoginFinished(task, username);
                return null;
            }
        };
    }

    private void onLoginFinished(Task<BaseLoginResponse> task, String username) {
        // Closing is re-enabled before the outcome is chosen, so every branch leaves the screen
        // closable.
        setClosingEnabled(true);
        loginResponse = task.getResult();

        // Success requires a finished task and a response that reports success with no errors.
        // Anything else logs out a logged-in account, and showError runs only when no account is
        // logged in.
        if (BoltsUtils.isFinished(task) && loginResponse.isSuccess() && !loginResponse.hasErrors()) {
            onSuccessfulLogin(username, accessToken);
            TrackerUtil.connectGoogleAccountsSuccess();
        } else if (accountManager.isLoggedIn()) {
            accountManager.logOut();
        } else {
            showError();
        }
    }

    @Override
    protected void showError() {
        // Falls back to an empty list when no response arrived, so onFailure never receives null.
        onFailure(loginResponse != null ? loginResponse.getErrors() : new ArrayList<>());
    }

    /**
     * Google Connect login continuation.
     *
     * @return task with google connect request
     */
    @NonNull
    @Override
    protected Continuation<AuthSession, Task<BaseLoginResponse>> getLoginContinuation(final String username) {
        return new Continuation<AuthSession, Task<BaseLoginResponse>>() {
            @Override
            public Task<BaseLoginResponse> then(Task<AuthSession> sessionTask) throws Exception {

                AuthSession authSession = sessionTask.getResult();
                // Only a finished, successful session that carries an access token goes on to
                // storage and the connect request.
                if (BoltsUtils.isFinished(sessionTask) && authSession.isSuccess() && authSession.hasAccessToken()) {
                    accessToken = authSession.getAccessToken();

                    // If storing the session fails, control falls through to the error task below,
                    // which carries the session's own errors.
                    if (accountInterface.storeAuthSession(authSession, username)) {
                        TrackerUtil.connectGoogleAccounts();
                        return Task.call(
                                new GoogleConnectRequest(idToken, authSession.getUserId()).callable());
                    }
                }

                // An error list is still returned as a task, so the finish continuation runs for
                // failures too; the list is empty when no session came back.
                List errors = authSession != null ? authSession.getErrors() : new ArrayList<>();
                return Task.call(getErrorCallable(errors));
            }
        };
    }

    @Override
    public void onSuccessfulLogin(String username, String accessToken) {
        super.onSuccessfulLogin(username, accessToken);
        // The Google success event is tracked only after the inherited success handling has run.
        TrackerUtil.signInSuccess("google");
    }
}
