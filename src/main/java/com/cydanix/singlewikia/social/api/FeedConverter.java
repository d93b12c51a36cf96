/*
 * Turns one page of discussion threads from the API into a Feed of Post models. convert walks the
 * thread list in order and decides for each thread whether it came from the curation CMS. It
 * builds the thread's Content either from the thread's own fields or from its OpenGraph data, then
 * asks PostTypeParser to classify the post from its source and content URL. All posts from one
 * page share a single timestamp in their up-vote state, and the page's next link is passed through
 * unchanged.
 */
package com.cydanix.singlewikia.social.api;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.model.discussion.ThreadDTO;
import com.cydanix.api.model.opengraph.OpenGraph;
import com.cydanix.api.response.discussion.ThreadListResponseDTO;
import com.cydanix.singlewikia.social.model.Author;
import com.cydanix.singlewikia.social.model.Content;
import com.cydanix.singlewikia.social.model.Feed;
import com.cydanix.singlewikia.social.model.Post;
import com.cydanix.singlewikia.social.model.PostType;
import com.cydanix.singlewikia.social.model.PostTypeParser;
import com.cydanix.singlewikia.social.model.Source;
import com.cydanix.singlewikia.social.model.UpVoteState;

import javax.inject.Inject;

public class FeedConverter {

    private static final String CURATION_CMS_SOURCE = "CURATION_CMS";

    private final PostTypeParser postTypeParser;

    @Inject
    public FeedConverter(PostTypeParser postTypeParser) {
        this.postTypeParser = postTypeParser;
    }

    public Feed convert(ThreadListResponseDTO response) {
        final ImmutableList.Builder<Post> posts = ImmutableList.builder();
        // Read once per page, so every UpVoteState built in this call carries the same response
        // time; because UpVoteState equality includes it, the same votes from two fetches compare
        // unequal.
        final long responseTime = System.currentTimeMillis();

        for (final ThreadDTO threadDTO : response.getThreadList()) {
            final boolean isCurationCmsPost =
                    CURATION_CMS_SOURCE.equals(threadDTO.getSource());

            // curated posts are rendered entirely from their open graph data
            if (isCurationCmsPost && threadDTO.getOpenGraph() == null) {
                // Skipping here also keeps getContentForCurationCmsPost from reading fields of a
                // null OpenGraph, so the returned list can be shorter than the thread list.
                continue;
            }

            final Source source = isCurationCmsPost
                    ? Source.CURATION_CMS
                    : Source.DISCUSSIONS;
            final Content content = isCurationCmsPost
                    ? getContentForCurationCmsPost(threadDTO)
                    : getContentForDiscussionsPost(threadDTO);
            final Author author = getAuthor(threadDTO);
            final UpVoteState upVoteState = new UpVoteState(threadDTO.hasUpvoted(),
                    threadDTO.getUpvoteCount(), responseTime);
            // Discussions posts are always typed DISCUSSIONS; any other post is typed from the
            // host of content.getUrl().
            final PostType postType = postTypeParser.parse(source, content.getUrl());

            // The post id is the thread's first post id, not the thread id, and the up-vote count
            // is stored here as well as inside upVoteState.
            final Post post = new Post(threadDTO.getFirstPostId(), threadDTO.getThreadId(), source,
                    content, author, upVoteState, threadDTO.getCreationDate(),
                    threadDTO.getUpvoteCount(), threadDTO.getPostCount(), postType);

            posts.add(post);
        }
        return new Feed(posts.build(), response.getNextLink());
    }

    /**
     * Prefers the thread's own title and raw content, falling back to the OpenGraph title and
     * description only when those are null or empty; a link thread with an empty title therefore
     * shows its OpenGraph title. Without OpenGraph, url and image URL are null and both image
     * sizes are zero.
     */
    private Content getContentForDiscussionsPost(ThreadDTO threadDTO) {
        final OpenGraph openGraph = threadDTO.getOpenGraph();
        final String imageUrl = openGraph != null ? openGraph.getImageUrl() : null;
        final int imageWidth = openGraph != null ? openGraph.getImageWidth() : 0;
        final int imageHeight = openGraph != null ? openGraph.getImageHeight() : 0;
        final String url = openGraph != null ? openGraph.getUrl() : null;
        final String title = !Strings.isNullOrEmpty(threadDTO.getTitle())
                ? threadDTO.getTitle()
                : openGraph != null ? openGraph.getTitle() : null;
        final String description = !Strings.isNullOrEmpty(threadDTO.getRawContent())
                ? threadDTO.getRawContent()
                : openGraph != null ? openGraph.getDescription() : null;

        // Both strings pass through nullToEmpty, so a discussions post never has a null title or
        // description; site name is always null, and note that Content takes siteName before url.
        return new Content(Strings.nullToEmpty(title), Strings.nullToEmpty(description),
                null, url, imageUrl, imageWidth, imageHeight);
    }

    private Content getContentForCurationCmsPost(ThreadDTO threadDTO) {
        final OpenGraph openGraph = threadDTO.getOpenGraph();

        return new Content(openGraph.getTitle(), openGraph.getDescription(),
                openGraph.getSiteName(), openGraph.getUrl(), openGraph.getImageUrl(),
                openGraph.getImageWidth(), openGraph.getImageHeight());
    }

    private Author getAuthor(ThreadDTO threadDTO) {
        return new Author(threadDTO.getCreator().getId(), threadDTO.getCreator().getName(),
                threadDTO.getCreator().getAvatarUrl());
    }

}
