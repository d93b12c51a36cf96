/*
 * Dagger module base that hands the activity given at construction to the graph as type T wherever
 * T is injected.
 */
package com.cydanix.commons.di.activity;

import android.app.Activity;

import dagger.Provides;

@dagger.Module
public abstract class ActivityModule<T extends Activity> {

    private final T activity;

    public ActivityModule(T activity) {
        this.activity = activity;
    }

    @Provides
    T provideActivity() {
        return activity;
    }
}
