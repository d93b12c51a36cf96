/*
 * Switch row for discussion e-mail notifications. It reads its state from the manager's cached
 * flag and hands each switch change to the manager, which saves it on the server.
 */
package com.cydanix.singlewikia.setting;

import android.content.Context;

import com.cydanix.singlewikia.ui.SettingsActivity;

public class SettingEmailNotifications extends BaseSetting {
    private final EmailNotificationsManager emailNotificationsManager;

    public SettingEmailNotifications(String title, EmailNotificationsManager emailNotificationsManager) {
        super(title);
        this.emailNotificationsManager = emailNotificationsManager;
    }

    @Override
    public void performAction(SettingsActivity activity) {
        // noop
    }

    @Override
    public boolean isToggleEnabled(Context context) {
        // Returns the account's cached value; the server is not asked here.
        return emailNotificationsManager.isEmailNotificationsEnabled();
    }

    @Override
    public void onToggleClicked(Context context, boolean enabled) {
        // The save is asynchronous, so this returns before the server answers; success or failure
        // comes later through the manager's listener.
        emailNotificationsManager.setEmailNotificationsEnabled(enabled);
    }

    @Override
    public boolean canBeToggled() {
        return true;
    }

    public interface EmailNotificationsToggleListener {
        void emailNotificationsToggled(boolean toggled);
    }
}
