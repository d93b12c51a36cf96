/*
 * Supplies FollowingTooltipPreferences for injection, building a new instance from the context
 * provider at each get(); create() is a static form of the constructor.
 */
package com.cydanix.discussions.following;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FollowingTooltipPreferences_Factory implements Factory<FollowingTooltipPreferences> {
  private final Provider<Context> contextProvider;

  public FollowingTooltipPreferences_Factory(Provider<Context> contextProvider) {  
    this.contextProvider = contextProvider;
  }

  @Override
  public FollowingTooltipPreferences get() {  
    // Calling get() twice gives two objects over the same default shared preferences.
    return new FollowingTooltipPreferences(contextProvider.get());
  }

  public static FollowingTooltipPreferences_Factory create(Provider<Context> contextProvider) {  
    return new FollowingTooltipPreferences_Factory(contextProvider);
  }
}
