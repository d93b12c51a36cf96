/*
 * Shows the app's settings as a vertical list of BaseSetting rows, rebuilt on every resume from
 * the wiki configuration, the login state and the EEA check. Tapping a row runs that setting's
 * action with the host activity and records it by title; taps on empty space outside the rows
 * count toward opening the ad prefix dialog. Account callbacks are registered only between
 * onResume and onPause, so a successful sign-out removes the sign-out and email rows in place. The
 * email row's toggle comes back here, where login and connectivity are checked before the
 * EmailNotificationsManager is asked to change the value; the manager reports results through the
 * listener methods, which redraw that row.
 */
package com.cydanix.singlewikia.ui;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.midelin.gdpr.GdprActionHandler;
import com.midelin.gdpr.TrackingDataPreferences;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.commons.recycler.BaseOnItemTouchListener;
import com.cydanix.commons.recycler.VerticalRecyclerFragment;
import com.cydanix.commons.utils.NetworkUtils;
import com.cydanix.library.BaseApplication;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.ui.connect.GoogleApiClientProvider;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.adapter.SettingsAdapter;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.di.settings.SettingsFragmentComponent;
import com.cydanix.singlewikia.dialog.AdPrefixDialog;
import com.cydanix.singlewikia.gdpr.GeoContinentCodeProvider;
import com.cydanix.singlewikia.gdpr.RestartDialogFragment;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.module.ModuleType;
import com.cydanix.singlewikia.setting.BaseSetting;
import com.cydanix.singlewikia.setting.EmailNotificationsManager;
import com.cydanix.singlewikia.setting.SettingCommunityDiscussionGuidelines;
import com.cydanix.singlewikia.setting.SettingEmailNotifications;
import com.cydanix.singlewikia.setting.SettingFeedback;
import com.cydanix.singlewikia.setting.SettingGdprTracking;
import com.cydanix.singlewikia.setting.SettingLanguage;
import com.cydanix.singlewikia.setting.SettingLicense;
import com.cydanix.singlewikia.setting.SettingPrivacyPolicy;
import com.cydanix.singlewikia.setting.SettingSignOut;

import java.util.ArrayList;

import javax.inject.Inject;

public class SettingsFragment extends VerticalRecyclerFragment<SettingsAdapter> implements
        GoogleApiClient.OnConnectionFailedListener, WikiaAccountManager.OnAccountManagerCallback,
        EmailNotificationsManager.EmailNotificationsListener,
        SettingEmailNotifications.EmailNotificationsToggleListener, SettingGdprTracking.RestartDialogCallback {

    public static final String TAG = SettingsFragment.class.getSimpleName();

    /**
     * Unlock rule: five taps outside the rows, counted from the first tap of a 5000 ms window,
     * open the ad prefix dialog.
     */
    private static final int CLICKS_NUMBER_TO_UNLOCK_AD_HOST_PREFIX = 5;
    private static final int TIME_TO_UNLOCK_AD_HOST_PREFIX_MS = 5 * 1000;

    /**
     * Set in onAttach by casting the host activity, so hosting this fragment in any other activity
     * throws ClassCastException there.
     */
    private SettingsActivity mActivity;

    /**
     * These injected fields are package-private so the members injector can assign them; they are
     * filled in onCreateComponent and are null before that.
     */
    @Inject
    GoogleApiClientProvider googleApiClientProvider;

    @Inject
    GeoContinentCodeProvider continentCodeProvider;

    @Inject
    TrackingDataPreferences trackingDataPreferences;

    @Inject
    GdprActionHandler gdprActionHandler;

    /**
     * Start of the current tap window in milliseconds; 0 forces the next outside tap to open a
     * fresh window.
     */
    private long mFirstClickTime = 0;
    private int mClickCounter = 0;

    /**
     * Built lazily by getGoogleApiClient, which only the sign-out row needs.
     */
    private GoogleApiClient googleApiClient;
    private WikiaAccountManager accountManager;
    private EmailNotificationsManager emailNotificationsManager;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mActivity = (SettingsActivity) getActivity();
        accountManager = WikiaAccountManager.get(activity);

        // The manager is created here only for a user who is already logged in; otherwise it stays
        // null until onAccountCreated, so every later use checks for null.
        if(accountManager.isLoggedIn()) {
            emailNotificationsManager = new EmailNotificationsManager(accountManager.getAccountForLoggedUser());

        }
    }

    @Override
    protected void onCreateComponent() {
        ((SettingsFragmentComponent.Builder) BaseApplication.get(getContext())
                .getFragmentComponentBuilder(SettingsFragment.class))
                .module(new SettingsFragmentComponent.SettingsFragmentModule(this))
                .build()
                .injectMembers(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both overrides return true, so the detector reports a completed tap and the second press
        // of a double tap, while presses, scrolls and flings return false and are not counted.
        final GestureDetector gestureDetector = new GestureDetector(mActivity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }
        });

        mRecyclerView.addOnItemTouchListener(new BaseOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());

                // The child check runs first, so the detector only sees events that land outside
                // every item; returning true intercepts the gesture, while false leaves item
                // clicks and scrolling to the RecyclerView.
                if(child == null && gestureDetector.onTouchEvent(e)) {
                    onOutsideItemsClick();
                    return true;
                }

                return false;
            }
        });

        // The listener is tied to the view's lifetime and cleared again in onDestroyView, so
        // manager callbacks never reach a destroyed view.
        if (emailNotificationsManager != null) {
            emailNotificationsManager.setEmailNotificationsListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        if(emailNotificationsManager != null) {
            emailNotificationsManager.setEmailNotificationsListener(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.settings);
        // Rebuilding here picks up changes made while the screen was hidden, such as a login or a
        // new language list.
        updateAdapterItems();
        accountManager.addAccountManagerCallback(this);

        // The refreshed value arrives later through onEmailNotificationsValueChanged.
        if (emailNotificationsManager != null) {
            emailNotificationsManager.updateEmailNotificationsState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        accountManager.removeAccountManagerCallback(this);
    }

    /**
     * Clears the list and re-adds rows in a fixed order: language, discussion guidelines,
     * feedback, license, email notifications, privacy policy with tracking, and sign-out. Position
     * lookups search by row type, so changing this order does not break them.
     */
    private void updateAdapterItems() {
        mAdapter.clearItems();

        if (hasLanguageSettings()) {
            mAdapter.addItem(new SettingLanguage(getString(R.string.language)));
        }

        ConfigHelper confHelper = new ConfigHelper(getActivity());
        if (confHelper.isDiscussionsModuleEnabled()) {
            // Relies on the discussions module holding a forum payload for the wiki's language
            // code, whose domain the guidelines row opens.
            WikiConfigurationResponse.ForumPayload forumPayload = confHelper.getDiscussionsModule().getForumPayloadForLanguageCode(confHelper.getWikiData().getLangCode());
            mAdapter.addItem(new SettingCommunityDiscussionGuidelines(getString(R.string.community_discussion_guidelines), forumPayload.getDomain()));
        }

        mAdapter.addItem(new SettingFeedback(getString(R.string.send_feedback)));
        mAdapter.addItem(new SettingLicense(getString(R.string.licensing)));

        if (accountManager.isLoggedIn() && emailNotificationsManager != null) {
            mAdapter.addItem(new SettingEmailNotifications(getString(R.string.email_notifications), emailNotificationsManager));
        }

        // The privacy policy and tracking rows appear only for users the continent provider places
        // in the EEA.
        if (continentCodeProvider.isEea()) {
            mAdapter.addItem(new SettingPrivacyPolicy(getString(R.string.privacy_policy)));
            mAdapter.addItem(new SettingGdprTracking(getString(R.string.tracking), trackingDataPreferences, gdprActionHandler, this));
        }

        // Building the sign-out row also creates the Google API client if it does not exist yet.
        if (confHelper.isModuleEnabled(ModuleType.PROFILE)
                && WikiaAccountManager.get(getActivity()).isLoggedIn()) {
            mAdapter.addItem(new SettingSignOut(getString(R.string.sign_out), getGoogleApiClient()));
        }
    }

    private boolean hasLanguageSettings() {
        WikiPreferences preferences = new WikiPreferences(getContext());

        // One or zero configured languages hide the language row; two or more show it.
        return preferences.getLanguages().size() > 1;
    }

    @Override
    protected SettingsAdapter getAdapter() {
        return new SettingsAdapter(getActivity());
    }

    @Override
    protected void onItemClick(View view, int position) {
        // The cast holds because updateAdapterItems adds only BaseSetting subclasses.
        BaseSetting baseSetting = (BaseSetting) mAdapter.getItem(position);
        baseSetting.performAction(mActivity);

        TrackerUtil.settingOpened(baseSetting.getTitle());
    }

    // Enough taps outside the items within the time window open the ad prefix dialog
    protected void onOutsideItemsClick() {
        // Example: a first tap at t=10000 opens a window ending at 15000; taps at 11000, 12000,
        // 13000 and 14000 bring the counter to 5 and show the dialog. A tap at 15001 instead would
        // restart the window with a count of 1. After the dialog, the zeroed start time makes the
        // next tap reset the counter.
        long currentTime = System.currentTimeMillis();
        if ((mFirstClickTime + TIME_TO_UNLOCK_AD_HOST_PREFIX_MS) < System.currentTimeMillis()) {
            mFirstClickTime = currentTime;
            mClickCounter = 0;
        }

        mClickCounter++;
        if (mClickCounter == CLICKS_NUMBER_TO_UNLOCK_AD_HOST_PREFIX) {
            mFirstClickTime = 0;
            DialogFragment adPrefixDialogFragment = new AdPrefixDialog();
            adPrefixDialogFragment.show(getActivity().getSupportFragmentManager(), "fragment_dialog");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    /**
     * Connection failures of the Google API client are ignored.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * Linear search by type; returns -1 when no sign-out row is in the list.
     */
    private int getSignOutPosition() {
        ArrayList<BaseSetting> baseSettings = mAdapter.getItems();
        for (int i = 0; i < baseSettings.size(); i++) {
            if (baseSettings.get(i) instanceof SettingSignOut) {
                return i;
            }
        }

        return -1;
    }

    private int getEmailNotificationsPosition() {
        ArrayList<BaseSetting> baseSettings = mAdapter.getItems();
        for (int i = 0; i < baseSettings.size(); i++) {
            if (baseSettings.get(i) instanceof SettingEmailNotifications) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The client is created once with this fragment as its failure listener and reused by later
     * rebuilds of the list.
     */
    private GoogleApiClient getGoogleApiClient() {
        if (googleApiClient == null) {
            googleApiClient = googleApiClientProvider.getGoogleApiClient(getActivity(), this);
        }

        return googleApiClient;
    }

    @Override
    public void onAccountRemoved(Account account, boolean success) {
        // The sign-out is tracked even when the fragment is no longer shown; the UI steps below
        // need an attached fragment for the Toast and the adapter.
        if (success) {
            TrackerUtil.signOut();
        }

        if (!isAdded() || isRemoving()) {
            return;
        }

        if (success) {
            Toast.makeText(getActivity(), R.string.logged_out, Toast.LENGTH_SHORT).show();
            // Rows are removed in place instead of rebuilding the list, and the manager's listener
            // is cleared before dropping it so no late callback arrives.
            removeSignOutItem();
            removeEmailNotificationsItem();

            if (emailNotificationsManager != null) {
                emailNotificationsManager.setEmailNotificationsListener(null);
                emailNotificationsManager = null;
            }
        } else {
            Toast.makeText(getActivity(), R.string.sign_out_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void removeSignOutItem() {
        final int position = getSignOutPosition();
        if (position != -1) {
            mAdapter.removeItem(position);
        }
    }

    private void removeEmailNotificationsItem() {
        int position = getEmailNotificationsPosition();
        if (position != -1) {
            mAdapter.removeItem(position);
        }
    }

    @Override
    public void onAccountCreated() {
        // The list is not rebuilt here; the email row shows up on the next onResume.
        emailNotificationsManager = new EmailNotificationsManager(accountManager.getAccountForLoggedUser());
        emailNotificationsManager.setEmailNotificationsListener(this);
    }

    @Override
    public void emailNotificationsToggled(boolean enabled) {
        // A logged-out user loses the stale row. Offline, the row is re-bound so the switch is
        // drawn again from its setting instead of the tapped state; otherwise the manager handles
        // the change and reports back through the listener methods below.
        if (!accountManager.isLoggedIn()) {
            removeEmailNotificationsItem();
            return;
        }

        if (!NetworkUtils.isNetworkConnected(getContext())) {
            Toast.makeText(getContext(), R.string.connection_offline, Toast.LENGTH_SHORT).show();
            mAdapter.notifyItemChanged(getEmailNotificationsPosition());
            return;
        }

        emailNotificationsManager.setEmailNotificationsEnabled(enabled);
    }

    @Override
    public void onEmailNotificationsValueChanged(boolean enabled) {
        mAdapter.notifyItemChanged(getEmailNotificationsPosition());
    }

    @Override
    public void onEmailNotificationsToggleError() {
        Toast.makeText(getContext(), R.string.loading_error, Toast.LENGTH_SHORT).show();
        mAdapter.notifyItemChanged(getEmailNotificationsPosition());
    }

    @Override
    public void showRestartDialog() {
        RestartDialogFragment dialog = new RestartDialogFragment();
        // Retaining the instance keeps the dialog object across activity recreation; it is shown
        // in the child fragment manager.
        dialog.setRetainInstance(true);
        dialog.show(getChildFragmentManager(), "RestartDialogFragment");
    }
}
