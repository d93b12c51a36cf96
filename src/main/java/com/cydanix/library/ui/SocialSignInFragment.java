/*
 * Sign-in base for the social login screens. It fixes the form (inputs, no checkboxes, footer and
 * button texts) with final overrides, and leaves the login steps to subclasses.
 * performSignInAction disables closing, calls the subclass hook and shows the loading view. It
 * then chains a LoginRequest and the subclass's login continuation on a background executor, and
 * the subclass's finished continuation on the UI thread. The fragment listens to the account
 * manager only between onResume and onPause, and reports an account removal through showError.
 */
package com.cydanix.library.ui;

import android.accounts.Account;
import android.app.Activity;
import android.view.View;

import bolts.Continuation;
import bolts.Task;

import com.cydanix.api.model.AuthSession;
import com.cydanix.api.model.LoginError;
import com.cydanix.api.request.LoginRequest;
import com.cydanix.api.response.BaseLoginResponse;
import com.cydanix.library.R;
import com.cydanix.library.account.ErrorCodes;
import com.cydanix.login.WikiaAccountManager;

import java.util.List;
import java.util.concurrent.Callable;

public abstract class SocialSignInFragment extends SocialLoginFragment
    implements WikiaAccountManager.OnAccountManagerCallback {

    protected WikiaAccountManager accountManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fetched on attach so it exists before onResume registers the callback.
        accountManager = WikiaAccountManager.get(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed; onPause removes it, so account callbacks arrive only
        // while the screen is in front.
        accountManager.addAccountManagerCallback(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        accountManager.removeAccountManagerCallback(this);
    }

    @Override
    protected final boolean hasMarketingCheckbox() {
        return false;
    }

    @Override
    protected final boolean hasTermsCheckbox() {
        return false;
    }

    @Override
    protected final boolean hasTermsOfUseText() {
        return false;
    }

    @Override
    protected final void setUpInputFields() {
        addInputs(false, true, true, false);
        enableActionSendForPasswordField();
    }

    @Override
    protected final int getFooterQuestionTextId() {
        return R.string.dont_have_account;
    }

    @Override
    protected final int getFooterLinkTextId() {
        return R.string.register_now;
    }

    @Override
    protected final int getLargeButtonTextId() {
        return R.string.sign_in;
    }

    /**
     * A new listener on each call. Unlike SignInFragment, it logs no tracking event before signing
     * in.
     */
    @Override
    protected View.OnClickListener getLargeButtonOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performSignInAction();
            }
        };
    }

    protected abstract void onSignInActionPerformed();

    @Override
    protected final void performSignInAction() {
        // Closing is disabled before the subclass hook runs. The error callable below turns it
        // back on.
        setClosingEnabled(false);
        onSignInActionPerformed();
        showView(VIEW_LOADING);

        String username = usernameInput.getInput();
        String password = passwordInput.getInput();

        LoginRequest signInRequest = new LoginRequest(username, password);

        Continuation<AuthSession, Task<BaseLoginResponse>> loginContinuation =
                getLoginContinuation(username);

        Continuation<BaseLoginResponse, Void> accountInterfaceTask =
                getLoginFinishedTask(username);

        // The LoginRequest result goes to the subclass continuation, which returns a Task of
        // BaseLoginResponse on the background executor. The finished continuation then handles
        // that response on the UI thread.
        Task.call(signInRequest.callable(), Task.BACKGROUND_EXECUTOR)
            .continueWithTask(loginContinuation, Task.BACKGROUND_EXECUTOR)
            .continueWith(accountInterfaceTask, Task.UI_THREAD_EXECUTOR);
    }

    protected abstract Continuation<AuthSession, Task<BaseLoginResponse>> getLoginContinuation(
            String username);

    protected abstract Continuation<BaseLoginResponse, Void> getLoginFinishedTask(String username);

    @Override
    public void onAccountCreated() {
        // do nothing
    }

    /**
     * Builds a response carrying the given errors. An empty list first gets the default login
     * error, so the list must be modifiable and is changed in place. Closing is re-enabled when
     * call() runs, on whatever thread runs it.
     */
    protected final Callable<BaseLoginResponse> getErrorCallable(final List<LoginError> errors) {
        return new Callable<BaseLoginResponse>() {
            @Override
            public BaseLoginResponse call() throws Exception {
                BaseLoginResponse response = new BaseLoginResponse();
                if (errors.isEmpty()) {
                    errors.add(ErrorCodes.getDefaultLoginError(getActivity()));
                }
                response.setErrors(errors);
                setClosingEnabled(true);
                return response;
            }
        };
    }

    protected abstract void showError();

    @Override
    public void onAccountRemoved(Account account, boolean needsManualLogout) {
        // Every account removal is shown as an error, whatever the value of needsManualLogout.
        showError();
    }
}
