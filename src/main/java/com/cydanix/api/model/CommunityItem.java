/*
 * Serializable model of a community entry with Android package name, install count, images and
 * languages. Image lookups scan the vignette list for the first Android image, language checks
 * match codes case-insensitively, and installed is a mutable flag with its own setter.
 */
package com.cydanix.api.model;

import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommunityItem implements Serializable {
    @SerializedName("android_release")
    private String packageName;
    private String name;
    private String hub;
    @SerializedName("android_installs")
    private int installs;

    @SerializedName("vignetteimage_set")
    private List<VignetteImage> vignetteSet;
    private List<Language> languages;
    private boolean installed;


    public CommunityItem(String name, String hub, String packageName, int installs) {
        this.name = name;
        this.hub = hub;
        this.packageName = packageName;
        this.installs = installs;
    }


    public String getImageUrl() {
        // Returns the URL of the first Android image in list order, or null when none is marked
        // Android; vignetteSet must be non-null, which the constructor does not set.
        for (VignetteImage vignetteImage : vignetteSet) {
            if (vignetteImage.isAndroidImage()) {
                return vignetteImage.getUrl();
            }
        }

        return null;
    }


    public boolean hasImage() {
        // Runs the same loop as getImageUrl, so it is true exactly when getImageUrl finds an
        // Android image.
        for (VignetteImage vignetteImage : vignetteSet) {
            if (vignetteImage.isAndroidImage()) {
                return true;
            }
        }

        return false;
    }


    public boolean isReleased() {
        // An empty package name means not released; packageName must be non-null here.
        return !packageName.isEmpty();
    }


    public void setInstalled(boolean installed) {
        this.installed = installed;
    }


    public boolean isInstalled() {
        return installed;
    }


    public String getPackageName() {
        return packageName;
    }


    public String getName() {
        return name;
    }


    public String getHub() {
        return hub;
    }


    public int getInstalls() {
        return installs;
    }


    public boolean hasLanguage(String langCode) {
        // A null or empty code matches every item; otherwise "EN" matches a language whose code is
        // "en". The languages list must be non-null.
        if (Strings.isNullOrEmpty(langCode)) {
            return true;
        }

        for (Language language : languages) {
            if (langCode.equalsIgnoreCase(language.getLangCode())) {
                return true;
            }
        }

        return false;
    }


    private static class Language implements Serializable {
        @SerializedName("language_code")
        private String langCode;


        public String getLangCode() {
            return langCode;
        }
    }
}
