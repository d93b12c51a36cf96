/*
 * Dagger factory for ProfileStorage: create returns one shared factory instance, and get builds a
 * new ProfileStorage on each call.
 */
package com.cydanix.login.helper;

import dagger.internal.Factory;

public final class ProfileStorage_Factory implements Factory<ProfileStorage> {
  private static final ProfileStorage_Factory INSTANCE = new ProfileStorage_Factory();

  @Override
  public ProfileStorage get() {
    return new ProfileStorage();
  }

  public static ProfileStorage_Factory create() {
    return INSTANCE;
  }
}
