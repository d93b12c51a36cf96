/*
 * Curated content kinds, each tied to the lowercase label used in JSON and returned by toString.
 */
package com.cydanix.api.model;

public enum CuratedContentType {
    CATEGORY("category"),
    SECTION("section"),
    BLOG("blog"),
    ARTICLE("article"),
    VIDEO("video"),
    WEB("web");

    private final String label;


    private CuratedContentType(String label) {
        this.label = label;
    }


    @Override
    public String toString() {
        return label;
    }


    /**
     * Exact, case-sensitive match: an unmatched label such as "Video" returns SECTION, and the
     * label must be non-null.
     */
    public static CuratedContentType getType(String label) {
        for (CuratedContentType type : CuratedContentType.values()) {
            if (label.equals(type.label)) {
                return type;
            }
        }

        return SECTION;
    }
}
