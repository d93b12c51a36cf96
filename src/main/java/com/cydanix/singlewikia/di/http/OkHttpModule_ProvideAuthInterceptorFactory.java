/*
 * Dagger Factory for the AuthInterceptor binding. Both get() and the static proxy call
 * OkHttpModule.provideAuthInterceptor on the held module and throw NullPointerException with a
 * fixed message if it returns null. Nothing is stored here, so each get() yields a new
 * interceptor.
 */
package com.cydanix.singlewikia.di.http;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OkHttpModule_ProvideAuthInterceptorFactory implements Factory<AuthInterceptor> {
  private final OkHttpModule module;

  public OkHttpModule_ProvideAuthInterceptorFactory(OkHttpModule module) {
    this.module = module;
  }

  @Override
  public AuthInterceptor get() {
    return Preconditions.checkNotNull(module.provideAuthInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OkHttpModule_ProvideAuthInterceptorFactory create(OkHttpModule module) {
    return new OkHttpModule_ProvideAuthInterceptorFactory(module);
  }

  public static AuthInterceptor proxyProvideAuthInterceptor(OkHttpModule instance) {
    return Preconditions.checkNotNull(instance.provideAuthInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
