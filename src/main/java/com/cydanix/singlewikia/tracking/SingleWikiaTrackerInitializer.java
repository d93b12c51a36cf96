/*
 * Sets up the global EventTracker according to the user's tracking opt-in status and keeps its
 * user id in step with login state. registerTrackers clears any existing trackers, registers the
 * set matching the status, then sets the beacon id and user id once via a one-shot account
 * listener. An account-manager callback installed in the constructor updates the user id on later
 * logins and account removals. Every user-id write goes through saveUserIdInTrackers, which also
 * refreshes device info.
 */
package com.cydanix.singlewikia.tracking;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.Context;
import android.text.TextUtils;

import com.midelin.gdpr.OptInStatus;
import com.midelin.gdpr.TrackingDataPreferences;
import com.cydanix.commons.di.qualifier.ForApplication;
import com.cydanix.library.tracker.ComScoreTracker;
import com.cydanix.library.tracker.QuantcastTracker;
import com.cydanix.login.WikiaAccount;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.app.MobileAppsGoogleAnalyticsTracker;
import com.cydanix.singlewikia.push.DeviceInfoUpdater;
import com.cydanix.singlewikia.util.BeaconIdManager;
import com.cydanix.singlewikia.util.FacebookTracker;
import com.cydanix.singlewikia.util.WikiaTrackerInterface;
import com.cydanix.tracker.DummyTracker;
import com.cydanix.tracker.EventTracker;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SingleWikiaTrackerInitializer {

    private Context context;
    private WikiaAccountManager wikiaAccountManager;
    private BeaconIdManager beaconIdManager;

    @Inject
    public SingleWikiaTrackerInitializer(@ForApplication Context context, WikiaAccountManager wikiaAccountManager, TrackingDataPreferences trackingDataPreferences) {
        // The application context is kept so the long-lived singleton does not hold an activity;
        // note that BeaconIdManager below receives the constructor's context argument instead.
        this.context = context.getApplicationContext();
        this.wikiaAccountManager = wikiaAccountManager;

        beaconIdManager = new BeaconIdManager(context, trackingDataPreferences);

        this.wikiaAccountManager.addAccountManagerCallback(new WikiaAccountManager.OnAccountManagerCallback() {
            @Override
            public void onAccountCreated() {
                WikiaAccount account = SingleWikiaTrackerInitializer.this.wikiaAccountManager.getAccountForLoggedUser();
                // The opt-in status is read from preferences when the callback fires, not taken
                // from the last registerTrackers call.
                saveUserIdInTrackers(account.getUserId(), trackingDataPreferences.getOptInStatus());
            }

            @Override
            public void onAccountRemoved(Account account, boolean isRemovedAccount) {
                // The user id is cleared only when the account was actually removed; other removal
                // notifications are ignored.
                if (isRemovedAccount) {
                    saveUserIdInTrackers(null, trackingDataPreferences.getOptInStatus());
                }
            }
        });
    }

    /**
     * Register trackers and remove all previous trackers
     */
    public void registerTrackers(final OptInStatus optInStatus) {
        // Clearing first means repeated calls replace the tracker set rather than adding
        // duplicates.
        EventTracker.get().clearTrackers();

        registerReleaseTrackers(optInStatus);
        final AccountManager accountManager = AccountManager.get(context);
        // With updateImmediately set to true, the listener also fires right away with the current
        // accounts; a null handler delivers it on the main thread. Because the listener removes
        // itself after the first call, beacon and user ids are set once per registerTrackers call.
        accountManager.addOnAccountsUpdatedListener(new OnAccountsUpdateListener() {
            @Override
            public void onAccountsUpdated(Account[] accounts) {
                registerUserIdInTrackers(optInStatus);

                accountManager.removeOnAccountsUpdatedListener(this);
            }
        }, null, true);
    }

    private void registerReleaseTrackers(OptInStatus optInStatus) {
        // NO_RESPONSE matches neither case, so after the clear above no trackers are registered
        // until a choice is made.
        switch (optInStatus) {
            case USER_OPT_IN:
                registerUserOptInTrackers();
                break;
            case USER_OPT_OUT:
                registerUserOptOutTrackers();
        }
    }

    private void registerUserOptOutTrackers() {
        // Opted-out users get only the internal tracker and Google Analytics constructed with
        // false.
        EventTracker
            .get()
            .register(new WikiaTrackerInterface())
            .register(new MobileAppsGoogleAnalyticsTracker(context, false));
    }

    private void registerUserOptInTrackers() {
        EventTracker.get()
            .register(new ComScoreTracker(context))
            .register(new MobileAppsGoogleAnalyticsTracker(context, true))
            .register(new WikiaTrackerInterface())
            .register(new QuantcastTracker(context));
        // Facebook tracking is added only when a Facebook app id resource is configured.
        if (isFacebookEnabled()) {
            EventTracker.get().register(new FacebookTracker());
        }
    }

    private void registerUserIdInTrackers(OptInStatus optInStatus) {
        // The beacon id is set before the user id, and on every run, regardless of opt-in status.
        beaconIdManager.setBeaconIdInTracker();
        if (wikiaAccountManager.isLoggedIn()) {
            saveUserIdInTrackers(wikiaAccountManager.getAccountForLoggedUser().getUserId(),  optInStatus);
        } else {
            saveUserIdInTrackers(null,  optInStatus);
        }
    }

    private void saveUserIdInTrackers(String userId, OptInStatus optInStatus) {
        // Without an answer from the user, the tracker's user id and device info are left
        // untouched.
        if (optInStatus == OptInStatus.NO_RESPONSE) {
            return;
        }

        boolean userOptIn = optInStatus == OptInStatus.USER_OPT_IN;

        // Opted-out users are reported as "-1". Opted-in users get the real id, which is null when
        // no one is logged in.
        if (!userOptIn) {
            EventTracker.get().setUserId("-1");
        } else {
            EventTracker.get().setUserId(userId);
        }
        // Device info is refreshed after every user-id change that gets past the NO_RESPONSE
        // check.
        DeviceInfoUpdater.refreshDeviceInfoIfNecessary(context);
    }

    private boolean isFacebookEnabled() {
        // An empty facebook_app_id string disables Facebook tracking.
        return !TextUtils.isEmpty(context.getString(R.string.facebook_app_id));
    }

    private void registerDummyTracker() {
        EventTracker.get()
                .register(new DummyTracker())
                .register(new WikiaTrackerInterface());
    }
}
