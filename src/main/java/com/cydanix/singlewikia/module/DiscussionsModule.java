/*
 * A discussions module keeps a copy of the forums from its payload, each with a language, site id
 * and domain. When tapped, it looks up the forum for the language of the wiki stored in
 * WikiPreferences. It then opens that forum's thread lists, or the wiki home screen when no forum
 * matches.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.commons.model.WikiData;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.singlewikia.util.IntentHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Discussions of the wiki: one forum (siteId, domain) for each language.
 */
public class DiscussionsModule extends ConfigModule {

    /**
     * The list is replaced as a whole on every setPayload. It is empty until the first payload, or
     * when a payload has no forums.
     */
    private final List<WikiConfigurationResponse.ForumPayload> forums = new ArrayList<>();

    @Override
    public ModuleType getType() {
        return ModuleType.DISCUSSIONS;
    }

    @Override
    public void setPayload(final WikiConfigurationResponse.Payload payload) {
        super.setPayload(payload);
        // The list is cleared first so that a second payload replaces the earlier forums instead
        // of being appended to them.
        forums.clear();
        if (payload.getForums() != null) {
            forums.addAll(payload.getForums());
        }
    }

    public List<WikiConfigurationResponse.ForumPayload> getForums() {
        // This is a read-only view over the internal list, so forums from later payloads show
        // through it too.
        return Collections.unmodifiableList(forums);
    }

    /**
     * Returns the first forum whose language equals languageCode ignoring case, so "DE" finds a
     * forum with "de". Forums without a language are skipped, and a null code matches none, which
     * returns null.
     */
    @Nullable
    public WikiConfigurationResponse.ForumPayload getForumPayloadForLanguageCode(final String languageCode) {
        for (final WikiConfigurationResponse.ForumPayload forum : forums) {
            if (forum.getLanguage() != null && forum.getLanguage().equalsIgnoreCase(languageCode)) {
                return forum;
            }
        }
        return null;
    }

    @Override
    public Drawable getIconDrawable(final Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_nav_discussion);
    }

    @Override
    public String getDisplayTitle(final Context context) {
        return context.getString(R.string.navigation_tab_discussions);
    }

    @Override
    public void performAction(final FragmentActivity activity) {
        final WikiData wikiData = new WikiPreferences(activity).getWikiData();
        final WikiConfigurationResponse.ForumPayload forum = getForumPayloadForLanguageCode(wikiData.getLangCode());
        // When there is no forum for the wiki's current language, the tap falls back to the home
        // screen instead of the thread lists.
        final Intent intent = forum != null
                ? IntentHelper.getThreadListsIntent(activity, wikiData.getLangCode(), forum.getDomain(), forum.getSiteId(), null, null, null)
                : new Intent(activity, HomeWikiActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public Map<String, String> getTrackingParams(final String trackingContext) {
        return Collections.singletonMap("context", trackingContext);
    }

    @Override
    public String getTrackingName() {
        return null;
    }

    @Override
    public boolean isDrawerModule() {
        return false;
    }
}
