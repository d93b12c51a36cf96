/*
 * Creates one authenticator in onCreate, which the system runs before any onBind. Every binding
 * client then gets that same authenticator's binder, so all bindings share one instance.
 */
package com.cydanix.library.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands Android's AccountManager the authenticator of the app's account type.
 */
public class WikiaAuthenticatorService extends Service {

    private WikiaAccountAuthenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        authenticator = new WikiaAccountAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
