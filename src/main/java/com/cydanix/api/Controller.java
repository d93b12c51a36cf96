/*
 * Each constant carries the controller name sent as the value of the controller query parameter.
 * toString returns that name and parse maps a name back to its constant.
 */
package com.cydanix.api;

public enum Controller {
    ARTICLES("ArticlesApi"),
    GAME_GUIDES("GameGuides"),
    SEARCH("SearchApi"),
    SEARCH_SUGGESTIONS("SearchSuggestionsApi"),
    VIDEO_HANDLER("VideoHandler"),
    WIKIS("WikisApi"),
    CURATED_CONTENT("CuratedContent");

    private String mController;

    Controller(String controller) {
        this.mController = controller;
    }

    @Override
    public String toString() {
        return mController;
    }

    public static Controller parse(String controllerValue) {
        for (Controller controller : values()) {
            // The match is exact and case-sensitive against the carried name, not the constant
            // name: parse("WikisApi") gives WIKIS, while "WIKIS" and null both fall through to the
            // exception.
            if (controller.toString().equals(controllerValue)) {
                return controller;
            }
        }

        throw new IllegalArgumentException("Unknown controller");
    }
}
