/*
 * One page of posts plus the link to the next page, kept as given from the API response; it holds
 * the passed list reference directly and compares by identity.
 */
package com.cydanix.singlewikia.social.model;

import java.util.List;

public class Feed {

    private final List<Post> posts;
    private final String nextPageUrl;

    public Feed(List<Post> posts, String nextPageUrl) {
        this.posts = posts;
        this.nextPageUrl = nextPageUrl;
    }

    public List<Post> getPosts() {
        return posts;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }
}
