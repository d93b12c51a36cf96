/*
 * Email sign-in screen built on LoginFragment: inputs set through addInputs, no checkboxes or
 * terms text, and a footer link that switches to screen 0. The sign-in button logs a tracking
 * event, then performSignInAction disables closing and the button and shows the loading view. It
 * sends a LoginRequest on a background executor and hands the result to the account interface's
 * login-finished continuation on the UI thread, with this fragment passed in. A failure re-enables
 * closing, and a successful login is tracked with the "email" method.
 */
package com.cydanix.library.ui;

import android.view.View;

import bolts.Task;

import com.cydanix.api.model.LoginError;
import com.cydanix.api.request.LoginRequest;
import com.cydanix.library.R;
import com.cydanix.library.tracker.TrackerUtil;

import java.util.List;

public class SignInFragment extends LoginFragment {

    private View.OnClickListener mSignUpClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Footer link handler: switches to screen index 0.
            switchToScreen(0);
        }
    };

    private View.OnClickListener mSignInClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackerUtil.signIn();
            performSignInAction();
        }
    };

    @Override
    protected void setUpInputFields() {
        addInputs(false, true, true, false);
        enableActionSendForPasswordField();
    }

    @Override
    protected boolean hasMarketingCheckbox() {
        return false;
    }

    @Override
    protected boolean hasTermsCheckbox() {
        return false;
    }

    @Override
    protected boolean hasTermsOfUseText() {
        return false;
    }

    @Override
    protected int getFooterQuestionTextId() {
        return R.string.dont_have_account;
    }

    @Override
    protected int getFooterLinkTextId() {
        return R.string.register_now;
    }

    @Override
    protected int getLargeButtonTextId() {
        return R.string.sign_in;
    }

    @Override
    protected View.OnClickListener getFooterLinkOnClickListener() {
        return mSignUpClick;
    }

    @Override
    protected View.OnClickListener getLargeButtonOnClickListener() {
        return mSignInClick;
    }

    @Override
    public void onResume() {
        super.onResume();
        actionBarActivity.setTitle(R.string.welcome_back);
    }

    @Override
    public void onFailure(List<LoginError> errors) {
        // performSignInAction disabled closing, so a failed login turns it back on.
        super.onFailure(errors);
        setClosingEnabled(true);
    }

    @Override
    protected void performSignInAction() {
        // Closing and the large button stay disabled while the request runs. Only onFailure here
        // turns closing back on.
        setClosingEnabled(false);
        showView(VIEW_LOADING);
        enableLargeButton(false);

        String login = usernameInput.getInput();
        String password = passwordInput.getInput();

        LoginRequest loginRequest = new LoginRequest(login, password);

        // The login name and this fragment go to the continuation that handles the login response
        // on the UI thread.
        Task.call(loginRequest.callable(), Task.BACKGROUND_EXECUTOR)
            .continueWith(accountInterface.getLoginFinishedTask(login, this), Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onSuccessfulLogin(String email, String userSuid) {
        super.onSuccessfulLogin(email, userSuid);
        TrackerUtil.signInSuccess("email");
    }
}
