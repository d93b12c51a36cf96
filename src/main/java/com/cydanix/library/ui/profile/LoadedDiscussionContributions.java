/*
 * Holds one page of a user's discussion contributions: the list, the total post count and the
 * token for the next page. fromPostListResponse supplies an Rx mapping function that turns an API
 * response into this holder.
 */
package com.cydanix.library.ui.profile;

import com.cydanix.api.model.discussion.DiscussionContribution;
import com.cydanix.api.response.discussion.DiscussionContributionListResponse;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import rx.functions.Func1;

public class LoadedDiscussionContributions implements Serializable {

    private final List<DiscussionContribution> contributionList;
    private final int postCount;
    private final String nextToken;

    public static Func1<DiscussionContributionListResponse, LoadedDiscussionContributions> fromPostListResponse() {
        return new Func1<DiscussionContributionListResponse, LoadedDiscussionContributions>() {
            @Override
            public LoadedDiscussionContributions call(DiscussionContributionListResponse discussionContributionListResponse) {
                // A null response or a 404 status becomes an empty result instead of an error:
                // count 0, empty list and null token.
                if (discussionContributionListResponse == null || discussionContributionListResponse.getStatusCode() == 404) {
                    return LoadedDiscussionContributions.createEmpty();
                }
                // Response fields are passed in the constructor's order of post count, list and
                // next link, and the next link is kept as the token that requests the following
                // page.
                return new LoadedDiscussionContributions(discussionContributionListResponse.getPostCount(),
                        discussionContributionListResponse.getDiscussionContributionList(), discussionContributionListResponse.getNextLink());
            }
        };
    }

    public LoadedDiscussionContributions(int postCount, List<DiscussionContribution> contributionList, String nextToken) {
        this.postCount = postCount;
        this.contributionList = contributionList;
        this.nextToken = nextToken;
    }

    public static LoadedDiscussionContributions createEmpty() {
        // A null token makes PostsObservableProvider return an observable that never emits, so no
        // further page is requested.
        return new LoadedDiscussionContributions(0, Collections.emptyList(), null);
    }

    public int getPostCount() {
        return postCount;
    }

    public List<DiscussionContribution> getContributionList() {
        return contributionList;
    }

    public String getNextToken() {
        return nextToken;
    }
}
