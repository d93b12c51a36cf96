package com.cydanix.singlewikia.push;

import android.content.Context;

import com.google.common.base.Strings;
import com.cydanix.api.response.BaseResponse;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Tells the push registry that the app was launched from a push message (PUT /devices/{token}/launch).
 */
public class LaunchRequester {

    private static LaunchRequester instance;

    private final InstallationStorage installationStorage;
    private final PushRequestProvider pushRequestProvider;

    LaunchRequester(InstallationStorage installationStorage, PushRequestProvider pushRequestProvider) {
        this.installationStorage = installationStorage;
        this.pushRequestProvider = pushRequestProvider;
    }

    public static synchronized LaunchRequester get(Context context) {
        if (instance == null) {
            instance = new LaunchRequester(new LocalInstallationStorage(context.getApplicationContext()), new PushRequestProvider());
        }
        return instance;
    }

    public void requestLaunch() {
        final String token = installationStorage.getInstallation().getToken();
        if (Strings.isNullOrEmpty(token)) {
            return;
        }

        pushRequestProvider.launchRequestObservable(token)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        // nothing to do with the answer
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // the launch is not counted
                    }
                });
    }
}
