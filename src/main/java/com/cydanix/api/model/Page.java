/*
 * Page response holding rendered HTML and a list of related pages.
 */
package com.cydanix.api.model;

import com.cydanix.api.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Page object representation
 * </p>
 */
public class Page extends BaseResponse {
    private String html;
    private List<RelatedPage> relatedPages;


    public Page(String html, List<RelatedPage> relatedPages) {
        this.html = html;
        this.relatedPages = relatedPages;
    }


    public boolean hasRelatedPages() {
        return !getRelatedPages().isEmpty();
    }


    public String getHtml() {
        return html;
    }


    public List<RelatedPage> getRelatedPages() {
        // Null becomes a fresh empty list, so hasRelatedPages never meets null, but anything added
        // to that list is not kept by the page.
        return relatedPages == null ? new ArrayList<RelatedPage>() : relatedPages;
    }
}
