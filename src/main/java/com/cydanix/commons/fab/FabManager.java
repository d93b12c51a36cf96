package com.cydanix.commons.fab;

import java.util.List;

/**
 * Decides which FAB actions appear, and whether the button shows at all, for each entry point
 * string.
 */
public interface FabManager {

    /**
     * Returns all available to use actions for specific entry point in specific app Fab Menu
     */
    List<FabAction> getActions(String entryPoint, boolean cameraPermissionGranted);

    /**
     * Returns flag if should be visible or not for specific entry point
     */
    boolean isFabVisible(String entryPoint);
}
