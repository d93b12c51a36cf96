/*
 * Mutable holder for one tracking decision: whether to track, and the domain, page title and
 * namespace it concerns. Until set, these are false, null, null and 0.
 */
package com.cydanix.singlewikia.deeplink;

public class TrackingData {

    private boolean shouldTrack;
    private String domain;
    private String pageTitle;
    private int namespace;

    public boolean shouldTrack() {
        return shouldTrack;
    }

    public void setShouldTrack(boolean shouldTrack) {
        this.shouldTrack = shouldTrack;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public int getNamespace() {
        return namespace;
    }

    public void setNamespace(int namespace) {
        this.namespace = namespace;
    }
}
