/*
 * Entry points for the action button, each carrying a lowercase name string.
 */
package com.cydanix.commons.fab;

public enum FabEntryPoint {
    HOME("home"),
    DISCUSSIONS("discussions"),
    ARTICLES("articles"),
    VIDEO("videos"),
    UNKNOWN("unknown");

    private final String name;

    FabEntryPoint(String name) {
        this.name = name;
    }

    /**
     * Differs from name(): VIDEO returns "videos" here, not "VIDEO".
     */
    public String getName() {
        return name;
    }
}
