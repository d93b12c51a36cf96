/*
 * Dagger members injector that writes the two @Inject fields of OnboardingActivity by direct field
 * access. The fields are package-private, so it has to live in the same package. The GDPR manager
 * is resolved once when injection runs. The dialog provider is stored as-is, so each dialog
 * request resolves it later.
 */
package com.cydanix.singlewikia.ui;

import com.midelin.gdpr.GdprDialogProvider;
import com.cydanix.singlewikia.gdpr.OnboardingGdprManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnboardingActivity_MembersInjector implements MembersInjector<OnboardingActivity> {
  private final Provider<OnboardingGdprManager> onboardingGdprManagerProvider;

  private final Provider<GdprDialogProvider> gdprDialogProvider;

  public OnboardingActivity_MembersInjector(
      Provider<OnboardingGdprManager> onboardingGdprManagerProvider,
      Provider<GdprDialogProvider> gdprDialogProvider) {
    this.onboardingGdprManagerProvider = onboardingGdprManagerProvider;
    this.gdprDialogProvider = gdprDialogProvider;
  }

  public static MembersInjector<OnboardingActivity> create(
      Provider<OnboardingGdprManager> onboardingGdprManagerProvider,
      Provider<GdprDialogProvider> gdprDialogProvider) {
    return new OnboardingActivity_MembersInjector(onboardingGdprManagerProvider, gdprDialogProvider);
  }

  @Override
  public void injectMembers(OnboardingActivity instance) {
    // Resolves the manager now, so the activity holds a single instance for its lifetime.
    injectOnboardingGdprManager(instance, onboardingGdprManagerProvider.get());
    // Passes the provider itself rather than a resolved value, matching the Provider-typed field.
    injectGdprDialogProvider(instance, gdprDialogProvider);
  }

  /**
   * Static setters let callers assign a field with an explicit value, without going through the
   * providers.
   */
  public static void injectOnboardingGdprManager(OnboardingActivity instance,
      OnboardingGdprManager onboardingGdprManager) {
    instance.onboardingGdprManager = onboardingGdprManager;
  }

  public static void injectGdprDialogProvider(OnboardingActivity instance,
      Provider<GdprDialogProvider> gdprDialogProvider) {
    instance.gdprDialogProvider = gdprDialogProvider;
  }
}
