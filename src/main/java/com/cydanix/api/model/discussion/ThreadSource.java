/*
 * Four constants whose declaration order fixes their ordinals, DISCUSSIONS at 0 through
 * MOBILE_APP_FEED at 3.
 */
package com.cydanix.api.model.discussion;

public enum ThreadSource {
    DISCUSSIONS,
    MOBILE_APP_ARTICLES,
    MOBILE_APP_VIDEOS,
    MOBILE_APP_FEED
}
