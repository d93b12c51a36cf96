/*
 * Holds paging links, with next and previous as lists and self as a single link. The getters
 * reduce each to an href string or null.
 */
package com.cydanix.api.model.discussion;

import java.io.Serializable;
import java.util.List;

/**
 * A URL - links container.
 */

public class LinksWrapperDTO implements Serializable {
    private List<Link> next;
    private List<Link> previous;
    private Link self;

    public String getNext() {
        return getLink(next);
    }

    public String getPrevious() {
        return getLink(previous);
    }

    public String getSelf() {
        return getHref(self);
    }

    /**
     * Only the first link counts. A null or empty list gives null, and so does a null first link
     * or one with no href.
     */
    private String getLink(List<Link> links) {
        return getHref(links != null && !links.isEmpty() ? links.get(0) : null);
    }

    private String getHref(Link link) {
        return link != null ? link.getHref() : null;
    }

    private static class Link implements Serializable {
        private String href;

        public String getHref() {
            return href;
        }
    }
}
