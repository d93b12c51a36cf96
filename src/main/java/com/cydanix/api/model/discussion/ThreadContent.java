/*
 * Content of a thread's opening post: PostContent's body, link preview and image, plus a title.
 * equals and hashCode include the title on top of the inherited fields, and toString prints the
 * title first, then the inherited description.
 */
package com.cydanix.api.model.discussion;

import com.cydanix.api.model.opengraph.OpenGraph;

import java.io.Serializable;

public class ThreadContent extends PostContent implements Serializable {

    private final String title;

    public ThreadContent(String title, String body, OpenGraph openGraph, ContentImage contentImage) {
        super(body, openGraph, contentImage);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because of the getClass() check, a ThreadContent equals only another ThreadContent.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        ThreadContent that = (ThreadContent) o;

        return title != null ? title.equals(that.title) : that.title == null;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ThreadContent{" +
                "title='" + title + '\'' +
                "} " + super.toString();
    }
}
