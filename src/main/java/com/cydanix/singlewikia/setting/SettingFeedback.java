/*
 * Settings row that launches the intent built by Utils.getFeedbackIntent for the current activity.
 */
package com.cydanix.singlewikia.setting;

import com.cydanix.library.util.Utils;
import com.cydanix.singlewikia.ui.SettingsActivity;

public class SettingFeedback extends BaseSetting {

    public SettingFeedback(String text) {
        super(text);
    }

    @Override
    public void performAction(SettingsActivity activity) {
        activity.startActivity(Utils.getFeedbackIntent(activity));
    }
}
