package com.cydanix.singlewikia.module;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() creates a new ConfigHelper, and all instances share the ConfigHandler singleton.
 */
public final class ConfigHelper_Factory implements Factory<ConfigHelper> {
  private final Provider<Context> contextProvider;

  public ConfigHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConfigHelper get() {
    return new ConfigHelper(contextProvider.get());
  }

  public static ConfigHelper_Factory create(Provider<Context> contextProvider) {
    return new ConfigHelper_Factory(contextProvider);
  }
}
