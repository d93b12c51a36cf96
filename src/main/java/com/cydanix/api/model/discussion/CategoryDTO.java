package com.cydanix.api.model.discussion;

/**
 * A forum of {@code GET /{siteId}/forums}.
 */
public class CategoryDTO {
    /**
     * Filled by JSON mapping; a field stays null when its key is absent.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
