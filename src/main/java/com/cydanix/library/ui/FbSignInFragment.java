/*
 * Links a Facebook login to an account on top of SocialSignInFragment. Once sign-in yields an
 * AuthSession, getLoginContinuation stores it and sends an FbConnectRequest pairing the Facebook
 * SDK's current token with the user id. onLoginFinished then chooses between success, logging out,
 * or showing an error. loginResponse is shared with showError, and mAccessToken carries the
 * session token on to onSuccessfulLogin.
 */
package com.cydanix.library.ui;

import android.support.annotation.NonNull;
import android.view.View;

import bolts.Continuation;
import bolts.Task;

import com.facebook.AccessToken;
import com.cydanix.api.model.AuthSession;
import com.cydanix.api.request.FbConnectRequest;
import com.cydanix.api.response.BaseLoginResponse;
import com.cydanix.commons.utils.BoltsUtils;
import com.cydanix.library.R;
import com.cydanix.library.tracker.TrackerUtil;

import java.util.ArrayList;
import java.util.List;

public class FbSignInFragment extends SocialSignInFragment {

    /**
     * Set from the stored session in getLoginContinuation, then passed as the password argument to
     * onSuccessfulLogin.
     */
    private String mAccessToken;
    /**
     * The last connect response; showError reads it and uses an empty error list when it is null.
     */
    private BaseLoginResponse loginResponse;

    @Override
    protected int getSubtitleResId() {
        return R.string.facebook_connect_copy;
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbarTitle.setText(R.string.connect_with_facebook);
    }

    @Override
    protected View.OnClickListener getFooterLinkOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // sign-up screen
                switchToScreen(2);
            }
        };
    }

    @Override
    protected View.OnClickListener getLargeButtonOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                performSignInAction();
            }
        };
    }

    @Override
    protected void onSignInActionPerformed() {
        TrackerUtil.signInFacebook();
    }

    @Override
    @NonNull
    protected Continuation<BaseLoginResponse, Void> getLoginFinishedTask(final String username) {
        return new Continuation<BaseLoginResponse, Void>() {
            @Override
            public Void then(final Task<BaseLoginResponse> task) throws Exception {
                onLoginFinished(task, username);
                return null;
            }
        };
    }

    private void onLoginFinished(final Task<BaseLoginResponse> task, final String username) {
        // Closing is allowed again whatever the outcome.
        setClosingEnabled(true);
        loginResponse = task.getResult();
        // Success needs a finished task, a success flag and no errors. Otherwise, if a session was
        // already stored and the user counts as logged in, the code logs out instead of showing an
        // error.
        if (BoltsUtils.isFinished(task) && loginResponse.isSuccess() && !loginResponse.hasErrors()) {
            onSuccessfulLogin(username, mAccessToken);
            TrackerUtil.connectFacebookAccountsSuccess();
        } else if (accountManager.isLoggedIn()) {
            accountManager.logOut();
        } else {
            showError();
        }
    }

    @Override
    protected void showError() {
        List errors = loginResponse != null ? loginResponse.getErrors() : new ArrayList<>();
        onFailure(errors);
    }

    @Override
    @NonNull
    protected Continuation<AuthSession, Task<BaseLoginResponse>> getLoginContinuation(final String username) {
        return new Continuation<AuthSession, Task<BaseLoginResponse>>() {
            @Override
            public Task<BaseLoginResponse> then(final Task<AuthSession> task) {
                AuthSession response = task.getResult();
                // The session is stored and the connect request sent only when the task finished,
                // the response succeeded and an access token is present. Any failed check, or a
                // failed store, falls through to an error task.
                if (BoltsUtils.isFinished(task) && response.isSuccess() && response.hasAccessToken()) {
                    mAccessToken = response.getAccessToken();
                    // This is the Facebook SDK's current token, which is different from the API
                    // session token saved in mAccessToken.
                    String currentAccessToken = AccessToken.getCurrentAccessToken().getToken();
                    if (accountInterface.storeAuthSession(response, username)) {
                        TrackerUtil.connectFacebookAccounts();
                        return Task.call(new FbConnectRequest(currentAccessToken, response.getUserId()).callable());
                    }
                }

                List errors = response != null ?
                        response.getErrors() :
                        new ArrayList<>();

                // Errors are wrapped in a task so the next continuation handles them the same way
                // as a connect response.
                return Task.call(getErrorCallable(errors));
            }
        };
    }

    @Override
    public void onSuccessfulLogin(final String username, final String password) {
        super.onSuccessfulLogin(username, password);
        TrackerUtil.signInSuccess("facebook");
    }
}
