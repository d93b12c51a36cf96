package com.cydanix.library;

import android.app.Application;
import android.content.Context;

import com.cydanix.api.AccessTokenFactory;
import com.cydanix.commons.di.ComponentStateProvider;
import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.login.WikiaAccountAccessTokenGenerator;

/**
 * Base of the wiki applications: hands out the Dagger component builders that activities and fragments ask for,
 * and makes every request of a signed-in user carry the access token of the stored account.
 */
public abstract class BaseApplication extends Application implements SubcomponentBuilders, ComponentStateProvider {

    public static BaseApplication get(Context context) {
        // Throws ClassCastException when the application class is not a BaseApplication.
        return (BaseApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered when the process starts, before any activity runs, so every request built
        // later can get the stored account's token.
        AccessTokenFactory.setOnGenerateAccessTokenListener(new WikiaAccountAccessTokenGenerator(this));
    }
}
