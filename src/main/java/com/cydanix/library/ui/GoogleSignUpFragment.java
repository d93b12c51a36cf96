/*
 * Google sign-up screen that finishes a registration once Google has supplied an ID token, plus an
 * email and name when it has them. The factory stores those values and a wiki id as fragment
 * arguments, and onCreate copies them into fields. The inner methods then use the fields to fill
 * the username, decide whether to ask for an email and build the request body. On submit, the form
 * values and the stored token are combined into a registration request that runs in the
 * background. Its result is handed to the account interface on the UI thread, where the
 * login-finished continuation takes over.
 */
package com.cydanix.library.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import bolts.Task;

import com.google.common.base.Strings;
import com.cydanix.api.WikiaApi;
import com.cydanix.api.model.GeoIp;
import com.cydanix.api.model.GoogleRegistrationData;
import com.cydanix.api.request.GoogleRegistrationRequest;
import com.cydanix.library.R;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.GeoHelper;
import com.cydanix.library.util.Utils;

import java.util.Locale;
import java.util.UUID;

public class GoogleSignUpFragment extends SocialLoginFragment {
    private static final String KEY_ID_TOKEN = "idToken";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_NAME = "name";
    private static final String KEY_WIKI_ID = "wikiId";

    /**
     * Sent in place of a real date whenever the birthday input is hidden.
     */
    private static final String DEFAULT_BIRTHDATE = "1970-01-01";

    private String idToken;
    private String email;
    private String name;
    private String wikiId;

    @Override
    protected boolean hasMarketingCheckbox() {
        return false;
    }

    @Override
    protected boolean hasTermsOfUseText() {
        return true;
    }

    /**
     * Values travel in the arguments bundle so they survive fragment recreation. onCreate reads
     * getArguments() without a null check, so the fragment must be built through this method.
     */
    public static GoogleSignUpFragment newInstance(String email, String name, String idToken, String wikiId) {
        GoogleSignUpFragment googleSignUpFragment = new GoogleSignUpFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_EMAIL, email);
        bundle.putString(KEY_NAME, name);
        bundle.putString(KEY_ID_TOKEN, idToken);
        bundle.putString(KEY_WIKI_ID, wikiId);
        googleSignUpFragment.setArguments(bundle);
        return googleSignUpFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        idToken = arguments.getString(KEY_ID_TOKEN);
        email = arguments.getString(KEY_EMAIL);
        name = arguments.getString(KEY_NAME);
        wikiId = arguments.getString(KEY_WIKI_ID);
    }

    @Override
    protected void setUpInputFields() {
        // The email input is requested only when Google gave no email. performSignUpAction repeats
        // the same isNullOrEmpty check to choose between the stored email and the typed one.
        addInputs(Strings.isNullOrEmpty(email), true, false, isBirthdayVisible());
        usernameInput.getEditText().setText(name);
        usernameInput.enableServerCheck();

        // The value 4 is EditorInfo.IME_ACTION_SEND, so the keyboard shows a send key that matches
        // the action the listener checks for.
        usernameInput.getEditText().setImeOptions(4);
        usernameInput.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Submits straight from the keyboard only when every field is valid.
                if (actionId == EditorInfo.IME_ACTION_SEND && areAllFieldsValid()) {
                    performSignUpAction();
                    return true;
                }
                // For any other action, or when some field is invalid, focus moves to the register
                // button and false is returned, leaving the event unconsumed.
                largeButton.requestFocus();
                return false;
            }
        });
    }

    @Override
    protected int getSubtitleResId() {
        return R.string.register_with_username;
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbarTitle.setText(R.string.register_with_google);
    }

    @Override
    protected boolean hasTermsCheckbox() {
        String countryCode = countryPreferences.getCountryCode();
        // The terms checkbox appears only for the Japan country code. The comparison ignores case,
        // so "jp" matches, and a null country code yields false.
        return Locale.JAPAN.getCountry().equalsIgnoreCase(countryCode);
    }

    @Override
    protected int getFooterQuestionTextId() {
        return R.string.already_have_account;
    }

    @Override
    protected int getFooterLinkTextId() {
        return R.string.connect_it;
    }

    @Override
    protected int getLargeButtonTextId() {
        return R.string.register;
    }

    @Override
    protected View.OnClickListener getFooterLinkOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToScreen(LoginActivity.SCREEN_MODE_GOOGLE_SIGN_IN);
            }
        };
    }

    @Override
    protected View.OnClickListener getLargeButtonOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSignUpAction();
            }
        };
    }

    @Override
    protected boolean isMarketingChecked() {
        GeoIp geoIp = countryPreferences.getGeoIp();
        // Marketing consent defaults to true except for Europe, Japan and Canada. The request
        // sends the result as "1" or "0".
        return !(GeoHelper.isEurope(geoIp) || GeoHelper.isJapan(geoIp) || GeoHelper.isCanada(geoIp));
    }


    /**
     * Closing and the register button are disabled and the loading view shown before the request
     * is built. This keeps the button from starting a second registration while one is in flight.
     */
    private void performSignUpAction() {
        setClosingEnabled(false);
        TrackerUtil.registerGoogle();
        largeButton.setEnabled(false);
        showView(VIEW_LOADING);

        String username = usernameInput.getInput();
        String password = generatePassword();
        String lang = Locale.getDefault().getLanguage();
        // Without a visible birthday input there is no calendar to read, so the fixed default date
        // is used.
        String birthdate = isBirthdayVisible() ? Utils.getRegistrationFormattedDateFrom(birthdayInput.getCalendar())
                : DEFAULT_BIRTHDATE;

        GoogleRegistrationData.RegistrationData registrationData = new GoogleRegistrationData.RegistrationData(
                birthdate,
                username,
                password,
                Strings.isNullOrEmpty(email) ? emailInput.getInput() : email,
                wikiId,
                lang,
                isMarketingChecked() ? "1" : "0"
        );

        GoogleRegistrationData googleRegistrationData = new GoogleRegistrationData(idToken, registrationData);

        // The network call runs on the background executor. The continuation receives the task
        // result together with the username and this fragment, and runs on the UI thread so it can
        // touch views.
        Task.call(new GoogleRegistrationRequest(googleRegistrationData).callable(), Task.BACKGROUND_EXECUTOR)
                .continueWith(accountInterface.getLoginFinishedTask(username, this), Task.UI_THREAD_EXECUTOR);
    }

    private String generatePassword() {
        WikiaApi api = WikiaApi.get();
        if (api.isDebugMode() && api.isLogEnable() && !api.isServiceInProductionMode()) {
            return "klopsik";
        } else {
            return UUID.randomUUID().toString();
        }
    }

    /**
     * The superclass handling runs first, and both registration success events are recorded after
     * it.
     */
    @Override
    public void onSuccessfulLogin(String username, String accessToken) {
        super.onSuccessfulLogin(username, accessToken);
        TrackerUtil.registerGoogleSuccess();
        TrackerUtil.registrationSuccess("google");
    }
}
