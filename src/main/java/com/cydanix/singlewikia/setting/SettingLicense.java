/*
 * Settings row that opens the fixed licensing page in a web fragment.
 */
package com.cydanix.singlewikia.setting;

import com.cydanix.commons.ui.webfragment.WebFragment;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.SettingsActivity;

public class SettingLicense extends BaseSetting {

    private static final String URL = "http://www.wikisite.example/Licensing";

    public SettingLicense(String text) {
        super(text);
    }

    @Override
    public void performAction(SettingsActivity activity) {
        // The fragment title comes from the licensing string resource, not from this row's title.
        activity.addFragment(WebFragment.newInstance(URL, activity.getString(R.string.licensing), false),
                             WebFragment.TAG);
    }
}
