/*
 * Drives GdprManager, GdprDialogResponseProcessor and the GDPR dialog against
 * TrackingDataPreferences backed by SharedPreferences. The continent provider's answer follows the
 * eea field, and a handler records each opt-in and opt-out in calls. The tests check when the user
 * is asked, how the answer is stored, which handler call it triggers, and that the dialog's
 * buttons both track the choice and close the dialog.
 */
package com.midelin.gdpr;

import android.app.Application;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GdprTest {

  private final List<String> calls = new ArrayList<>();
  /**
   * False unless a test sets it, so by default the provider reports "NA" and no EEA membership.
   */
  private boolean eea;
  private TrackingDataPreferences preferences;
  private GdprManager manager;
  private GdprDialogResponseProcessor processor;

  @Before
  public void setUp() {
    preferences = new TrackingDataPreferences(
        RuntimeEnvironment.getApplication().getSharedPreferences("gdpr", 0));
    GdprActionHandler handler = new GdprActionHandler() {
      public void onUserOptOut() { calls.add("optOut"); }
      public void onUserOptIn() { calls.add("optIn"); }
    };
    manager = new GdprManager(preferences, new ContinentCodeProvider() {
      public boolean isEea() { return eea; }
      // Saving is ignored; the provider's answers come only from eea.
      public void save(String continentCode, boolean fromFastly) { }
      public String getContinentCode() { return eea ? "EU" : "NA"; }
    }, handler);
    processor = new GdprDialogResponseProcessor(handler, preferences);
  }

  @Test
  public void eeaUserIsAskedUntilAnswered() {
    eea = true;
    // An EEA user with no stored answer is asked, and the stored status stays NO_RESPONSE until
    // one is given.
    assertTrue(manager.shouldAskUserAboutGdpr());
    assertEquals(OptInStatus.NO_RESPONSE, preferences.getOptInStatus());

    processor.userSelectOptOut();
    assertFalse(manager.shouldAskUserAboutGdpr());
    assertFalse(manager.isUserOptIn());
    // The opt-out reaches the handler once and also stops further asking.
    assertEquals("[optOut]", calls.toString());
  }

  @Test
  public void userOutsideEeaIsOptedInWithoutAsking() {
    // Outside the EEA the user is never asked and counts as opted in; the handler records a single
    // optIn across these calls.
    assertFalse(manager.shouldAskUserAboutGdpr());
    assertTrue(manager.isUserOptIn());
    assertEquals("[optIn]", calls.toString());
  }

  @Test
  public void dialogButtonsAcceptOrReject() {
    // The accept click is expected to record optIn through the processor before the tracker's
    // accept; calls accumulates, so the reject click appends optOut and then reject.
    assertEquals("[optIn, accept]", clickInDialog(R.id.button_accept));
    assertTrue(manager.isUserOptIn());
    assertEquals("[optIn, accept, optOut, reject]", clickInDialog(R.id.button_reject));
    assertFalse(manager.isUserOptIn());
    assertTrue(preferences.hasUserSeenDialog());
  }

  private String clickInDialog(int buttonId) {
    ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
    // The AppCompat theme is set before setup creates the activity's views, since AppCompat
    // widgets need an AppCompat theme.
    controller.get().setTheme(R.style.Theme_AppCompat_Light);
    AppCompatActivity activity = controller.setup().get();
    GdprDialogFragment dialog = new GdprDialogProvider(processor, null, new GdprTracker() {
      public void trackOptInAccept() { calls.add("accept"); }
      public void trackOptInReject() { calls.add("reject"); }
    }).createGdprDialog();
    dialog.show(activity.getSupportFragmentManager(), GdprDialogFragment.TAG);
    // Idling runs the pending fragment transaction, so the dialog's view exists before a button is
    // looked up.
    shadowOf(Looper.getMainLooper()).idle();

    dialog.getView().findViewById(buttonId).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // After the click and another idle, the dialog must be gone from the fragment manager, so
    // either button dismisses it.
    assertNull(activity.getSupportFragmentManager().findFragmentByTag(GdprDialogFragment.TAG));
    return calls.toString();
  }
}
