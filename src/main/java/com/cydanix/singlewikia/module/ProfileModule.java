/*
 * The profile entry. Its title is the signed-in user's name or the sign-in label, and a tap opens
 * either the login screen or the user's profile. The profile is opened on the discussions forum
 * for the current wiki language when the configuration has one, and on the wiki itself otherwise.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;

import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.api.model.profile.UserProfile;
import com.cydanix.commons.model.WikiData;
import com.cydanix.login.WikiaAccount;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.login.WikiaLoginIntent;
import com.cydanix.login.helper.ProfileStorage;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.profile.ProfileActivity;

import java.util.Collections;
import java.util.Map;

/**
 * The drawer's header: the signed-in user's profile, or the way to sign in.
 */
public class ProfileModule extends ConfigModule {
    @Override
    public ModuleType getType() {
        return ModuleType.PROFILE;
    }

    @Override
    public Drawable getIconDrawable(final Context context) {
        return null;
    }

    @Override
    public String getDisplayTitle(final Context context) {
        // Login state is checked on each call, so the title follows sign-in and sign-out without
        // needing a new payload.
        final WikiaAccountManager accountManager = WikiaAccountManager.get(context);
        if (accountManager.isLoggedIn()) {
            return accountManager.getAccountForLoggedUser().getUsername();
        }
        return context.getString(R.string.sign_in);
    }

    @Override
    public void performAction(final FragmentActivity activity) {
        final WikiaAccountManager accountManager = WikiaAccountManager.get(activity);
        // Signed-out users are sent to login and return here, since everything below needs the
        // logged-in account.
        if (!accountManager.isLoggedIn()) {
            activity.startActivity(WikiaLoginIntent.getLoginIntent(activity));
            return;
        }

        final WikiaAccount account = accountManager.getAccountForLoggedUser();
        // The stored profile supplies the user name and avatar URL that are passed to the profile
        // screen.
        final UserProfile profile = new ProfileStorage().getUserProfile(account);
        final ConfigHelper configHelper = new ConfigHelper(activity);
        final WikiData wikiData = configHelper.getWikiData();
        final DiscussionsModule discussionsModule = configHelper.getDiscussionsModule();
        // The forum lookup is skipped entirely when the configuration has no discussions module.
        final WikiConfigurationResponse.ForumPayload forum = discussionsModule != null
                ? discussionsModule.getForumPayloadForLanguageCode(wikiData.getLangCode()) : null;

        // The domain and site id always come from the same source, either both from the forum or
        // both from the wiki. For example, a wiki with id 123 and no forum gives site id "123" and
        // the wiki's own domain.
        final String domain = forum != null ? forum.getDomain() : wikiData.getDomain();
        final String siteId = forum != null ? forum.getSiteId() : String.valueOf(wikiData.getId());

        final Intent intent = ProfileActivity.getProfileIntent(activity, domain, account.getUserId(),
                profile.getUsername(), profile.getAvatarUrl(), siteId, null);
        activity.startActivity(intent);
    }

    @Override
    public Map<String, String> getTrackingParams(final String trackingContext) {
        return Collections.singletonMap("context", trackingContext);
    }

    @Override
    public String getTrackingName() {
        return "ProfileOpened";
    }

    @Override
    public boolean isDrawerModule() {
        return true;
    }
}
