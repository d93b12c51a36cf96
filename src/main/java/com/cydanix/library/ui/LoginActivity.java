/*
 * Hosts one login screen at a time, chosen from six integer screen modes. A boolean resource
 * decides whether the screen is shown as a dialog or as a fragment in a container. Static
 * factories build intents that carry the mode and wiki id, plus email, name or tokens for social
 * sign-up. getFragment turns the current mode and those extras into a fragment. Fragments call
 * switchScreenMode to move between screens, which rebuilds the fragment from the same intent
 * extras. The activity finishes on resume whenever an account is already logged in.
 */
package com.cydanix.library.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.Window;

import com.facebook.AccessToken;
import com.google.common.base.Preconditions;
import com.cydanix.commons.utils.StyleUtils;
import com.cydanix.library.R;
import com.cydanix.library.account.AuthenticatorActivity;
import com.cydanix.library.util.Utils;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.tracker.TrackableComponent;

import org.jetbrains.annotations.NotNull;

public class LoginActivity extends AuthenticatorActivity implements LoginFragment.ScreenModeSwitcher, TrackableComponent {
    /**
     * Optional extra that getOrientation reads to force an orientation; without it, the current
     * orientation is used.
     */
    public static final String KEY_ORIENTATION = "orientation";
    public static final String KEY_SCREEN_MODE = "screen_mode";

    private static final String KEY_FRAGMENT_TAG = "tag";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_NAME = "name";
    private static final String KEY_WIKI_ID = "wikiId";
    private static final String KEY_GOOGLE_ID_TOKEN = "googleIdToken";


    /**
     * Switched on in getFragment; an unknown value falls back to email sign-up, like mode 0.
     */
    public static final int SCREEN_MODE_SIGN_UP = 0;
    public static final int SCREEN_MODE_SIGN_IN = 1;
    public static final int SCREEN_MODE_FB_SIGN_UP = 2;
    public static final int SCREEN_MODE_FB_SIGN_IN = 3;
    public static final int SCREEN_MODE_GOOGLE_SIGN_UP = 4;
    public static final int SCREEN_MODE_GOOGLE_SIGN_IN = 5;

    private int screenMode;
    private boolean isDialogMode;
    /**
     * The simple class name of the shown fragment; it is saved across recreation so the fragment
     * can be found again by tag.
     */
    private String currentFragmentTag;
    private LoginFragment loginFragment;

    public static Intent getSignUpIntent(Context context, @NotNull String wikiId) {
        return getLoginIntent(context, SCREEN_MODE_SIGN_UP, wikiId);
    }

    public static Intent getSignInIntent(Context context, @NotNull String wikiId) {
        return getLoginIntent(context, SCREEN_MODE_SIGN_IN, wikiId);
    }

    public static Intent getFbSignUpIntent(Context context, String email, String name, @NotNull String wikiId) {
        Intent intent = getLoginIntent(context, SCREEN_MODE_FB_SIGN_UP, wikiId);
        intent.putExtra(KEY_EMAIL, email);
        intent.putExtra(KEY_NAME, name);
        return intent;
    }

    public static Intent getGoogleSignUpIntent(Context context, String email, String name, String idToken, @NotNull String wikiId) {
        Intent intent = getLoginIntent(context, SCREEN_MODE_GOOGLE_SIGN_UP, wikiId);
        intent.putExtra(KEY_EMAIL, email);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_GOOGLE_ID_TOKEN, idToken);
        return intent;
    }

    public static Intent getLoginIntent(Context context, int screenMode, @NotNull String wikiId) {
        boolean dialogMode = context.getResources().getBoolean(R.bool.login_dialog_mode);
        // Both modes bring an existing LoginActivity to the top and clear activities above it;
        // dialog mode also suppresses the start animation.
        int extraFlags = dialogMode
                ? Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION
                : Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;

        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(extraFlags);
        intent.putExtra(KEY_SCREEN_MODE, screenMode);
        // A null wiki id throws NullPointerException here, so every screen can rely on the extra
        // being present.
        intent.putExtra(KEY_WIKI_ID, Preconditions.checkNotNull(wikiId));

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation and window feature are set before super.onCreate and setContentView, since
        // window features must be requested before content is added.
        setRequestedOrientation(getOrientation());
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_fragment);

        // A saved mode takes priority over the intent, because switchScreenMode may have changed
        // it after launch.
        if (savedInstanceState != null) {
            screenMode = savedInstanceState.getInt(KEY_SCREEN_MODE);
        } else {
            Intent data = getIntent();
            screenMode = data.getIntExtra(KEY_SCREEN_MODE, SCREEN_MODE_SIGN_UP);
        }

        isDialogMode = getResources().getBoolean(R.bool.login_dialog_mode);
        FragmentManager fragmentManager = getSupportFragmentManager();
        loadFragmentData(fragmentManager, savedInstanceState);

        // After recreation the fragment manager restores the fragment itself; adding only when the
        // tag is not found prevents a duplicate.
        if (fragmentManager.findFragmentByTag(currentFragmentTag) == null) {
            addFragment(fragmentManager, loginFragment, currentFragmentTag);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar color API exists only from Lollipop on, so older devices keep their
            // default color.
            StyleUtils.setStatusBarColor(getWindow(), getStatusBarColor());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        final WikiaAccountManager accountInterface = WikiaAccountManager.get(this);
        // Finishes whenever any account is logged in, including when the user returns here after
        // logging in elsewhere.
        if (accountInterface.isLoggedIn()) {
            finish();
        }
    }

    private int getOrientation() {
        int currentOrientation = Utils.getOrientation(this);
        // An orientation passed by the caller wins; otherwise the orientation at launch is
        // requested and stays fixed.
        return getIntent().getIntExtra(KEY_ORIENTATION, currentOrientation);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_FRAGMENT_TAG, currentFragmentTag);
        outState.putInt(KEY_SCREEN_MODE, screenMode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isDialogMode) {
            // no transition animation in dialog mode
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void switchScreenMode(int screenMode) {
        // The mode must be stored first, because loadFragmentData builds the new fragment from it
        // through getFragment.
        this.screenMode = screenMode;
        FragmentManager fragmentManager = getSupportFragmentManager();

        if (isDialogMode) {
            replaceDialogFragment(fragmentManager);
        } else {
            replaceFragment(fragmentManager);
        }
    }

    private void replaceDialogFragment(FragmentManager fragmentManager) {
        // The old dialog is dismissed before the new fragment is created and shown under its own
        // tag.
        loginFragment.dismiss();
        loadFragmentData();
        loginFragment.show(fragmentManager, currentFragmentTag);
    }

    private void replaceFragment(FragmentManager fragmentManager) {
        loadFragmentData();
        // replace removes whatever fragment is in the container, so only one login screen is
        // attached at a time.
        fragmentManager.beginTransaction()
                .replace(R.id.dialog_fragment_root_container, loginFragment, currentFragmentTag)
                .commit();
    }

    private void loadFragmentData(FragmentManager fragmentManager, Bundle savedInstanceState) {
        boolean savedInstanceStateExists = savedInstanceState != null;
        if (savedInstanceStateExists) {
            // Only the tag comes from saved state; the fragment itself is the instance the
            // fragment manager restored.
            currentFragmentTag = savedInstanceState.getString(KEY_FRAGMENT_TAG);
            loginFragment = (LoginFragment) fragmentManager.findFragmentByTag(currentFragmentTag);
        } else {
            loadFragmentData();
        }
    }

    private void loadFragmentData() {
        loginFragment = getFragment();
        currentFragmentTag = loginFragment.getClass().getSimpleName();
    }

    /**
     * Builds a new fragment on every call, reading its arguments from the launching intent rather
     * than from saved state.
     */
    private LoginFragment getFragment() {
        switch (screenMode) {
            case SCREEN_MODE_SIGN_UP:
                return EmailSignUpFragment.newInstance(getIntent().getStringExtra(KEY_WIKI_ID));
            case SCREEN_MODE_SIGN_IN:
                return new SignInFragment();
            case SCREEN_MODE_FB_SIGN_UP:
                return getFacebookSignUpFragment();
            case SCREEN_MODE_FB_SIGN_IN:
                return new FbSignInFragment();
            case SCREEN_MODE_GOOGLE_SIGN_UP:
                return getGoogleSignUpFragment();
            case SCREEN_MODE_GOOGLE_SIGN_IN:
                return getGoogleSignInFragment();
            default:
                return EmailSignUpFragment.newInstance(getIntent().getStringExtra(KEY_WIKI_ID));
        }
    }

    private LoginFragment getFacebookSignUpFragment() {
        // The Facebook token comes from the SDK's current session, not from the intent.
        String fbAccessToken = AccessToken.getCurrentAccessToken().getToken();
        String email = getIntent().getStringExtra(KEY_EMAIL);
        String name = getIntent().getStringExtra(KEY_NAME);
        String wikiId = getIntent().getStringExtra(KEY_WIKI_ID);

        return FbSignUpFragment.newInstance(fbAccessToken, email, name, wikiId);
    }

    private LoginFragment getGoogleSignUpFragment() {
        String email = getIntent().getStringExtra(KEY_EMAIL);
        String name = getIntent().getStringExtra(KEY_NAME);
        String googleIdToken = getIntent().getStringExtra(KEY_GOOGLE_ID_TOKEN);
        String wikiId = getIntent().getStringExtra(KEY_WIKI_ID);

        return GoogleSignUpFragment.newInstance(email, name, googleIdToken, wikiId);
    }

    private LoginFragment getGoogleSignInFragment() {
        // A missing token makes GoogleConnectFragment.newInstance throw NullPointerException.
        String googleIdToken = getIntent().getStringExtra(KEY_GOOGLE_ID_TOKEN);
        return GoogleConnectFragment.newInstance(googleIdToken);
    }

    private void addFragment(FragmentManager fragmentManager, LoginFragment loginFragment, String tag) {
        if (isDialogMode) {
            loginFragment.show(fragmentManager, tag);
        } else {
            fragmentManager.beginTransaction()
                    .add(R.id.dialog_fragment_root_container, loginFragment, tag)
                    .commit();
        }
    }

    @ColorInt
    protected int getStatusBarColor() {
        // Derived from the action bar background color through StyleUtils, so the status bar
        // follows the theme color.
        return StyleUtils.getColorDimmedByTwentyPercent(ContextCompat.getColor(this, R.color.actionbar_background));
    }

    @Override
    public String getTrackingName() {
        return "LoginActivity";
    }
}
