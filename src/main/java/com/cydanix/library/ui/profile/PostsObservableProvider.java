/*
 * Chooses the request for the next page of a user's post contributions on a site, based on the
 * page loaded so far.
 */
package com.cydanix.library.ui.profile;

import com.google.common.base.Strings;
import com.cydanix.api.request.discussion.PostContributionListRequest;
import com.cydanix.api.response.discussion.DiscussionContributionListResponse;
import com.cydanix.api.util.Preconditions;

import javax.annotation.Nonnull;

import rx.Observable;

public class PostsObservableProvider {
    @Nonnull
    private final String siteId;
    @Nonnull
    private final String userId;
    private final int postLimit;

    public PostsObservableProvider(@Nonnull String siteId, @Nonnull String userId, int postLimit) {
        // Both ids go through checkNotEmpty before being stored.
        this.siteId = Preconditions.checkNotEmpty(siteId);
        this.userId = Preconditions.checkNotEmpty(userId);
        this.postLimit = postLimit;
    }

    public Observable<DiscussionContributionListResponse> provideObservable(LoadedDiscussionContributions loadedDiscussionContributions) {
        // null means nothing is loaded yet, so the first page is requested with
        // viewableOnly(false) and capped at postLimit.
        if (loadedDiscussionContributions == null) {
            return new PostContributionListRequest(siteId, userId).viewableOnly(false).limit(postLimit).callObservable();
        } else if (!Strings.isNullOrEmpty(loadedDiscussionContributions.getNextToken())){
            // Later pages are requested from the next token alone; site, user and limit are not
            // passed again.
            return new PostContributionListRequest(loadedDiscussionContributions.getNextToken()).callObservable();
        }
        // With no token left, Observable.never returns a stream that never emits or completes, so
        // no more pages arrive.
        return Observable.never();
    }
}
