/*
 * Reports the user's GDPR choice to EventTracker as a "gdpr" "click" event labelled
 * "opt-in-accept" or "opt-in-reject".
 */
package com.cydanix.singlewikia.gdpr;

import com.midelin.gdpr.GdprTracker;
import com.cydanix.tracker.EventTracker;

import javax.inject.Inject;

public class WikiaGdprTracker
  implements GdprTracker
{
  private final EventTracker eventTracker;

  /**
   * Injectable constructor, so Dagger can build this without a module method.
   */
  @Inject
  public WikiaGdprTracker(EventTracker eventTracker)
  {
    this.eventTracker = eventTracker;
  }

  @Override
  public void trackOptInAccept() {
    this.eventTracker.onEvent("gdpr", "click", "opt-in-accept");
  }

  @Override
  public void trackOptInReject()
  {
    this.eventTracker.onEvent("gdpr", "click", "opt-in-reject");
  }
}
