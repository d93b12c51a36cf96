/*
 * Serializable page lookup result: a map from integer keys, parsed from the JSON object's keys, to
 * each page's namespace (from ns) and title.
 */
package com.cydanix.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class PageInfoQuery implements Serializable {
    private Map<Integer, PageInfo> pages;


    public Map<Integer,PageInfo> getPages() {
        return pages;
    }

    public static class PageInfo implements Serializable {

        @SerializedName("ns") private int namespace;
        private String title;

        public int getNamespace() {
            return namespace;
        }

        public String getTitle() {
            return title;
        }
    }
}
