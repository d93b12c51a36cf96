/*
 * Holds a wiki configuration response made of a list of language configs and a list of modules,
 * where each module names its languages, a type and a payload. A payload carries display data such
 * as icon, title, package name, URL and bottom bar placement, plus optional discussion forum and
 * feed lists. The two top-level getters replace a null list with an empty one, while the nested
 * getters return their fields unchanged and may give null.
 */
package com.cydanix.api.model.config;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.response.BaseResponse;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class WikiConfigurationResponse extends BaseResponse {

    /**
     * May be null when built or parsed without languages, so read it through getLanguages rather
     * than directly.
     */
    private final List<LanguageConfig> languages;
    private final List<ModuleConfiguration> modules;

    public WikiConfigurationResponse(List<LanguageConfig> languages, List<ModuleConfiguration> modules) {
        this.languages = languages;
        this.modules = modules;
    }

    /**
     * Returns the stored list itself, or a shared immutable empty list when it is null. Adding to
     * the result in the empty case throws UnsupportedOperationException.
     */
    @NotNull
    public List<LanguageConfig> getLanguages() {
        return languages != null ? languages : Collections.emptyList();
    }

    @NotNull
    public List<ModuleConfiguration> getModules() {
        return modules != null ? modules : Collections.emptyList();
    }

    /**
     * Counts a null list as zero, so two modules and no languages gives "Config has 2 modules and
     * 0 languages".
     */
    @Override
    public String toString() {
        final int modulesCount = modules == null ? 0 : modules.size();
        final int languagesCount = languages == null ? 0 : languages.size();

        return String.format(Locale.getDefault(), "Config has %d modules and %s languages", modulesCount, languagesCount);
    }

    // --------------
    // Inner classes to produce exact structure of response
    // --------------
    public static class ModuleConfiguration {

        /**
         * Holds the language codes the module applies to, and is null when absent because no
         * fallback is applied here.
         */
        private List<String> languages;

        private String type;

        private Payload payload;

        public List<String> getLanguages() {
            return languages;
        }

        public String getType() {
            return type;
        }

        public Payload getPayload() {
            return payload;

        }
    }

    public static class Payload {
        /**
         * The JSON key "icon" fills iconUrl.
         */
        @SerializedName("icon")
        private String iconUrl;
        private boolean hasIconMask;
        private String title;
        private String packageName;
        private String url;
        /**
         * These primitive fields stay false and 0 when their keys are absent.
         */
        private boolean isBottomBarModule;
        private int bottomBarPosition;

        // Payload structure related to discussions
        private List<ForumPayload> forums;
        private List<FeedData> feedData;

        public String getIconUrl() {
            return iconUrl;
        }

        public boolean hasIconMask() {
            return hasIconMask;
        }

        public String getTitle() {
            return title;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getUrl() {
            return url;
        }

        public boolean isBottomBarModule() {
            return isBottomBarModule;
        }

        public int getBottomBarPosition() {
            return bottomBarPosition;
        }

        public List<ForumPayload> getForums() {
            return forums;
        }

        public List<FeedData> getFeedData() {
            return feedData;
        }
    }

    /**
     * Describes one discussion forum entry; its siteId is a string here, while FeedData uses an
     * int.
     */
    public static class ForumPayload {
        private String forumId;
        private String domain;
        private String language;
        private String siteId;

        public String getLanguage() {
            return language;
        }

        public String getForumId() {
            return forumId;
        }

        public String getDomain() {
            return domain;
        }

        public String getSiteId() {
            return siteId;
        }
    }

    /**
     * Describes one feed entry, identified by a content id and an integer site id.
     */
    public static class FeedData {
        private String contentId;
        private int siteId;

        public int getSiteId() {
            return siteId;
        }

        public String getContentId() {
            return contentId;
        }
    }
}
