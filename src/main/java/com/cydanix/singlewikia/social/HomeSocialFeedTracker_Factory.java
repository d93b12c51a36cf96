/*
 * Dagger factory for HomeSocialFeedTracker. The factory itself is one shared instance, but each
 * get() call builds a new tracker.
 */
package com.cydanix.singlewikia.social;

import dagger.internal.Factory;

public final class HomeSocialFeedTracker_Factory implements Factory<HomeSocialFeedTracker> {
  private static final HomeSocialFeedTracker_Factory INSTANCE = new HomeSocialFeedTracker_Factory();

  @Override
  public HomeSocialFeedTracker get() {
    return new HomeSocialFeedTracker();
  }

  public static HomeSocialFeedTracker_Factory create() {
    return INSTANCE;
  }
}
