/*
 * Dagger members injector for LoginFragment: injectMembers takes a GdprInfoProvider from the
 * provider and assigns it to the fragment's package-private field. LoginFragment.onCreate reaches
 * it through its component.
 */
package com.cydanix.library.ui;

import com.cydanix.library.GdprInfoProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
    private final Provider<GdprInfoProvider> gdprInfoProvider;

    public LoginFragment_MembersInjector(final Provider<GdprInfoProvider> gdprInfoProvider) {
        this.gdprInfoProvider = gdprInfoProvider;
    }

    public static MembersInjector<LoginFragment> create(final Provider<GdprInfoProvider> gdprInfoProvider) {
        return new LoginFragment_MembersInjector(gdprInfoProvider);
    }

    @Override
    public void injectMembers(final LoginFragment instance) {
        injectGdprInfoProvider(instance, gdprInfoProvider.get());
    }

    /**
     * Writes the field directly, so LoginFragment and this class must stay in the same package.
     */
    public static void injectGdprInfoProvider(final LoginFragment instance, final GdprInfoProvider gdprInfoProvider) {
        instance.gdprInfoProvider = gdprInfoProvider;
    }
}
