/*
 * Display kinds of feed post; PostTypeParser picks one for each post from its source and link
 * host.
 */
package com.cydanix.singlewikia.social.model;

public enum  PostType {
    FANDOM,
    CURATED,
    INSTAGRAM,
    TWEET,
    YOUTUBE,
    DISCUSSIONS
}
