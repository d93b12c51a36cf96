/*
 * Registers a new account with email, username, password and birthday, building on LoginFragment's
 * form, footer and loading views. When the register button is tapped, the username is checked for
 * surrounding whitespace, the loading view is shown, and a RegistrationRequest runs on a
 * background executor. If the server answers with status 429, a proof of work is computed from the
 * returned challenge and the same request is sent again with an X-Proof-Of-Work header. The final
 * task goes to the account interface's login-finished continuation on the UI thread. The terms
 * checkbox is offered only when the stored country code is Japan's.
 */
package com.cydanix.library.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import bolts.Continuation;
import bolts.Task;

import com.google.common.base.Preconditions;
import com.cydanix.api.model.AuthSession;
import com.cydanix.api.request.RegistrationRequest;
import com.cydanix.api.util.ProofOfWork;
import com.cydanix.library.R;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.Utils;
import com.cydanix.library.validator.InputValidator;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class EmailSignUpFragment extends LoginFragment {

    private static final String KEY_WIKI_ID = "wikiId";

    private String wikiId;

    /**
     * The button is disabled before register runs, so repeated taps do not start more requests.
     */
    private View.OnClickListener registerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            enableLargeButton(false);
            TrackerUtil.registerUser();
            register();
        }
    };

    private View.OnClickListener signInClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // sign-in screen
            switchToScreen(1);
        }
    };

    /**
     * Makes the password field reject a value equal to the username typed at validation time.
     */
    private InputValidator.RejectMatchingInputProvider passwordRejectMatchingProvider = new InputValidator.RejectMatchingInputProvider<String>() {
        @Override
        public String getRejectedInputValue() {
            return usernameInput.getInput();
        }
    };

    /**
     * A null wikiId throws here, and onCreate checks the argument again when it reads it.
     */
    public static EmailSignUpFragment newInstance(@NotNull final String wikiId) {
        EmailSignUpFragment fragment = new EmailSignUpFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_WIKI_ID, Preconditions.checkNotNull(wikiId));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wikiId = Preconditions.checkNotNull(getArguments().getString(KEY_WIKI_ID));
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // The inherited bundle is replaced only when there is saved state, so on first
            // creation it stays as it was.
            bundle = savedInstanceState;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        actionBarActivity.setTitle(R.string.register_with_email);
    }

    @Override
    protected boolean hasTermsCheckbox() {
        String countryCode = countryPreferences.getCountryCode();
        // For example, a stored "jp" matches Japan's "JP" because case is ignored; a null or any
        // other code gives false.
        return Locale.JAPAN.getCountry().equalsIgnoreCase(countryCode);
    }

    @Override
    protected void setUpInputFields() {
        addInputs(true, true, true, true);
        // The username is also checked against the server, not only locally.
        usernameInput.enableServerCheck();
        // Passwords are compared against the current username input through the provider above.
        passwordInput.setRejectOnMatchingInputProvider(passwordRejectMatchingProvider);
    }

    @Override
    protected int getLargeButtonTextId() {
        return R.string.register;
    }

    @Override
    protected int getFooterQuestionTextId() {
        return R.string.already_have_account;
    }

    @Override
    protected int getFooterLinkTextId() {
        return R.string.sign_in;
    }

    @Override
    protected View.OnClickListener getFooterLinkOnClickListener() {
        return signInClick;
    }

    @Override
    protected View.OnClickListener getLargeButtonOnClickListener() {
        return registerClick;
    }

    @Override
    protected boolean hasTermsOfUseText() {
        return true;
    }

    private void register() {
        final String username = usernameInput.getInput();

        // A name such as " bob" (length 4, trimmed length 3) is rejected here: field validation
        // shows the error and no request is sent.
        if (isInvalidUserName(username)) {
            usernameInput.performValidation();
            return;
        }

        // Closing is blocked while the request runs.
        setClosingEnabled(false);
        // progress view
        showView(VIEW_LOADING);

        final String email = emailInput.getInput();
        final String password = passwordInput.getInput();
        final String birthday = Utils.getRegistrationFormattedDateFrom(birthdayInput.getCalendar());

        // The first attempt runs on Bolts' background executor, with the language taken from the
        // device's default locale.
        Task.call(new RegistrationRequest(
                email,
                username,
                password,
                birthday,
                isMarketingChecked(),
                Locale.getDefault().getLanguage(),
                wikiId).callable(), Task.BACKGROUND_EXECUTOR)
                .continueWithTask(new Continuation<AuthSession, Task<AuthSession>>() {
                    @Override
                    public Task<AuthSession> then(final Task<AuthSession> task) throws Exception {
                        AuthSession result = task.getResult();
                        boolean isCompleted = task.isCompleted();
                        // A null result, as from a failed task, never triggers the proof step.
                        boolean needProof = result != null && result.getStatusCode() == 429;

                        if (isCompleted && needProof) {
                            // The proof is computed from the bits and challenge returned with the
                            // 429 response.
                            String proof = ProofOfWork.proof(result.getBits(), result.getChallenge());

                            // The retry repeats every field of the first request and adds only the
                            // proof header.
                            return Task.call(((RegistrationRequest) new RegistrationRequest(
                                    email,
                                    username,
                                    password,
                                    birthday,
                                    isMarketingChecked(),
                                    Locale.getDefault().getLanguage(),
                                    wikiId)
                                    .header("X-Proof-Of-Work", proof)).callable());
                        }

                        // Without a proof challenge, the original task passes through unchanged,
                        // including failures.
                        return task;
                    }
                })
                .continueWith(accountInterface.getLoginFinishedTask(username, this), Task.UI_THREAD_EXECUTOR);
    }


    private boolean isInvalidUserName(final String username) {
        return username.length() != username.trim().length();
    }

    @Override
    public void onSuccessfulLogin(final String username, final String password) {
        super.onSuccessfulLogin(username, password);
        // The registration event is recorded after the base class has handled the login.
        TrackerUtil.registrationSuccess("email");
    }
}
