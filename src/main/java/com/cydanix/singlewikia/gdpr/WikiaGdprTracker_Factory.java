/*
 * Dagger Factory that builds a new WikiaGdprTracker on every get(), resolving EventTracker from
 * its provider each time; create only stores that provider.
 */
package com.cydanix.singlewikia.gdpr;

import com.cydanix.tracker.EventTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WikiaGdprTracker_Factory
  implements Factory<WikiaGdprTracker>
{
  private final Provider<EventTracker> eventTrackerProvider;

  public WikiaGdprTracker_Factory(Provider<EventTracker> eventTrackerProvider)
  {
    this.eventTrackerProvider = eventTrackerProvider;
  }

  @Override
  public WikiaGdprTracker get()
  {
    // No null check is needed here, unlike the module-backed factories, since a constructor call
    // cannot yield null.
    return new WikiaGdprTracker(this.eventTrackerProvider.get());
  }

  public static WikiaGdprTracker_Factory create(Provider<EventTracker> eventTrackerProvider) {
    return new WikiaGdprTracker_Factory(eventTrackerProvider);
  }
}
