/*
 * Holds one article page from a response: its HTML, description, related pages, lead image parts
 * and a deep link built from two path pieces. The has methods tell callers which of these parts
 * are usable before they are read.
 */
package com.cydanix.library.model;

import android.text.TextUtils;

import com.cydanix.api.model.RelatedPage;
import com.cydanix.api.response.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArticlePage extends BaseResponse implements Serializable {

    private List<RelatedPage> relatedPages;
    private String description;
    private String html;
    private int imageWidth;
    private int imageHeight;
    private String imageBaseUrl;
    private String imageFilename;
    private String deepLink;

    private static final String DEEP_LINK_FORMAT = "%1$s%2$s";

    /**
     * The list starts empty so hasRelatedPages works before any setter runs; setRelatedPages must
     * not receive null, since hasRelatedPages dereferences the list.
     */
    public ArticlePage() {
        relatedPages = new ArrayList<>();
    }

    public Boolean hasRelatedPages() {
        return !relatedPages.isEmpty();
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public List<RelatedPage> getRelatedPages() {
        return relatedPages;
    }

    public void setRelatedPages(List<RelatedPage> relatedPages) {
        this.relatedPages = relatedPages;
    }

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    public String getImageFileName() {
        return imageFilename;
    }

    public void setImageFileName(String imageFilename) {
        this.imageFilename = imageFilename;
    }

    public boolean hasHtml() {
        return !TextUtils.isEmpty(html);
    }

    /**
     * Width and height stay 0 until setImageDimensions runs, so an image counts as valid only with
     * a base URL and both sizes set; the file name is not checked.
     */
    public boolean hasValidImage() {
        return !TextUtils.isEmpty(imageBaseUrl) && imageWidth != 0 && imageHeight != 0;
    }

    public void setImageDimensions(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDeepLink() {
        return deepLink;
    }

    /**
     * Joins the two parts with no separator, e.g. "abc/" and "def" give "abc/def".
     */
    public void setDeepLink(String basePath, String relativePath) {
        this.deepLink = String.format(DEEP_LINK_FORMAT, basePath, relativePath);
    }
}
