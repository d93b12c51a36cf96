/*
 * Settings row that opens the fixed privacy policy page in a web fragment titled with the row's
 * title.
 */
package com.cydanix.singlewikia.setting;

import com.cydanix.commons.ui.webfragment.WebFragment;
import com.cydanix.singlewikia.ui.SettingsActivity;

public class SettingPrivacyPolicy extends BaseSetting {

    /**
     * Public so other code can open the same address.
     */
    public static final String URL_PRIVACY_POLICY = "https://www.wikisite.example/Privacy_Policy";

    public SettingPrivacyPolicy(String text) {
        super(text);
    }

    @Override
    public void performAction(SettingsActivity activity) {
        activity.addFragment(WebFragment.newInstance(URL_PRIVACY_POLICY, getTitle(), false),
                             WebFragment.TAG);
    }
}
