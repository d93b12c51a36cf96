package com.cydanix.singlewikia.module;

import org.jetbrains.annotations.Nullable;

/**
 * The kinds of modules the configuration (assets/modules.json or the mobile-configurations service) lists,
 * with the "type" string each one has there.
 */
public enum ModuleType {
    HOME("home"),
    HOME_SOCIAL("home_social"),
    DISCUSSIONS("discussions"),
    VIDEO("video"),
    COMMUNITY("community"),
    PROFILE("profile"),
    URL("url"),
    PLAY_STORE("play_store"),
    SETTINGS("settings");

    private final String type;

    ModuleType(String type) {
        this.type = type;
    }

    @Nullable
    public static ModuleType fromString(@Nullable String type) {
        for (ModuleType moduleType : values()) {
            // Matching ignores case, so "Home" gives HOME. A null or unknown string gives null.
            if (moduleType.type.equalsIgnoreCase(type)) {
                return moduleType;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // This gives the config string ("home_social"), not the constant name, wherever the type
        // is turned into text.
        return type;
    }
}
