/*
 * Where a post came from; FeedConverter picks CURATION_CMS when the thread's source string is
 * "CURATION_CMS".
 */
package com.cydanix.singlewikia.social.model;

public enum Source {
    DISCUSSIONS,
    CURATION_CMS
}
