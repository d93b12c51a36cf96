package com.cydanix.api.model;

/**
 * A section of an article's table of contents.
 */
public class Section {
    private final String id;
    private final String name;

    /**
     * Plain holder; neither field is checked for null.
     */
    public Section(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
