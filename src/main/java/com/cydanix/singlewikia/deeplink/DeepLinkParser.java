/*
 * Turns an incoming link into a target for the given Intent by filling that Intent in place. The
 * link is decoded once and tested against a fixed chain of matchers. Each branch sets up one
 * screen: the home screen, a web view, a discussions thread or post, a profile, videos, an
 * article, a category grid, or the deep-link error screen. Several branches resolve data over the
 * network through DataProvider, which is why the entry point is marked for a worker thread. The
 * caller's TrackingData is filled only on the article, category and unknown-namespace paths.
 */
package com.cydanix.singlewikia.deeplink;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.WorkerThread;

import com.google.common.base.Strings;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.api.response.profile.UserAttributesResponse;
import com.cydanix.api.util.UrlUtil;
import com.cydanix.commons.model.WikiData;
import com.cydanix.commons.ui.WebViewActivity;
import com.cydanix.commons.utils.StringUtils;
import com.cydanix.library.ui.ArticlesGridActivity;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.module.ModulesHelper;
import com.cydanix.singlewikia.ui.DeepLinkErrorActivity;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.singlewikia.ui.profile.ProfileActivity;

import okhttp3.HttpUrl;

public class DeepLinkParser {

    /**
     * Appended to the app's package name, so the article action string differs for each build's
     * package.
     */
    private static final String ACTION_VIEW_WIKIA_ARTICLE = ".intent.action.ACTION_VIEW_WIKIA_ARTICLE";
    private final Context context;
    private final WikiPreferences wikiPreferences;
    private final DataProvider dataProvider;
    private final ModulesHelper modulesHelper;
    private final DomainHelper domainHelper;

    public DeepLinkParser(Context context, WikiPreferences wikiPreferences,
                          DataProvider dataProvider, ModulesHelper modulesHelper,
                          DomainHelper domainHelper) {
        this.context = context;
        this.wikiPreferences = wikiPreferences;
        this.dataProvider = dataProvider;
        this.modulesHelper = modulesHelper;
        this.domainHelper = domainHelper;
    }

    /**
     * Blocking lookups in DomainHelper and DataProvider may run along the chosen branch. The
     * Intent and TrackingData passed in are the outputs.
     */
    @WorkerThread
    public void setDeepLinkToIntent(Intent intent, TrackingData trackingData, String deepLink, boolean usePhone) {
        // Every matcher and handler below sees the decoded link, never the raw one.
        String decodedLink = UrlUtil.decode(deepLink);

        // This test comes before the domain test, so a bare host of any domain goes to the home or
        // web-view handling.
        if (hasEmptyPath(decodedLink)) {
            setHomeIntentData(intent, decodedLink, usePhone);
        } else if (!hasWikiDataForUrl(decodedLink)) {
            setWebViewIntentData(intent, decodedLink);
        } else if (UrlUtil.isDiscussionsThreadLink(decodedLink)) {
            setDiscussionsThreadIntentData(intent, decodedLink);
        } else if (UrlUtil.isDiscussionUserProfileLink(decodedLink)) {
            setDiscussionUserProfileData(intent, decodedLink);
        } else if (UrlUtil.isUserProfileLink(decodedLink)) {
            setUserProfileIntentData(intent, decodedLink);
        } else if (UrlUtil.isVideosLink(decodedLink)) {
            setVideosIntentData(intent);
        } else if (UrlUtil.isDiscussionsEditThreadLink(decodedLink)) {
            setDiscussionsEditThreadIntentData(intent, decodedLink);
        } else if (UrlUtil.isDiscussionsReplyToThreadLink(decodedLink)) {
            setDiscussionsReplyToThreadIntentData(intent, decodedLink);
        } else if (UrlUtil.isDiscussionsEditReplyLink(decodedLink)) {
            setDiscussionsEditReplyIntentData(intent, decodedLink);
        } else if (UrlUtil.isDiscussionsExactPostLink(decodedLink)) {
            setDiscussionsExactPostIntentData(intent, decodedLink);
        } else if (UrlUtil.isArticleOrCategoryLink(decodedLink)) {
            setWikiPageIntentData(intent, trackingData, decodedLink, usePhone);
        } else {
            setWebViewIntentData(intent, decodedLink);
        }
    }

    /**
     * Uses the stored current wiki, not the wiki of the link's domain.
     */
    private void setVideosIntentData(Intent intent) {
        intent.setAction("com.cydanix.discussions.ui.VIEW_VIDEOS")
                .setPackage(context.getPackageName())
                .putExtra("wikiData", wikiPreferences.getWikiData());
    }

    private void setWikiPageIntentData(Intent intent, TrackingData trackingData, String deepLink, boolean usePhone) {
        // A main-page link gets the same phone and non-phone choice as an empty path.
        if (modulesHelper.isMainPage(deepLink)) {
            setHomeIntentData(intent, deepLink, usePhone);
        } else {
            setArticleOrCategoryIntentData(intent, trackingData, deepLink);
        }
    }

    private void setArticleOrCategoryIntentData(Intent intent, TrackingData trackingData, String deepLink) {
        WikiData wikiDataForUrl = domainHelper.getWikiDataForUrl(deepLink);
        if (wikiDataForUrl == null) {
            setDeepLinkErrorIntentData(intent);
        } else {
            String pageTitle = UrlUtil.getTitleFromUrl(deepLink);
            // A failed lookup yields -1, which normally matches neither namespace set and so ends
            // in the unknown branch.
            int namespace = dataProvider.getNamespaceForDomainAndPageTitle(wikiDataForUrl.getDomain(), pageTitle);
            // Namespace 500 is sent to the article screen even if the wiki does not list it.
            // Article namespaces are tested before category ones, so a namespace in both sets
            // opens as an article.
            if (namespace == 500 || wikiDataForUrl.getArticleNamespaces().contains(namespace)) {
                setArticleIntentData(intent, trackingData, wikiDataForUrl, namespace, pageTitle);
            } else if (wikiDataForUrl.getCategoryNamespaces().contains(namespace)) {
                setCategoryIntentData(intent, trackingData, wikiDataForUrl, namespace, pageTitle);
            } else {
                // An unknown namespace still opens the page in a web view, and the page is
                // recorded in TrackingData.
                setUnknownIntentData(intent,trackingData,deepLink,wikiDataForUrl,pageTitle,namespace);
            }
        }
    }

    private void setHomeIntentData(Intent intent, String decodedLink, boolean usePhone) {
        // When usePhone is true, the link opens in a web view; otherwise the home activity opens.
        if (usePhone) {
            setWebViewIntentData(intent, decodedLink);
        } else {
            setHomeActivityIntentData(intent);
        }
    }

    private void setWebViewIntentData(Intent targetIntent, String url) {
        WebViewActivity.setIntent(targetIntent, context, url, true);
    }

    private void setHomeActivityIntentData(Intent intent) {
        intent.setClass(context, HomeWikiActivity.class);
    }

    private void setUnknownIntentData(Intent intent, TrackingData trackingData, String decodedLink, WikiData wikiDataForUrl, String pageTitle, int namespace) {
        setWebViewIntentData(intent, decodedLink);
        trackingData.setShouldTrack(true);
        trackingData.setNamespace(namespace);
        trackingData.setDomain(wikiDataForUrl.getDomain());
        trackingData.setPageTitle(pageTitle);
    }

    private void setArticleIntentData(Intent targetIntent, TrackingData trackingData, WikiData wikis, int namespace, String articleTitle) {
        // The raw title travels as "articleTitle" and the replaceUnderscores form as the display
        // label.
        String titleWithoutUnderscores = StringUtils.replaceUnderscores(articleTitle);
        targetIntent.setAction(context.getPackageName() + ACTION_VIEW_WIKIA_ARTICLE)
                .putExtra("wikiData", wikis)
                .putExtra("articleTitle", articleTitle)
                .putExtra("article_label", titleWithoutUnderscores);
        trackingData.setShouldTrack(true);
        trackingData.setDomain(wikis.getDomain());
        trackingData.setNamespace(namespace);
        trackingData.setPageTitle(articleTitle);
    }

    private void setCategoryIntentData(Intent targetIntent, TrackingData trackingData, WikiData wikis, int namespace, String pageTitle) {
        // Everything up to the first colon is dropped: "Category:Foo_Bar" becomes "Foo_Bar", then
        // replaceUnderscores gives the display name.
        String categoryNameWithoutNamespace = removeCategoryPrefix(pageTitle);
        String categoryNameWithoutUnderscores = StringUtils.replaceUnderscores(categoryNameWithoutNamespace);
        targetIntent.setClass(context, ArticlesGridActivity.class)
                .putExtra("wikiData", wikis)
                .putExtra("category", categoryNameWithoutNamespace)
                .putExtra("categoryName", categoryNameWithoutUnderscores);
        trackingData.setShouldTrack(true);
        trackingData.setDomain(wikis.getDomain());
        trackingData.setNamespace(namespace);
        trackingData.setPageTitle(pageTitle);
    }

    private void setDiscussionsThreadIntentData(Intent intent, String threadLink) {
        WikiData wikiDataForUrl = domainHelper.getWikiDataForUrl(threadLink);
        if (wikiDataForUrl == null) {
            setDeepLinkErrorIntentData(intent);
            return;
        }
        // A wiki without forum data cannot show discussions, so both a missing wiki and a missing
        // payload lead to the error screen.
        WikiConfigurationResponse.ForumPayload forumPayload = modulesHelper.getForumPayloadForDomain(wikiDataForUrl.getDomain());
        if (forumPayload == null) {
            setDeepLinkErrorIntentData(intent);
            return;
        }

        // The thread id comes straight from the URL, with no network call, unlike the edit-reply
        // path.
        String threadId = UrlUtil.getDiscussionsThreadId(threadLink);

        // setPackage limits resolution of this action to this app.
        intent.setAction("com.cydanix.discussions.ui.VIEW_DEEPLINK_INDIVIDUAL_THREAD")
                .setPackage(context.getPackageName())
                .putExtra("siteId", forumPayload.getSiteId())
                .putExtra("threadId", threadId)
                .putExtra("discussionDomain", forumPayload.getDomain());
    }

    private void setDiscussionsExactPostIntentData(Intent intent, String exactPostLink) {
        WikiData wikiDataForUrl = domainHelper.getWikiDataForUrl(exactPostLink);
        if (wikiDataForUrl == null) {
            setDeepLinkErrorIntentData(intent);
            return;
        }
        WikiConfigurationResponse.ForumPayload forumPayload = modulesHelper.getForumPayloadForDomain(wikiDataForUrl.getDomain());
        if (forumPayload == null) {
            setDeepLinkErrorIntentData(intent);
            return;
        }

        String threadId = UrlUtil.getDiscussionsExactPostThreadId(exactPostLink);
        // An exact-post link also carries the post id, so the thread screen can target that post.
        String postId = UrlUtil.getDiscussionsExactPostId(exactPostLink);

        intent.setAction("com.cydanix.discussions.ui.VIEW_DEEPLINK_INDIVIDUAL_THREAD")
                .setPackage(context.getPackageName())
                .putExtra("siteId", forumPayload.getSiteId())
                .putExtra("threadId", threadId)
                .putExtra("postId", postId)
                .putExtra("discussionDomain", forumPayload.getDomain());
    }

    private void setDiscussionsEditThreadIntentData(Intent intent, String editThreadLink) {
        // The flag is added after the thread handler runs, so it is present whether that handler
        // chose the thread or the error screen.
        setDiscussionsThreadIntentData(intent, editThreadLink);
        intent.putExtra("edit", true);
    }

    private void setDiscussionsReplyToThreadIntentData(Intent intent, String replyToThreadLink) {
        setDiscussionsThreadIntentData(intent, replyToThreadLink);
        intent.putExtra("reply", true);
    }

    private void setDiscussionsEditReplyIntentData(Intent intent, String editReplyLink) {
        WikiData wikiDataForUrl = domainHelper.getWikiDataForUrl(editReplyLink);
        if (wikiDataForUrl == null) {
            setDeepLinkErrorIntentData(intent);
            return;
        }
        WikiConfigurationResponse.ForumPayload forumPayload = modulesHelper.getForumPayloadForDomain(wikiDataForUrl.getDomain());
        if (forumPayload == null) {
            setDeepLinkErrorIntentData(intent);
            return;
        }

        // An edit-reply link has only the reply id, so the thread id is fetched over the network.
        // A null or empty result leads to the error screen.
        String replyId = UrlUtil.getDiscussionsEditReplyId(editReplyLink);
        String threadId = dataProvider.getThreadIdForPostId(forumPayload.getSiteId(), replyId);

        if (!Strings.isNullOrEmpty(threadId)) {
            intent.setAction("com.cydanix.discussions.ui.VIEW_DEEPLINK_INDIVIDUAL_THREAD")
                    .setPackage(context.getPackageName())
                    .putExtra("siteId", forumPayload.getSiteId())
                    .putExtra("discussionDomain", forumPayload.getDomain())
                    .putExtra("postId", replyId)
                    .putExtra("threadId", threadId)
                    .putExtra("edit", true);
        } else {
            setDeepLinkErrorIntentData(intent);
        }
    }

    private void setDiscussionUserProfileData(Intent intent, String userProfileLink) {
        WikiData wikis = domainHelper.getWikiDataForUrl(userProfileLink);
        // The payload stays null when the wiki is unknown, so one null check covers both failures.
        WikiConfigurationResponse.ForumPayload forumPayload = null;
        if (wikis != null) {
            forumPayload = modulesHelper.getForumPayloadForDomain(wikis.getDomain());
        }
        if (forumPayload == null) {
            setDeepLinkErrorIntentData(intent);
            return;
        }
        String userId = UrlUtil.getDiscussionUserId(userProfileLink);
        // A network lookup; only a non-null, successful response supplies the username and avatar.
        UserAttributesResponse userAttributes = dataProvider.getUserAttributes(userId);
        if (userAttributes != null && userAttributes.isSuccess()) {
            String siteId = forumPayload.getSiteId();
            String domain = forumPayload.getDomain();
            ProfileActivity.setProfileIntentData(intent, context, domain, String.valueOf(userId),
                    userAttributes.getUserProfile().getUsername(),
                    userAttributes.getUserProfile().getAvatarUrl(), siteId, null);
        } else {
            setDeepLinkErrorIntentData(intent);
        }
    }

    private void setUserProfileIntentData(Intent intent, String profileLink) {
        WikiData wikiDataForUrl = domainHelper.getWikiDataForUrl(profileLink);
        if (wikiDataForUrl == null) {
            setDeepLinkErrorIntentData(intent);
            return;
        }
        String userName = UrlUtil.getUsernameFromUrl(profileLink);
        String domain = wikiDataForUrl.getDomain();
        // Integer.MIN_VALUE is DataProvider's failure sentinel for this lookup.
        int userId = dataProvider.getUserIdForUsername(domain, userName);
        if (userId != Integer.MIN_VALUE) {
            // The profile's site comes from the stored current wiki, not from the wiki of the
            // link. Without forum data, the wiki id and domain are used instead.
            WikiData currentWiki = wikiPreferences.getWikiData();
            WikiConfigurationResponse.ForumPayload forumPayload = modulesHelper.getForumPayloadForDomain(currentWiki.getDomain());
            String siteId;
            String siteDomain;
            if (forumPayload != null) {
                siteId = forumPayload.getSiteId();
                siteDomain = forumPayload.getDomain();
            } else {
                siteId = String.valueOf(currentWiki.getId());
                siteDomain = currentWiki.getDomain();
            }
            ProfileActivity.setProfileIntentData(intent, context, siteDomain, String.valueOf(userId), userName, null, siteId, null);
        } else {
            setDeepLinkErrorIntentData(intent);
        }
    }

    private void setDeepLinkErrorIntentData(Intent intent) {
        DeepLinkErrorActivity.setDeepLinkErrorIntentData(intent, context, R.string.deep_link_error);
    }

    private boolean hasEmptyPath(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        return httpUrl == null || httpUrl.pathSegments().isEmpty()
                || httpUrl.pathSegments().size() == 1 && Strings.isNullOrEmpty(httpUrl.pathSegments().get(0));
    }

    private String removeCategoryPrefix(String categoryName) {
        // Only the first colon splits: "A:B:C" gives "B:C".
        if (categoryName.contains(":")) {
            return categoryName.substring(categoryName.indexOf(':') + 1);
        } else {
            return categoryName;
        }
    }

    /**
     * This runs its own DomainHelper lookup; the chosen handler looks the wiki up again.
     */
    private boolean hasWikiDataForUrl(String decodedUrl) {
        return domainHelper.getWikiDataForUrl(decodedUrl) != null;
    }

}
