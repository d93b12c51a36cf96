/*
 * Wraps blocking API requests that deep-link parsing needs: page namespace, user id, user
 * attributes and the thread of a post. Each method runs its request synchronously and logs any
 * parse or IO failure through the shared ErrorLogger. Failures become a sentinel value instead of
 * an exception: -1, Integer.MIN_VALUE or null. Callers are expected to call these off the main
 * thread, as the annotations mark.
 */
package com.cydanix.singlewikia.deeplink;

import android.support.annotation.WorkerThread;

import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.request.PageInfoRequest;
import com.cydanix.api.request.UserInfoRequest;
import com.cydanix.api.request.discussion.PermalinkRequest;
import com.cydanix.api.request.profile.UserAttributesRequest;
import com.cydanix.api.response.PageInfoResponse;
import com.cydanix.api.response.UserInfoResponse;
import com.cydanix.api.response.discussion.PostListResponse;
import com.cydanix.api.response.profile.UserAttributesResponse;
import com.cydanix.commons.utils.StringUtils;
import com.cydanix.tracker.logger.ErrorLogger;

import java.io.IOException;

public class DataProvider {

    private static final String TAG = DataProvider.class.getCanonicalName();

    private final ErrorLogger errorLogger = ErrorLogger.get();

    /**
     * Returns -1 when the request fails; otherwise the namespace that the response reports for the
     * title.
     */
    @WorkerThread
    public int getNamespaceForDomainAndPageTitle(String wikiDomain, String pageTitle) {
        PageInfoRequest request = new PageInfoRequest(wikiDomain, pageTitle);
        PageInfoResponse pageInfoResponse;
        try {
            pageInfoResponse = request.call();
        } catch (ParseResponseException | IOException e) {
            String errorMessage = String.format("Could not get page info for domain: %s and page title: %s", wikiDomain, pageTitle);
            errorLogger.log(TAG, errorMessage, e);
            return -1;
        }
        // The response is queried with the title after StringUtils.replaceUnderscores, not with
        // the raw URL form.
        String pageTitleUnderscores = StringUtils.replaceUnderscores(pageTitle);
        return pageInfoResponse.getNamespaceForTitle(pageTitleUnderscores);
    }

    @WorkerThread
    public int getUserIdForUsername(String wikiDomain, String userName) {
        UserInfoRequest userInfoRequest = new UserInfoRequest(wikiDomain, userName);
        UserInfoResponse userInfoResponse;
        try {
            userInfoResponse = userInfoRequest.call();
        } catch (ParseResponseException | IOException e) {
            String errorMessage = "Could not get user info for username:  " + userName;
            errorLogger.log(TAG, errorMessage, e);
            // Integer.MIN_VALUE is the failure sentinel that DeepLinkParser compares against, so
            // it must not change without that check.
            return Integer.MIN_VALUE;
        }
        return userInfoResponse.getUserId(userName);
    }

    /**
     * Returns null both when the call throws and when the response is null or not successful, so
     * callers only need a null check.
     */
    @WorkerThread
    public UserAttributesResponse getUserAttributes(String userId) {
        UserAttributesResponse userContribution = null;
        try {
            userContribution = new UserAttributesRequest(userId).call();
            if (userContribution == null || !userContribution.isSuccess()) {
                userContribution = null;
            }
        } catch (ParseResponseException | IOException e) {
            errorLogger.log(TAG, "Could not get user attributes for user", e);
        }
        return userContribution;
    }

    /**
     * Asks for a single post with viewableOnly(false) and returns its thread id, or null when the
     * call fails or the response is null or not successful.
     */
    @WorkerThread
    public String getThreadIdForPostId(String siteId, String postId) {
        PostListResponse postListResponse = null;
        try {
            postListResponse = new PermalinkRequest(siteId, postId)
                    .limit(1).viewableOnly(false).call();
            if (postListResponse == null || !postListResponse.isSuccess()) {
                postListResponse = null;
            }
        } catch (ParseResponseException | IOException e) {
            errorLogger.log(TAG, "Could not get threadId for post", e);
        }
        String threadId = null;

        if (postListResponse != null) {
            threadId = postListResponse.getThread().getThreadId();
        }
        return threadId;
    }

}
