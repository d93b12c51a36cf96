/*
 * Reads and changes the user's "enotifdiscussions" global preference on the server and keeps the
 * account's cached flag in step with it. Both server paths run on the IO scheduler, deliver on the
 * Android main thread, and report to the single optional listener. Updating is read-modify-write:
 * the current preferences are fetched, the one entry is replaced, and the whole set is sent back.
 * The cached flag changes only after the server confirms the write or returns the stored value.
 */
package com.cydanix.singlewikia.setting;

import com.google.common.base.Preconditions;
import com.cydanix.api.BaseSubscriber;
import com.cydanix.api.request.userpreference.GlobalPreference;
import com.cydanix.api.request.userpreference.GlobalUserPreferenceRequest;
import com.cydanix.api.request.userpreference.UpdateUserPreferencesRequest;
import com.cydanix.api.request.userpreference.UserPreferences;
import com.cydanix.api.request.userpreference.UserPreferencesRequest;
import com.cydanix.api.response.BaseAuthResponse;
import com.cydanix.api.response.userpreference.GlobalUserPreferenceResponse;
import com.cydanix.api.response.userpreference.UserPreferencesResponse;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.commons.rx.recycler.IgnoreOnErrorObserver;
import com.cydanix.login.WikiaAccount;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EmailNotificationsManager {
    @NotNull
    private final WikiaAccount account;

    @Nullable
    private EmailNotificationsListener listener;

    /**
     * Fails at once with a NullPointerException if no account is given, since every request needs
     * its user id.
     */
    public EmailNotificationsManager(@NotNull WikiaAccount account) {
        this.account = Preconditions.checkNotNull(account);
    }

    public void setEmailNotificationsListener(@Nullable EmailNotificationsListener listener) {
        this.listener = listener;
    }

    /**
     * Answers from the account's cached flag without a network call, so it may be stale until
     * updateEmailNotificationsState or a toggle completes.
     */
    boolean isEmailNotificationsEnabled() {
        return account.isEmailNotificationsEnabled();
    }

    public void setEmailNotificationsEnabled(boolean enabled) {
        final String userId = account.getUserId();
        // Chain: fetch current preferences, swap in the new value, then post the full set. A
        // failure at any step, including the exception thrown by the mapping function, ends in
        // onError and reports a toggle error.
        new UserPreferencesRequest(userId)
                .callObservable()
                .map(new UpdateMarketingAllowedPreferenceFunc(enabled))
                .flatMap(new Func1<UserPreferences, Observable<BaseAuthResponse>>() {
                    @Override
                    public Observable<BaseAuthResponse> call(UserPreferences preferences) {
                        return new UpdateUserPreferencesRequest(userId, preferences).callObservable();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseAuthResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        notifyEmailNotificationsToggleError();
                    }

                    @Override
                    public void onNext(BaseAuthResponse response) {
                        // The cache and listener change only on a successful save. A null or
                        // unsuccessful response leaves the cached flag as it was and reports an
                        // error instead, so the UI can revert its switch.
                        if (response != null && response.isSuccess()) {
                            account.setEmailNotificationsEnabled(enabled);
                            notifyEmailNotificationsValueChanged(enabled);
                        } else {
                            notifyEmailNotificationsToggleError();
                        }
                    }
                });
    }

    public void updateEmailNotificationsState() {
        // Errors are dropped by ignoreError, so on a failed fetch neither the cache nor the
        // listener is touched.
        new GlobalUserPreferenceRequest(account.getUserId(), "enotifdiscussions")
                .callObservable()
                .compose(RxFunctions.<GlobalUserPreferenceResponse>ignoreError())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreOnErrorObserver<GlobalUserPreferenceResponse>() {
                    @Override
                    public void onNext(GlobalUserPreferenceResponse response) {
                        // Only the exact string "1" counts as enabled; "0", any other value or
                        // null gives false.
                        boolean emailNotificationsEnabled = "1".equals(response.getValue());
                        account.setEmailNotificationsEnabled(emailNotificationsEnabled);
                        notifyEmailNotificationsValueChanged(emailNotificationsEnabled);
                    }
                });
    }

    private void notifyEmailNotificationsValueChanged(boolean enabled) {
        if (listener != null) {
            listener.onEmailNotificationsValueChanged(enabled);
        }
    }

    /**
     * Both notify methods are reached only from main-thread callbacks, so the listener runs on the
     * UI thread. With no listener set, the event is silently dropped.
     */
    private void notifyEmailNotificationsToggleError() {
        if (listener != null) {
            listener.onEmailNotificationsToggleError();
        }
    }

    /**
     * Builds the preferences to save from the fetched ones, keeping everything except the
     * "enotifdiscussions" entry.
     */
    private static final class UpdateMarketingAllowedPreferenceFunc implements Func1<UserPreferencesResponse, UserPreferences> {

        private final boolean emailNotificationsEnabled;

        private UpdateMarketingAllowedPreferenceFunc(boolean emailNotificationsEnabled) {
            this.emailNotificationsEnabled = emailNotificationsEnabled;
        }

        @Override
        public UserPreferences call(UserPreferencesResponse response) {
            // Throwing here turns a failed or empty fetch into an error in the stream, so no
            // update request is sent.
            if (response == null || !response.isSuccess()) {
                throw new RuntimeException("Failed to fetch the current user preferences");
            }
            final List<GlobalPreference> globalPreferences =
                    new ArrayList<>(response.getGlobalPreferences().size());
            for (GlobalPreference globalPreference : response.getGlobalPreferences()) {
                // Any existing entries with this name are removed first, so the saved list holds
                // exactly one of them. For example, the list [a, enotifdiscussions=0, b] with
                // enabled true becomes [a, b, enotifdiscussions=1].
                if (!"enotifdiscussions".equals(globalPreference.getName())) {
                    globalPreferences.add(globalPreference);
                }
            }
            globalPreferences.add(
                    new GlobalPreference("enotifdiscussions", emailNotificationsEnabled ? "1" : "0"));
            // Local preferences pass through unchanged; only the global list is rebuilt.
            return new UserPreferences(globalPreferences, response.getLocalPreferences());
        }
    }

    /**
     * Receives either the new confirmed value or a failure of a toggle request.
     */
    public interface EmailNotificationsListener {
        void onEmailNotificationsValueChanged(boolean isToggleEnabled);
        void onEmailNotificationsToggleError();
    }
}
