/*
 * Classifies a post by its source and link. Discussions posts are always DISCUSSIONS. For others
 * the URL's host is checked in order for "fandom", "instagram" and "twitter", then the full URL
 * for YouTube, falling back to CURATED.
 */
package com.cydanix.singlewikia.social.model;

import com.cydanix.commons.utils.YoutubeUrlHelper;

import java.net.MalformedURLException;
import java.net.URL;

import javax.inject.Inject;

public class PostTypeParser {

    @Inject
    public PostTypeParser() {
    }

    public PostType parse(Source source, String contentUrl) {
        if (source.equals(Source.DISCUSSIONS)) {
            return PostType.DISCUSSIONS;
        }
        final String host = extractHost(contentUrl);
        if (host.contains("fandom")) {
            return PostType.FANDOM;
        }
        if (host.contains("instagram")) {
            return PostType.INSTAGRAM;
        }
        if (host.contains("twitter")) {
            return PostType.TWEET;
        }
        if (YoutubeUrlHelper.isYoutubeUrl(contentUrl)) {
            return PostType.YOUTUBE;
        }
        return PostType.CURATED;
    }

    private String extractHost(String contentUrl) {
        try {
            return new URL(contentUrl).getHost();
        } catch (MalformedURLException e) {
            return "";
        }
    }
}
