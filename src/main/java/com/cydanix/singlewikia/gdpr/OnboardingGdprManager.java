/*
 * Decides whether onboarding should show the GDPR prompt, based on the continent-code stream of
 * GeoContinentCodeProvider. It takes the first code, waits for it on the computation scheduler and
 * delivers on the main scheduler, with any error turned into "eu". It passes that value on only if
 * GdprManager.shouldAskUserAboutGdpr() is true.
 */
package com.cydanix.singlewikia.gdpr;

import com.midelin.gdpr.GdprManager;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.commons.scheduler.SchedulerProvider;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class OnboardingGdprManager
{
  private final GeoContinentCodeProvider continentCodeProvider;
  private final GdprManager gdprManager;
  private final SchedulerProvider schedulerProvider;

  public OnboardingGdprManager(GeoContinentCodeProvider continentCodeProvider, GdprManager gdprManager, SchedulerProvider schedulerProvider)
  {
    this.continentCodeProvider = continentCodeProvider;
    this.gdprManager = gdprManager;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Emits at most one value and then completes. Because the subject replays, a code stored before
   * construction arrives at once, and the three-second limit only applies when nothing has been
   * pushed yet.
   */
  public Observable<String> observe() {
    // Falls back to "eu" when no continent code arrives in time
    return this.continentCodeProvider.observe()
      .take(1)
      .timeout(3L, TimeUnit.SECONDS, this.schedulerProvider.computation())
      .observeOn(this.schedulerProvider.main())
      .onErrorReturn(RxFunctions.toValue("eu"))
      .filter(new Func1<String, Boolean>()
    {
      @Override
      public Boolean call(String continentCode) {
        // Ignores the code itself; if the user need not be asked, the stream completes without
        // emitting.
        return OnboardingGdprManager.this.gdprManager.shouldAskUserAboutGdpr();
      }
    });
  }
}
