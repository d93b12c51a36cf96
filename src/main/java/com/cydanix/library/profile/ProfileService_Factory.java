/*
 * ProfileService has no dependencies, so one shared factory instance serves every create call,
 * while get still builds a new service each time.
 */
package com.cydanix.library.profile;

import dagger.internal.Factory;

public final class ProfileService_Factory implements Factory<ProfileService> {
  private static final ProfileService_Factory INSTANCE = new ProfileService_Factory();

  @Override
  public ProfileService get() {    
    return new ProfileService();
  }

  public static ProfileService_Factory create() {
    return INSTANCE;
  }
}
