/*
 * Gson target for a contributions page: posts under "_embedded"/"doc:posts", a top-level postCount
 * and paging under "_links". Getters turn absent parts into defaults, so the post list is never
 * null and a missing links block gives a null next link.
 */
package com.cydanix.api.response.discussion;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.model.discussion.DiscussionContributionDTO;
import com.cydanix.api.model.discussion.LinksWrapperDTO;
import com.cydanix.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class DiscussionContributionListResponseDTO extends BaseResponse {

    @SerializedName("_embedded")
    private DiscussionContributionList contributionsWrapper;
    private int postCount;
    @SerializedName("_links")
    private LinksWrapperDTO linksWrapper;

    public List<DiscussionContributionDTO> getDiscussionContributionList() {
        // With no wrapper, or no inner list, each call builds a new mutable ArrayList, so changes
        // made to it are not kept between calls.
        return contributionsWrapper != null ? contributionsWrapper.getPostList() : new ArrayList<DiscussionContributionDTO>();
    }

    public int getPostCount() {
        return postCount;
    }

    public String getNextLink() {
        return linksWrapper != null ? linksWrapper.getNext() : null;
    }

    private static class DiscussionContributionList {

        @SerializedName("doc:posts")
        private List<DiscussionContributionDTO> postList;

        public List<DiscussionContributionDTO> getPostList() {
            return postList != null ? postList : new ArrayList<DiscussionContributionDTO>();
        }
    }
}
