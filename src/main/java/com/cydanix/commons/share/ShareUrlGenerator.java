package com.cydanix.commons.share;

/**
 * Turns a wiki url into the url that is shared (the scheme the wiki is served with).
 */
public interface ShareUrlGenerator {

    /**
     * Takes one wiki url and returns the form of that url to share.
     */
    String generate(String url);
}
