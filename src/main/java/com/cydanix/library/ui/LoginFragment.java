/*
 * Base dialog fragment for the sign-in and sign-up screens, with the screen-specific parts left to
 * subclasses: which inputs to add, the large button's label and action, the footer link, and
 * whether a terms checkbox or terms statement is shown. In onViewCreated it builds the inputs,
 * checkboxes, button, footer, toolbar and scroll view. Input validity callbacks and checkbox
 * changes then keep the large button enabled only while every field is valid. Results come back
 * from the activity through onSuccessfulLogin and onFailure, which switch the view animator and
 * finally report to the AccountInterface. One click timestamp, lastButtonClickTime, throttles the
 * large button, the footer link and the terms links together.
 */
package com.cydanix.library.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.cydanix.api.model.GeoIp;
import com.cydanix.api.model.LoginError;
import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.commons.utils.IntentUtils;
import com.cydanix.commons.utils.NoSelectionLinkMovement;
import com.cydanix.commons.utils.StyleUtils;
import com.cydanix.commons.utils.TextLinkMovement;
import com.cydanix.commons.view.WikiaCheckBox;
import com.cydanix.library.GdprInfoProvider;
import com.cydanix.library.R;
import com.cydanix.library.account.AccountInterface;
import com.cydanix.library.account.AuthenticatorActivity;
import com.cydanix.library.account.ErrorCodes;
import com.cydanix.library.ui.di.LoginFragmentComponent;
import com.cydanix.library.util.CountryPreferences;
import com.cydanix.library.util.GeoHelper;
import com.cydanix.library.view.HeightReportingScrollView;
import com.cydanix.library.view.LoginInput;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.inject.Inject;

/**
 * An abstract fragment to serve as the base for different methods of user authentication.
 */
public abstract class LoginFragment extends DialogFragment implements TextLinkMovement.OnTextClickedCallback,
    AuthenticatorActivity.UiCallback, LoginInput.InputValidityListener {

    // minimum time between two handled clicks on buttons and links
    private static final long BUTTONS_CLICK_BLOCKING_TIME = 1000;
    /**
     * Delay between showing the success view and reporting the login to the activity, so the
     * success state is visible briefly.
     */
    private static final int SUCCESS_PAUSE_MS = 200;
    /**
     * These two URLs are used by the annotated terms statement in getTermsOfUseText; the JP pair
     * below is used by the terms checkbox label.
     */
    protected static final String TOS_URL = "https://www.cydanix.com/Terms_of_Use";
    protected static final String PP_URL = "https://www.cydanix.com/Privacy_Policy";
    protected static final String JP_TOS_URL = "https://ja.cydanix.com/Terms_of_Use";
    protected static final String JP_PP_URL = "https://ja.cydanix.com/Privacy_Policy";

    @Inject
    GdprInfoProvider gdprInfoProvider;

    /**
     * These three hold the same attached activity under different types and are set in onAttach
     * and cleared in onDetach, so they are null outside attachment.
     */
    protected ScreenModeSwitcher screenModeSwitcher;
    protected AccountInterface accountInterface;
    protected AppCompatActivity actionBarActivity;
    /**
     * Saved input state waiting to be applied; onResume restores the inputs from it once and then
     * clears it.
     */
    protected Bundle bundle;
    protected CountryPreferences countryPreferences;
    /**
     * Set only by onCreateDialog, so it stays false when the fragment is embedded rather than
     * shown as a dialog; the footer and spacer visibility depend on it.
     */
    private boolean isDialogMode;
    /**
     * Epoch millis of the last handled click; starts at 0, so the first click is never throttled.
     */
    private long lastButtonClickTime;

    /**
     * Child indexes inside the ViewAnimator, passed to setDisplayedChild by showView; they must
     * match the child order in the layout.
     */
    protected static final int VIEW_INPUTS = 0;
    protected static final int VIEW_LOADING = 1;
    protected static final int VIEW_SUCCESS = 2;

    protected LoginInput usernameInput;
    protected LoginInput emailInput;
    protected LoginInput passwordInput;
    protected LoginInput birthdayInput;

    protected HeightReportingScrollView scrollView;
    private View footerSpacer;
    private LinearLayout loginFooter;
    protected TextView footerTextView;

    protected WikiaCheckBox marketingCheckbox;
    protected TextView marketingCheckboxTv;

    protected WikiaCheckBox termsCheckbox;
    protected TextView termsCheckboxTv;

    protected Toolbar toolbar;

    protected LinearLayout inputContainer;
    private ViewAnimator viewAnimator;
    private TextView termsOfUse;
    protected TextView largeButton;
    protected Handler handler;
    /**
     * When true, a dismissal counts as a cancelled login; switchToScreen clears it so that
     * changing screens is not reported as a cancel.
     */
    private boolean failOnDismissal = true;

    /**
     * Every input created by addInputs, in creation order; it is cleared and refilled on each
     * addInputs call and drives validation, state saving and restoring.
     */
    private List<LoginInput> loginInputs = new ArrayList<>();

    /**
     * Ticking or unticking the terms checkbox re-runs the full validity check, because
     * areAllFieldsValid also requires that box when it is shown.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Re-evaluates the inputs as well as the box, so the button is enabled only when both
            // pass.
            enableLargeButton(areAllFieldsValid());
        }
    };

    @Override
    public void onSuccessfulLogin(String username, String authToken) {
        // Shows the success view first; the activity is told about the login only after
        // SUCCESS_PAUSE_MS.
        showSuccessIconAndFinish(username, authToken);
    }

    @Override
    public void onFailure(List<LoginError> errors) {
        showFailedLoginErrors(errors);
    }

    /**
     * Implemented by the host activity, which is cast to this type in onAttach; switchToScreen
     * calls it to move to another login screen.
     */
    interface ScreenModeSwitcher {
        void switchScreenMode(int viewId);
    }

    /**
     * The host activity must be an AppCompatActivity that also implements ScreenModeSwitcher and
     * AccountInterface; otherwise these casts throw ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.actionBarActivity = (AppCompatActivity) activity;
        this.screenModeSwitcher = (ScreenModeSwitcher) activity;
        this.accountInterface = (AccountInterface) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.actionBarActivity = null;
        this.screenModeSwitcher = null;
        this.accountInterface = null;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        // The application context must implement SubcomponentBuilders; the component built here
        // fills the injected fields before any view is created.
        super.onCreate(savedInstanceState);

        final SubcomponentBuilders componentBuilders = (SubcomponentBuilders) getContext().getApplicationContext();
        final LoginFragmentComponent component = (LoginFragmentComponent) componentBuilders
            .<LoginFragmentComponent, LoginFragmentComponent.Builder>getFragmentComponentBuilder(LoginFragment.class)
            .module(new LoginFragmentComponent.LoginFragmentModule(this))
            .build();

        component.injectMembers(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as onCreateView requires.
        return getActivity().getLayoutInflater().inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created before the checkbox setup below, which reads the geo IP through it.
        countryPreferences = new CountryPreferences(getActivity());

        viewAnimator = (ViewAnimator) view.findViewById(R.id.login_view_animator);
        inputContainer = (LinearLayout) view.findViewById(R.id.inputs_container);
        termsOfUse = (TextView) view.findViewById(R.id.tv_terms_of_use);
        largeButton = (TextView) view.findViewById(R.id.button_text);
        loginFooter = (LinearLayout) view.findViewById(R.id.login_footer);
        footerTextView = (TextView) view.findViewById(R.id.login_footer_text);
        toolbar = (Toolbar) view.findViewById(R.id.login_toolbar);
        scrollView = (HeightReportingScrollView) view.findViewById(R.id.login_scrollview);
        footerSpacer = view.findViewById(R.id.footer_spacer);

        marketingCheckbox = (WikiaCheckBox) view.findViewById(R.id.marketing_checkbox);
        marketingCheckboxTv = (TextView) view.findViewById(R.id.marketing_checkbox_label);
        termsCheckbox = (WikiaCheckBox) view.findViewById(R.id.terms_checkbox);
        termsCheckboxTv = (TextView) view.findViewById(R.id.terms_checkbox_label);

        // Order matters: the subclass's setUpInputFields fills loginInputs, and setUpLargeButton
        // then starts the button disabled until validity callbacks arrive.
        setUpMarketingCheckbox();

        setUpTermsCheckbox();

        setUpInputFields();

        setUpLargeButton();

        setUpFooter();

        setUpActionBar();

        setUpScrollView();

        // Created last; onDestroyView and onDestroy clear it, and the success delay is posted on
        // it.
        handler = new Handler();
    }

    @Override
    public void onDestroyView() {
        // Detaches the input listeners and drops any pending success runnable so no callback
        // reaches views or an activity that is going away.
        for (LoginInput loginInput : loginInputs) {
            loginInput.removeListeners();
        }
        handler.removeCallbacksAndMessages(null);
        scrollView.removeOnHeightChangedListener(onHeightChangedListener);

        // Views are released so the fragment does not hold a dead view hierarchy between
        // onDestroyView and a later onCreateView.
        viewAnimator = null;
        inputContainer = null;
        termsOfUse = null;
        largeButton = null;
        loginFooter = null;
        footerTextView = null;
        toolbar = null;
        scrollView = null;
        footerSpacer = null;
        marketingCheckbox = null;
        marketingCheckboxTv = null;
        termsCheckbox = null;
        termsCheckboxTv = null;

        super.onDestroyView();
    }

    protected boolean isMarketingChecked() {
        // When the box is hidden, consent counts as given; for example, outside the three regions
        // this returns true without reading the box.
        return !hasMarketingCheckbox() || marketingCheckbox.isChecked();
    }

    protected boolean hasMarketingCheckbox() {
        GeoIp geoIp = countryPreferences.getGeoIp();
        // The marketing box is shown only for a geo IP in Europe, Japan or Canada.
        return GeoHelper.isEurope(geoIp) || GeoHelper.isJapan(geoIp) || GeoHelper.isCanada(geoIp);
    }

    private void setUpMarketingCheckbox() {
        GeoIp geoIp = countryPreferences.getGeoIp();
        int marketingCheckboxVisible = hasMarketingCheckbox() ? View.VISIBLE : View.GONE;

        marketingCheckbox.setVisibility(marketingCheckboxVisible);
        marketingCheckboxTv.setVisibility(marketingCheckboxVisible);

        // Japan and Canada start unticked; every other case, including the hidden one, starts
        // ticked.
        if (GeoHelper.isJapan(geoIp) || GeoHelper.isCanada(geoIp)) {
            marketingCheckbox.setChecked(false);
        } else {
            marketingCheckbox.setChecked(true);
        }
    }

    private void setUpTermsCheckbox() {
        int termsVisible = hasTermsCheckbox() ? View.VISIBLE : View.GONE;

        termsCheckbox.setVisibility(termsVisible);
        // The listener keeps the large button in step with the box, and the label's
        // TextLinkMovement calls back into onLinkClicked or onTextClicked.
        termsCheckbox.setOnCheckedChangeListener(onCheckedChangeListener);

        termsCheckboxTv.setVisibility(termsVisible);
        termsCheckboxTv.setText(getTermsCheckboxText());
        termsCheckboxTv.setMovementMethod(new TextLinkMovement(this));
    }

    protected abstract boolean hasTermsCheckbox();

    /**
     * Builds the label by formatting the three strings into i_agree_format, then finds each one's
     * first occurrence and adds spans over it: URL plus link colour for terms and privacy, and
     * hint colour for the required marker.
     */
    private SpannableString getTermsCheckboxText() {
        final String termsLink = getString(R.string.terms_of_use);
        final String privacyLink = getString(R.string.privacy_policy);
        final String required = getString(R.string.required);

        String fullText = getString(R.string.i_agree_format, termsLink, privacyLink, required);
        SpannableString spannableString = new SpannableString(fullText);

        int termsOfUseLinkStart = fullText.indexOf(termsLink);
        int termsOfUseLinkEnd = termsOfUseLinkStart + termsLink.length();
        spannableString.setSpan(new URLSpan(JP_TOS_URL), termsOfUseLinkStart, termsOfUseLinkEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getLinkColor()), termsOfUseLinkStart, termsOfUseLinkEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        int privacyPolicyLinkStart = fullText.indexOf(privacyLink);
        int privacyPolicyLinkEnd = privacyPolicyLinkStart + privacyLink.length();
        spannableString.setSpan(new URLSpan(JP_PP_URL), privacyPolicyLinkStart, privacyPolicyLinkEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getLinkColor()), privacyPolicyLinkStart, privacyPolicyLinkEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        int requiredStart = fullText.indexOf(required);
        int requiredEnd = requiredStart + required.length();
        // This span reaches one character before and after the required text. For example, if
        // required starts at 20 with length 8, the span covers 19 to 29.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.general_hint)), requiredStart - 1, requiredEnd + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return spannableString;
    }

    @Override
    public void onLinkClicked(String url) {
        IntentUtils.startWebViewActivity(getActivity(), url, false);
    }

    @Override
    public void onTextClicked() {
        // A tap on label text outside the links toggles the box, which in turn fires
        // onCheckedChangeListener.
        termsCheckbox.toggle();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Marks dialog mode before the views are built, so setUpScrollView and the height listener
        // can read it.
        isDialogMode = true;
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Makes the dialog window resize for the soft keyboard, so the scroll view's height
        // changes and triggers onHeightChangedListener.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied in onResume, after setUpInputFields has created the inputs that receive the
        // state.
        if (bundle != null) {
            handleSavedInstanceState(bundle);
            bundle = null;
        }
        // Runs on every resume, so the statement follows the current hasTermsOfUseText result.
        setUpTermsOfUseStatement();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reports a cancel only while attached, not being removed, and not after switchToScreen.
        if (isAdded() && !isRemoving() && failOnDismissal) {
            accountInterface.loginCanceled();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // All inputs write into the same outState bundle.
        for (LoginInput loginInput : loginInputs) {
            loginInput.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same handler is also cleared in onDestroyView.
        handler.removeCallbacksAndMessages(null);
    }

    protected abstract void setUpInputFields();

    /**
     * Rebuilds the inputs from scratch. Each input is inserted at index 0, so creation order is
     * reversed on screen: with all four, email is on top, then username, password and birthday.
     * Each input's next focus is the one created just before it, so focus moves down the screen.
     */
    protected void addInputs(boolean addEmail, boolean addUsername, boolean addPassword, boolean addBirthday) {
        inputContainer.removeAllViews();
        loginInputs.clear();
        LayoutInflater inflater = LayoutInflater.from(actionBarActivity);
        View bottomInput = null;

        if (addBirthday) {
            birthdayInput = createLoginInput(inflater, LoginInput.InputFieldType.BIRTHDAY, bottomInput);
            // The birthday input gets the activity's framework fragment manager.
            birthdayInput.setFragmentManager(getActivity().getFragmentManager());
            bottomInput = birthdayInput.getEditText();
        }
        if (addPassword) {
            passwordInput = createLoginInput(inflater, LoginInput.InputFieldType.PASSWORD, bottomInput);
            bottomInput = passwordInput.getEditText();
        }
        if (addUsername) {
            usernameInput = createLoginInput(inflater, LoginInput.InputFieldType.USERNAME, bottomInput);
            bottomInput = usernameInput.getEditText();
        }
        if (addEmail) {
            emailInput = createLoginInput(inflater, LoginInput.InputFieldType.EMAIL, bottomInput);
        }
    }

    protected abstract int getLargeButtonTextId();

    protected abstract View.OnClickListener getLargeButtonOnClickListener();

    private void setUpActionBar() {
        actionBarActivity.setSupportActionBar(toolbar);
        actionBarActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Drawable back = ContextCompat.getDrawable(getContext(), R.drawable.ic_menu_back);
        StyleUtils.setColorMask(getActivity(), back, R.color.actionbar_title);
        toolbar.setNavigationIcon(back);
    }

    private void setUpLargeButton() {
        // The subclass supplies the label; the button starts disabled until validity callbacks
        // enable it.
        largeButton.setText(getLargeButtonTextId());
        largeButton.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.NORMAL));
        enableLargeButton(false);
    }

    protected void enableLargeButton(boolean areFieldsValid) {
        largeButton.setEnabled(areFieldsValid);
        // The same wrapper is reattached each time, so every click passes through validation and
        // throttling.
        largeButton.setOnClickListener(wrapperForLargeClickListener);
    }

    private View.OnClickListener wrapperForLargeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every input is validated first so that each one can show its error, even though only
            // the combined result below decides the click.
            for (LoginInput input : loginInputs) {
                input.performValidation();
            }

            // The click goes through only when all fields are valid and at least
            // BUTTONS_CLICK_BLOCKING_TIME has passed since the last handled click; the timestamp
            // is updated before the subclass listener runs.
            if (areAllFieldsValid() && !shouldBlockClickAction()) {
                lastButtonClickTime = System.currentTimeMillis();
                getLargeButtonOnClickListener().onClick(v);
            }
        }
    };

    protected abstract boolean hasTermsOfUseText();

    protected void switchToScreen(int viewId) {
        // Cleared first so that the dismissal caused by the switch is not reported through
        // loginCanceled.
        failOnDismissal = false;
        screenModeSwitcher.switchScreenMode(viewId);
    }

    private void setUpTermsOfUseStatement() {
        // getTermsOfUseText returns null when a terms checkbox is used, so the text is set only
        // for screens that show the statement.
        if (hasTermsOfUseText()) {
            termsOfUse.setText(getTermsOfUseText());
            termsOfUse.setMovementMethod(LinkMovementMethod.getInstance());
        }

        termsOfUse.setVisibility(hasTermsOfUseText() ? View.VISIBLE : View.GONE);
    }

    private void setUpFooter() {
        // The link text is upper-cased and joined to the question by three spaces. For example, a
        // 10-character question and the link "LINK" give a span from 13 to 17.
        String questionText = getString(getFooterQuestionTextId());
        String linkText = getString(getFooterLinkTextId()).toUpperCase();
        String actionText = String.format("%s   %s", questionText, linkText);

        SpannableString footerText = new SpannableString(actionText);
        int actionTextStart = actionText.indexOf(linkText);
        int actionTextEnd = actionTextStart + linkText.length();
        footerText.setSpan(
            new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    View.OnClickListener onFooterLinkClickListener = getFooterLinkOnClickListener();

                    // Shares the click throttle with the large button; a null listener makes the
                    // link inert.
                    if (!shouldBlockClickAction() && onFooterLinkClickListener != null) {
                        lastButtonClickTime = System.currentTimeMillis();
                        onFooterLinkClickListener.onClick(view);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Draws the link on the dialog background colour, in the link colour, without
                    // an underline.
                    ds.bgColor = getResources().getColor(R.color.dialog_background);
                    ds.setUnderlineText(false);
                    ds.setColor(getLinkColor());
                }
            }, actionTextStart, actionTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        footerTextView.setText(footerText);
        footerTextView.setMovementMethod(NoSelectionLinkMovement.getInstance());
    }

    @StringRes
    protected abstract int getFooterQuestionTextId();

    @StringRes
    protected abstract int getFooterLinkTextId();

    protected abstract View.OnClickListener getFooterLinkOnClickListener();

    /**
     * Example: last click at 5000 and now 5600 gives 600, which is below 1000, so the click is
     * blocked.
     */
    private boolean shouldBlockClickAction() {
        return System.currentTimeMillis() - lastButtonClickTime < BUTTONS_CLICK_BLOCKING_TIME;
    }

    private void setUpScrollView() {
        scrollView.addOnHeightChangedListener(onHeightChangedListener);
        // In dialog mode the spacer is never needed, so it is hidden from the start.
        if (isDialogMode) {
            footerSpacer.setVisibility(View.GONE);
        }
    }

    private HeightReportingScrollView.OnHeightChangedListener onHeightChangedListener = new HeightReportingScrollView.OnHeightChangedListener() {
        @Override
        public void onSmallerHeight() {
            // On a smaller height the spacer is dropped; when not a dialog, the footer is hidden
            // but keeps its space.
            footerSpacer.setVisibility(View.GONE);
            loginFooter.setVisibility(isDialogMode ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onLargerHeight() {
            // On a larger height the footer shows again; when not a dialog, the spacer becomes
            // invisible but still takes space.
            footerSpacer.setVisibility(isDialogMode ? View.GONE : View.INVISIBLE);
            loginFooter.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void validityUpdated() {
        enableLargeButton(areAllFieldsValid());
    }

    /**
     * True only when every input is currently valid and, if the terms box is shown, it is ticked;
     * with no inputs and no box it returns true.
     */
    protected boolean areAllFieldsValid() {
        for (LoginInput loginInput : loginInputs) {
            if (!loginInput.isInputCurrentlyValid()) {
                return false;
            }
        }
        if (hasTermsCheckbox()) {
            return termsCheckbox.isChecked();
        } else {
            return true;
        }
    }

    /**
     * Valid only after addInputs has created the password input; otherwise passwordInput is null.
     */
    protected void enableActionSendForPasswordField() {
        passwordInput.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEND);
        passwordInput.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // A send action with all fields valid runs the subclass sign-in; in any other case
                // focus moves to the large button and false lets the default editor handling
                // continue.
                if (id == EditorInfo.IME_ACTION_SEND && areAllFieldsValid()) {
                    performSignInAction();
                    return true;
                }
                largeButton.requestFocus();
                return false;
            }
        });
    }

    /**
     * Called from the password field's send action; subclasses override it to start their sign-in.
     */
    protected void performSignInAction() {
        // Left for subclasses
    }

    private LoginInput createLoginInput(LayoutInflater inflater, LoginInput.InputFieldType inputFieldType, View nextFocusedView) {
        // Inflated without attaching and then added at index 0, so the newest input appears on
        // top.
        LoginInput input = (LoginInput) inflater.inflate(R.layout.login_input, inputContainer, false);
        input.setInputFieldType(inputFieldType);
        input.setNextFocused(nextFocusedView);
        inputContainer.addView(input, 0);
        loginInputs.add(input);
        input.setInputValidityListener(this);
        return input;
    }

    private void showFailedLoginErrors(List<LoginError> errors) {
        // Returns to the input view from loading before any field errors are marked.
        showView(VIEW_INPUTS);
        parseFieldErrors(errors);

        // The first error in the list that matches one of these three cases decides the outcome
        // and stops all further handling: invalid Facebook or Google tokens close the activity
        // with a toast, and an error whose field is "blocked" shows its own description.
        for (LoginError error : errors) {
            if (ErrorCodes.isFbInvalidTokenError(error)) {
                getActivity().finish();
                Toast.makeText(getActivity(), R.string.facebook_error, Toast.LENGTH_LONG).show();
                return;
            } else if (ErrorCodes.isGoogleInvalidIdTokenError(error)) {
                getActivity().finish();
                Toast.makeText(getActivity(), R.string.google_error, Toast.LENGTH_LONG).show();
                return;
            } else if ("blocked".equals(error.getField())) {
                accountInterface.showErrorDialog(error.getDescription());
                return;
            }
        }

        // ErrorCodes maps the error list to a description and then to a string resource; 0 means
        // no mapping, so the generic server error is used instead.
        String msg = ErrorCodes.getErrorDescription(errors);
        int errorId = ErrorCodes.getLocalizedErrorId(msg);

        if (errorId == 0) {
            errorId = R.string.unexpected_server_error;
        }

        accountInterface.showErrorDialog(errorId);
        // Forces the button back on so the user can retry.
        enableLargeButton(true);
    }

    private void showSuccessIconAndFinish(final String username, final String authToken) {
        showView(VIEW_SUCCESS);
        // Posted on the handler that onDestroyView and onDestroy clear, so loginSucceeded is never
        // called if the view goes away within the pause.
        handler.postDelayed(getSuccessPauseRunnable(username, authToken), SUCCESS_PAUSE_MS);
    }

    protected void showView(int viewId) {
        viewAnimator.setDisplayedChild(viewId);
    }

    /**
     * Only email, username and password errors are matched to inputs; the birthday input is never
     * marked here.
     */
    private void parseFieldErrors(List<LoginError> errors) {
        setErrorMessage(emailInput, "email", errors);
        setErrorMessage(usernameInput, "username", errors);
        setErrorMessage(passwordInput, "password", errors);
    }

    private void setErrorMessage(LoginInput input, String fieldName, List<LoginError> errors) {
        int errorResId = getErrorResId(errors, fieldName);

        // A resource id of 0 means no usable error for this field, so the input is left as it is.
        if (errorResId != 0) {
            input.setImmediateErrorMessage(errorResId);
            input.showErrorMessage();
        }
    }

    private int getErrorResId(List<LoginError> errors, String fieldName) {
        // Iterate backwards, so the last matching error in the list is the one we use.
        for (ListIterator<LoginError> iter = errors.listIterator(errors.size()); iter.hasPrevious(); ) {
            LoginError error = iter.previous();

            // Example: with errors password A, email B, password C, the lookup for password
            // returns C's localized id.
            if (error.getField().equals(fieldName)) {
                return ErrorCodes.getLocalizedErrorId(error.getDescription());
            }
        }
        return 0;
    }

    private Runnable getSuccessPauseRunnable(final String username, final String authToken) {
        return new Runnable() {
            public void run() {
                accountInterface.loginSucceeded(username, authToken);
            }
        };
    }

    private void handleSavedInstanceState(Bundle savedInstanceState) {
        // Every input reads its own entries from the shared bundle that onSaveInstanceState
        // filled.
        for (LoginInput loginInput : loginInputs) {
            loginInput.restoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Returns a link span that opens the URL in a web view, subject to the shared click throttle,
     * and is drawn in the link colour without an underline.
     */
    protected ClickableSpan getClickableSpan(final String url) {
        return new ClickableSpan() {

            @Override
            public void onClick(View v) {
                if (!shouldBlockClickAction()) {
                    lastButtonClickTime = System.currentTimeMillis();
                    IntentUtils.startWebViewActivity(v.getContext(), url, true);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (ds != null) {
                    ds.setColor(getLinkColor());
                    ds.setUnderlineText(false);
                }
            }
        };
    }

    protected SpannableString getTermsOfUseText() {
        if (hasTermsCheckbox()) {
            return null;
        }

        // The resource must contain markup so that getText returns a SpannedString; only
        // annotations with key link and value terms_of_use or privacy_policy become clickable, and
        // any others are left as plain text.
        SpannedString signUpAgreement = (SpannedString) getText(R.string.sign_up_agreement);

        Annotation[] annotations = signUpAgreement.getSpans(0, signUpAgreement.length(), Annotation.class);

        SpannableString annotatedString = new SpannableString(signUpAgreement);
        for (Annotation annotation : annotations) {
            if ("link".equals(annotation.getKey())) {
                int start = signUpAgreement.getSpanStart(annotation);
                int end = signUpAgreement.getSpanEnd(annotation);

                String linkType = annotation.getValue();
                String url = null;

                if ("terms_of_use".equals(linkType)) {
                    url = TOS_URL;
                } else if ("privacy_policy".equals(linkType)) {
                    url = PP_URL;
                }

                if (url != null) {
                    ClickableSpan clickableSpan = getClickableSpan(url);
                    // Spans are read from the source string but set on the copy, whose indexes are
                    // the same because the copy has the same text.
                    annotatedString.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }
        return annotatedString;
    }

    /**
     * Blocks the back button through the activity and, when shown as a dialog, also blocks outside
     * touches and cancel; passing true undoes all of these.
     */
    protected void setClosingEnabled(boolean enabled) {
        accountInterface.setBlockBackButton(!enabled);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(enabled);
            dialog.setCancelable(enabled);
        }
    }

    @ColorInt
    private int getLinkColor() {
        return ContextCompat.getColor(getContext(), R.color.active_element);
    }
}
