/*
 * Builds Google API clients for Google Sign-In that request an ID token for the injected client
 * id, plus the user's email. The options are built once per provider and shared by every client it
 * returns.
 */
package com.cydanix.library.ui.connect;

import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class GoogleApiClientProvider {
    
    private final GoogleSignInOptions options;

    @Inject
    public GoogleApiClientProvider(GoogleClientId clientId) {
        options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId.getId())
                .requestEmail()
                .build();
    }

    /**
     * Null arguments fail at once via checkNotNull. enableAutoManage ties connecting and
     * disconnecting to the activity lifecycle and sends unresolved connection failures to the
     * listener.
     */
    public GoogleApiClient getGoogleApiClient(@NotNull FragmentActivity fragmentActivity,
                                              @NotNull GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        Preconditions.checkNotNull(fragmentActivity);
        Preconditions.checkNotNull(connectionFailedListener);

        return new GoogleApiClient.Builder(fragmentActivity.getBaseContext())
                .enableAutoManage(fragmentActivity, connectionFailedListener)
                .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                .build();
    }
}
