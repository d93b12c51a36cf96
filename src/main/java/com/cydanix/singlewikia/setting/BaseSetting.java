/*
 * Base for one row on the settings screen: each row has a title and an action run when it is
 * chosen.
 */
package com.cydanix.singlewikia.setting;

import android.content.Context;

import com.cydanix.singlewikia.ui.SettingsActivity;

public abstract class BaseSetting {

    private final String mTitle;

    public BaseSetting(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * By default a row has no switch; subclasses that return true here should also override
     * isToggleEnabled and onToggleClicked.
     */
    public boolean canBeToggled() {
        return false;
    }

    public boolean isToggleEnabled(Context context) {
        return false;
    }

    public void onToggleClicked(Context context, boolean enabled) {
        // noop
    }

    public abstract void performAction(SettingsActivity activity);

}
