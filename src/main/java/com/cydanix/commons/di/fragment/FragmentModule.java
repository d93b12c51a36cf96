/*
 * Base module that holds one fragment and binds it as type T; subclasses add their own provisions.
 * The constructor accepts null, but providing that null later fails the factory's null check.
 */
package com.cydanix.commons.di.fragment;

import android.support.v4.app.Fragment;

import dagger.Provides;

@dagger.Module
public abstract class FragmentModule<T extends Fragment> {

    private final T fragment;

    public FragmentModule(T fragment) {
        this.fragment = fragment;
    }

    @Provides
    T provideFragment() {
        return fragment;
    }
}
