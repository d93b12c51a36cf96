/*
 * Answers lookups against the configuration held by ConfigHandler. It finds a discussions forum by
 * domain or site id across all discussions modules, checks that a wiki id belongs to a configured
 * wiki, and tells whether a URL is the main page of one of those wikis. Domains and URLs are
 * compared after normalizeDomain, so scheme, case and trailing slashes do not matter. Every call
 * asks ConfigHandler again instead of caching anything here.
 */
package com.cydanix.singlewikia.module;

import android.content.Context;

import com.google.common.base.Strings;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.api.util.UrlUtil;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/**
 * Answers questions about the configured wikis and their discussions forums.
 */
public class ModulesHelper {

    private final ConfigHandler configHandler;

    public ModulesHelper(Context context) {
        configHandler = ConfigHandler.get(context);
    }

    @Nullable
    public WikiConfigurationResponse.ForumPayload getForumPayloadForDomain(@Nullable String domain) {
        final String wantedDomain = normalizeDomain(domain);
        for (final WikiConfigurationResponse.ForumPayload forum : getForums()) {
            if (wantedDomain.equals(normalizeDomain(forum.getDomain()))) {
                return forum;
            }
        }
        return null;
    }

    /**
     * This is an exact, case-sensitive string match. Forums without a site id never match, and
     * neither does a null argument.
     */
    @Nullable
    public WikiConfigurationResponse.ForumPayload getForumPayloadForSiteId(@Nullable String siteId) {
        for (final WikiConfigurationResponse.ForumPayload forum : getForums()) {
            if (forum.getSiteId() != null && forum.getSiteId().equals(siteId)) {
                return forum;
            }
        }
        return null;
    }

    public boolean isWikiIdCorrect(@Nullable String wikiId) {
        for (final WikiData wikiData : configHandler.getAvailableWikiData()) {
            // The numeric id is compared as text, so "0123" does not match id 123, and a null
            // wikiId matches nothing.
            if (String.valueOf(wikiData.getId()).equals(wikiId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when the URL's title equals the main page title of the configured wiki
     * that the URL belongs to. Case is ignored and both sides pass through
     * StringUtils.replaceUnderscores first. A URL with no title is rejected before any wiki is
     * searched.
     */
    public boolean isMainPage(String url) {
        final String normalizedUrl = normalizeDomain(url);
        final String title = UrlUtil.getTitleFromUrl(url);
        if (Strings.isNullOrEmpty(title)) {
            return false;
        }
        // the wiki of the URL: the one with the longest domain that starts it ("a.wikia.com/de" before "a.wikia.com")
        WikiData urlWikiData = null;
        for (final WikiData wikiData : configHandler.getAvailableWikiData()) {
            final String domain = normalizeDomain(wikiData.getDomain());
            // The "/" appended to the domain keeps a wiki at "a.wikia.co" from claiming
            // "a.wikia.com/wiki/X". When two domains are equally long, the first wiki listed is
            // kept, since only a strictly longer domain replaces it.
            if (normalizedUrl.startsWith(domain + "/")
                    && (urlWikiData == null || domain.length() > normalizeDomain(urlWikiData.getDomain()).length())) {
                urlWikiData = wikiData;
            }
        }
        return urlWikiData != null && StringUtils.replaceUnderscores(title)
                .equalsIgnoreCase(StringUtils.replaceUnderscores(urlWikiData.getMainPageTitle()));
    }

    /**
     * Gathers the forums of every DiscussionsModule in module order, so the lookups above return
     * the first match across all of those modules.
     */
    private Iterable<WikiConfigurationResponse.ForumPayload> getForums() {
        final List<WikiConfigurationResponse.ForumPayload> forums = new ArrayList<>();
        for (final ConfigModule module : configHandler.getModules()) {
            if (module instanceof DiscussionsModule) {
                forums.addAll(((DiscussionsModule) module).getForums());
            }
        }
        return forums;
    }

    /**
     * The domain without its scheme and trailing slash, in lower case: "http://a.wikia.com/" and
     * "https://a.wikia.com" are the same wiki.
     */
    private static String normalizeDomain(@Nullable String domain) {
        if (domain == null) {
            return "";
        }
        String result = domain.trim().toLowerCase(Locale.US).replaceFirst("^https?://", "");
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
