package com.cydanix.singlewikia.push;

import com.cydanix.api.model.push.DevicesInput;
import com.cydanix.api.model.push.Installation;
import com.cydanix.api.request.push.InstallationRequest;
import com.cydanix.api.request.push.LaunchRequest;
import com.cydanix.api.request.push.TokenRequest;
import com.cydanix.api.response.BaseResponse;

import rx.Observable;

/**
 * The push registry calls.
 */
public class PushRequestProvider {

    public Observable<Installation> installationRequestObservable(DevicesInput devicesInput) {
        return new InstallationRequest(devicesInput).callObservable();
    }

    public Observable<BaseResponse> updateTokenRequestObservable(String currentToken, String newToken) {
        return new TokenRequest(currentToken, newToken).callObservable();
    }

    public Observable<BaseResponse> launchRequestObservable(String token) {
        return new LaunchRequest(token).callObservable();
    }
}
