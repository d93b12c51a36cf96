/*
 * Settings row that opens the community discussion guidelines page in a web fragment titled with
 * the row's title, and logs that it was opened from settings.
 */
package com.cydanix.singlewikia.setting;

import com.cydanix.commons.ui.webfragment.WebFragment;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.discussions.utils.DiscussionsUtils;
import com.cydanix.singlewikia.ui.SettingsActivity;

public class SettingCommunityDiscussionGuidelines extends BaseSetting {

    private final String url;

    public SettingCommunityDiscussionGuidelines(String text, String baseUriString) {
        super(text);
        // The guidelines address is worked out once from the base URI at construction, not on each
        // tap.
        url = DiscussionsUtils.getCommunityGuidelinesUrl(baseUriString);
    }

    @Override
    public void performAction(SettingsActivity activity) {
        // The event is logged before the fragment is added, so it is recorded even if adding the
        // fragment fails.
        DiscussionsTrackerUtil.guidelinesOpened("settings");
        activity.addFragment(WebFragment.newInstance(url, getTitle(), false),
                WebFragment.TAG);
    }
}
