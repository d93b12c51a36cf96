package com.cydanix.library.tracker;

import java.util.ArrayList;
import java.util.List;

public class TrackerHelper {

    private static final String TYPE_AVATAR = "avatar";
    private static final String TYPE_BIO = "bio";
    private static final String TYPE_LOCATION = "location";

    private TrackerHelper() {
    }

    /**
     * Generates a summary of the profile changes made, joined with "-",
     * for example avatar-bio-location.
     *
     * @param hasAvatar   if changed
     * @param hasBio      if changed
     * @param hasLocation if changed
     * @return string containing information about what has been changed
     */
    public static String getProfileUpdateType(boolean hasAvatar, boolean hasBio, boolean hasLocation) {
        List<String> updatedModules = new ArrayList<>();

        if (hasAvatar) {
            updatedModules.add(TYPE_AVATAR);
        }
        if (hasBio) {
            updatedModules.add(TYPE_BIO);
        }
        if (hasLocation) {
            updatedModules.add(TYPE_LOCATION);
        }

        // The output is always in the order avatar, bio, location. For example, bio and location
        // gives "bio-location", and no changes gives an empty string.
        StringBuilder sb = new StringBuilder();

        for (String module : updatedModules) {
            // The separator goes before every item except the first, so there is never a leading
            // or trailing "-".
            if (sb.length() > 0) {
                sb.append("-");
            }
            sb.append(module);
        }
        return sb.toString();
    }
}
