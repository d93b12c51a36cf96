/*
 * Settings row that opens the language picker fragment in the settings activity.
 */
package com.cydanix.singlewikia.setting;

import com.cydanix.singlewikia.ui.LanguageFragment;
import com.cydanix.singlewikia.ui.SettingsActivity;

public class SettingLanguage extends BaseSetting {

    public SettingLanguage(String text) {
        super(text);
    }

    @Override
    public void performAction(SettingsActivity activity) {
        activity.addFragment(LanguageFragment.newInstance(), LanguageFragment.TAG);
    }
}
