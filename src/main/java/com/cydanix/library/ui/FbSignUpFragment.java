/*
 * Registers a new account for a Facebook user from the token, email, name and wiki id given at
 * creation. The username is prefilled from the name, an email field is asked for only when no
 * email was passed, and the password is generated rather than typed. A fixed birthdate is used
 * when the birthday field is hidden, and marketing consent comes from the stored geo location. The
 * assembled FbUser is posted with FbPostUsersRequest on a background executor, and the result goes
 * to the login-finished continuation on the UI thread.
 */
package com.cydanix.library.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import bolts.Task;

import com.google.common.base.Strings;
import com.cydanix.api.WikiaApi;
import com.cydanix.api.model.FbUser;
import com.cydanix.api.model.GeoIp;
import com.cydanix.api.request.FbPostUsersRequest;
import com.cydanix.library.R;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.util.GeoHelper;
import com.cydanix.library.util.Utils;

import java.util.Locale;
import java.util.UUID;

public class FbSignUpFragment extends SocialLoginFragment {

    private static final String KEY_TOKEN = "token";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_NAME = "name";
    private static final String KEY_WIKI_ID = "wikiId";
    /**
     * Sent as the birthday when the birthday input is not visible.
     */
    private static final String DEFAULT_BIRTHDATE = "1970-01-01";

    private String token;
    private String email;
    private String name;
    private String wikiId;

    /**
     * No argument is checked, so any of them may be null; a null or empty email makes the form ask
     * for one.
     */
    public static FbSignUpFragment newInstance(final String token, final String email, final String name, final String wikiId) {
        FbSignUpFragment fragment = new FbSignUpFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_TOKEN, token);
        arguments.putString(KEY_EMAIL, email);
        arguments.putString(KEY_NAME, name);
        arguments.putString(KEY_WIKI_ID, wikiId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        token = args.getString(KEY_TOKEN);
        email = args.getString(KEY_EMAIL);
        name = args.getString(KEY_NAME);
        wikiId = args.getString(KEY_WIKI_ID);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        termsCheckbox.setCompatButtonTint(R.color.facebook_blue);
    }

    @Override
    protected void setUpInputFields() {
        // The first flag is true only when no email was passed, which matches performSignUpAction
        // reading emailInput only in that case.
        addInputs(Strings.isNullOrEmpty(email), true, false, isBirthdayVisible());
        usernameInput.getEditText().setText(name);
        usernameInput.enableServerCheck();
        // The keyboard's send action submits when every field is valid; otherwise focus moves to
        // the large button and false lets normal handling go on.
        usernameInput.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEND);
        usernameInput.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND && areAllFieldsValid()) {
                    performSignUpAction();
                    return true;
                }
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
        toolbarTitle.setText(R.string.register_with_facebook);
    }

    @Override
    protected boolean hasTermsCheckbox() {
        String countryCode = countryPreferences.getCountryCode();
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
            public void onClick(final View v) {
                // Facebook sign-in screen
                switchToScreen(3);
            }
        };
    }

    @Override
    protected View.OnClickListener getLargeButtonOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                performSignUpAction();
            }
        };
    }

    @Override
    protected boolean isMarketingChecked() {
        GeoIp geoIp = countryPreferences.getGeoIp();
        // Consent is assumed unless the geo location is in Europe, Japan or Canada; for example, a
        // Canadian location gives false. No marketing checkbox is shown, so this value is sent as
        // it is.
        return !(GeoHelper.isEurope(geoIp) || GeoHelper.isJapan(geoIp) || GeoHelper.isCanada(geoIp));
    }

    private void performSignUpAction() {
        // Closing, the button and the form are locked, and loading is shown, before the inputs are
        // read.
        setClosingEnabled(false);
        TrackerUtil.registerFacebook();
        largeButton.setEnabled(false);
        // progress view
        showView(VIEW_LOADING);

        // The email passed in wins; the typed email is used only when none was given.
        final String userEmail = Strings.isNullOrEmpty(email) ? emailInput.getInput() : email;
        final String username = usernameInput.getInput();
        final String password = generatePassword();
        // Uses the picked date when the birthday field is visible, and DEFAULT_BIRTHDATE
        // otherwise.
        final String birthday = isBirthdayVisible() ? Utils.getRegistrationFormattedDateFrom(birthdayInput.getCalendar()) : DEFAULT_BIRTHDATE;
        FbUser user = new FbUser(username, password, userEmail, birthday, token, isMarketingChecked());
        user.setLangCode(Locale.getDefault().getLanguage());

        Task.call(new FbPostUsersRequest(user, wikiId).callable(), Task.BACKGROUND_EXECUTOR)
                .continueWith(accountInterface.getLoginFinishedTask(username, this), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * The fixed string is returned only when debug mode, logging and non-production mode all hold;
     * any other combination gets a random UUID string.
     */
    private String generatePassword() {
        WikiaApi wikiaApi = WikiaApi.get();
        if (wikiaApi.isDebugMode() && wikiaApi.isLogEnable() && !wikiaApi.isServiceInProductionMode()) {
            return "klopsik";
        } else {
            return UUID.randomUUID().toString();
        }
    }

    @Override
    public void onSuccessfulLogin(final String username, final String password) {
        super.onSuccessfulLogin(username, password);
        TrackerUtil.registerFacebookSuccess();
        // Two events are recorded: one Facebook-specific and one general registration event tagged
        // "facebook".
        TrackerUtil.registrationSuccess("facebook");
    }

    @Override
    protected boolean hasMarketingCheckbox() {
        return false;
    }

    @Override
    protected boolean hasTermsOfUseText() {
        return true;
    }
}
