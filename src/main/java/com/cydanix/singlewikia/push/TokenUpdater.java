/*
 * Keeps the push backend's record of this installation in step with the current Firebase token.
 * refreshToken is the entry point. It does nothing without a token, registers the device when no
 * installation token has been stored yet, and otherwise asks the backend to swap the stored token
 * for the new one. Both requests run on the io scheduler, deliver on the main thread and
 * resubscribe up to five times on error. Only a successful result is written back to
 * InstallationStorage, the state that links the two paths.
 */
package com.cydanix.singlewikia.push;

import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.google.common.base.Strings;
import com.cydanix.api.model.push.DevicesInput;
import com.cydanix.api.model.push.Installation;
import com.cydanix.api.response.BaseResponse;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.api.util.Preconditions;
import com.cydanix.commons.rx.recycler.IgnoreOnErrorObserver;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.tracking.SingleWikiaAppInfoProvider;
import com.cydanix.tracker.provider.AppInfoProvider;
import com.cydanix.tracker.provider.DefaultDeviceInfoProvider;
import com.cydanix.tracker.provider.DeviceInfoProvider;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TokenUpdater {
    @NotNull private final String siteId;
    @NotNull private final PushRequestProvider pushRequestProvider;
    @NotNull private final TokenProvider tokenProvider;
    @NotNull private final InstallationStorage installationStorage;
    @NotNull private final AppInfoProvider appInfoProvider;
    @NotNull private final DeviceInfoProvider deviceInfoProvider;

    /**
     * Builds the real collaborators from the context; the site id is the configured wiki's id,
     * turned into a string and passed through Preconditions.checkNotEmpty.
     */
    public TokenUpdater(Context context) {
        this.siteId = Preconditions.checkNotEmpty(String.valueOf(new WikiPreferences(context).getWikiData().getId()));
        this.installationStorage = new LocalInstallationStorage(context);
        this.pushRequestProvider = new PushRequestProvider();
        this.tokenProvider = new FirebaseTokenProvider();
        this.appInfoProvider = new SingleWikiaAppInfoProvider(context);
        this.deviceInfoProvider = new DefaultDeviceInfoProvider(context);
    }

    /**
     * Lets tests inject every collaborator, including the site id, without needing a Context.
     */
    @VisibleForTesting
    TokenUpdater(@NotNull String siteId, @NotNull TokenProvider tokenProvider,
                 @NotNull InstallationStorage storage,
                 @NotNull PushRequestProvider requestProvider,
                 @NotNull AppInfoProvider appProvider,
                 @NotNull DeviceInfoProvider deviceInfoProvider) {
        this.siteId = siteId;
        this.tokenProvider = tokenProvider;
        this.installationStorage = storage;
        this.pushRequestProvider = requestProvider;
        this.appInfoProvider = appProvider;
        this.deviceInfoProvider = deviceInfoProvider;
    }

    public void refreshToken() {
        // Without a token from the provider there is nothing to send, so the whole refresh is
        // skipped.
        if(Strings.isNullOrEmpty(tokenProvider.getToken())) {
            return;
        }

        // An empty stored token means no registration result has been saved yet, so a full
        // registration is sent instead of a token swap.
        if (Strings.isNullOrEmpty(installationStorage.getInstallation().getToken())) {
            updateDeviceInfo();
        } else {
            updateToken();
        }
    }

    /**
     * Public and callable on its own, which is why it repeats the empty-token check.
     */
    public void updateDeviceInfo() {
        String token = tokenProvider.getToken();
        if(Strings.isNullOrEmpty(token)) return;

        // The registration payload holds the current token, the site id, a fixed package string,
        // the app version and the device's country, language and time zone.
        DevicesInput devicesInput = new DevicesInput(token, siteId, "com.cydanix.singlewikia.subnautica",
                appInfoProvider.getAppVersion(), deviceInfoProvider.getCountry(),
                deviceInfoProvider.getDeviceLanguage(), deviceInfoProvider.getTimeZone());

        pushRequestProvider.installationRequestObservable(devicesInput)
                .retry(5).compose(RxFunctions.ignoreError())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreOnErrorObserver<Installation>() {
                    @Override
                    public void onNext(Installation installation) {
                        // The backend's Installation replaces the stored one, so its token becomes
                        // the old token for the next updateToken.
                        installationStorage.save(installation);
                    }
                });

    }

    /**
     * refreshToken calls this only after finding both the provider's token and the stored token
     * non-empty.
     */
    private void updateToken() {
        final Installation installation = installationStorage.getInstallation();
        String oldToken = installation.getToken();
        // Captured before the request so that the value saved on success is the one the backend
        // was sent, even if the provider's token changes in the meantime.
        final String newToken = tokenProvider.getToken();

        pushRequestProvider.updateTokenRequestObservable(oldToken, newToken)
                .retry(5).compose(RxFunctions.ignoreError())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreOnErrorObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // The response body is not read; success alone is taken to mean the
                        // backend now holds newToken, so a copy of the stored installation with
                        // that token is saved.
                        Installation updatedInstallation = Installation.withToken(installation, newToken);
                        installationStorage.save(updatedInstallation);
                    }
                });
    }
}
