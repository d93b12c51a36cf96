/*
 * Switch row for consent to tracking data. Its state comes from the stored opt-in preference.
 * Turning it on saves the opt-in and tells the handler. Turning it off shows the restart dialog,
 * saves the opt-out and tells the handler.
 */
package com.cydanix.singlewikia.setting;

import android.content.Context;

import com.midelin.gdpr.GdprActionHandler;
import com.midelin.gdpr.TrackingDataPreferences;
import com.cydanix.singlewikia.ui.SettingsActivity;

public class SettingGdprTracking extends BaseSetting {

    private final TrackingDataPreferences trackingDataPreferences;

    private final GdprActionHandler actionHandler;

    private final RestartDialogCallback dialogCallback;

    public SettingGdprTracking(String text, TrackingDataPreferences trackingDataPreferences, GdprActionHandler actionHandler, RestartDialogCallback dialogCallback) {
        super(text);
        this.trackingDataPreferences = trackingDataPreferences;
        this.actionHandler = actionHandler;
        this.dialogCallback = dialogCallback;
    }

    @Override
    public boolean isToggleEnabled(Context context) {
        return trackingDataPreferences.isUserOptIn();
    }

    @Override
    public void onToggleClicked(Context context, boolean isChecked) {
        // In both branches the preference is saved before the handler is told, so the handler sees
        // the new stored choice.
        if (isChecked) {
            trackingDataPreferences.saveUserOptIn();
            actionHandler.onUserOptIn();
        } else {
            // Only opting out asks for a restart dialog; opting in applies without one. The dialog
            // is requested before the opt-out is saved.
            dialogCallback.showRestartDialog();
            trackingDataPreferences.saveUserOptOut();
            actionHandler.onUserOptOut();
        }
    }

    @Override
    public boolean canBeToggled() {
        return true;
    }

    @Override
    public void performAction(SettingsActivity activity) {
    }

    public interface RestartDialogCallback {
        void showRestartDialog();
    }
}
