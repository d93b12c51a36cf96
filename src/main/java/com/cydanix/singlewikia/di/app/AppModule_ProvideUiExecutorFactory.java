/*
 * Exposes the java.util.concurrent.Executor that AppModule.provideUiExecutor returns as a Dagger
 * Factory. Nothing is resolved besides the module. get() calls it on each request and throws
 * NullPointerException if the result is null.
 */
package com.cydanix.singlewikia.di.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class AppModule_ProvideUiExecutorFactory implements Factory<Executor> {
  private final AppModule module;

  public AppModule_ProvideUiExecutorFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    // Reaches the module on every request. Whether the same Executor comes back each time depends
    // only on provideUiExecutor.
    return Preconditions.checkNotNull(
        module.provideUiExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideUiExecutorFactory create(AppModule module) {
    return new AppModule_ProvideUiExecutorFactory(module);
  }

  /**
   * Same null-checked call, for a caller holding the module.
   */
  public static Executor proxyProvideUiExecutor(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideUiExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
