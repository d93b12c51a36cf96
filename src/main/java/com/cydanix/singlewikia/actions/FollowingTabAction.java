/*
 * Handles the exact push action "dis/following" by opening the Following list of discussion
 * threads for the current wiki. The forum is picked from the discussions module config, using the
 * language code stored in WikiPreferences. When there is no module, or no forum for that language,
 * the intent falls back to HomeWikiActivity.
 */
package com.cydanix.singlewikia.actions;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.discussions.adapter.ThreadPagerAdapter;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.module.DiscussionsModule;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.singlewikia.util.IntentHelper;

public class FollowingTabAction extends PushAction {

    private static final String FOLLOWING_ACTION = "dis/following";

    private final ConfigHelper configHelper;
    private final WikiPreferences wikiPreferences;

    public FollowingTabAction(ConfigHelper configHelper, WikiPreferences wikiPreferences) {
        this.configHelper = configHelper;
        this.wikiPreferences = wikiPreferences;
    }

    @Override
    public boolean isPushAction(@NonNull String action) {
        return isFollowingAction(action);
    }

    /**
     * Exact, case-sensitive comparison: "dis/following/" and "DIS/following" do not match.
     */
    public static boolean isFollowingAction(String action) {
        return FOLLOWING_ACTION.equals(action);
    }

    @Override
    public Intent getPushActivityIntent(@NonNull Context context, @NonNull String action) {
        DiscussionsModule discussionsModule = configHelper.getDiscussionsModule();
        String langCode = wikiPreferences.getWikiData().getLangCode();
        // A null module yields a null payload, so both missing cases take the fallback branch.
        WikiConfigurationResponse.ForumPayload forumPayload = discussionsModule != null
                ? discussionsModule.getForumPayloadForLanguageCode(langCode) : null;

        if (forumPayload != null) {
            // Sort type and categories are passed as null; only the FOLLOWING list type is set.
            return IntentHelper.getThreadListsIntent(context, langCode, forumPayload.getDomain(), forumPayload
                    .getSiteId(), null, ThreadPagerAdapter.ThreadListType.FOLLOWING, null);
        } else {
            return new Intent(context, HomeWikiActivity.class);
        }
    }

    @Override
    public String getType() {
        return "following";
    }
}
