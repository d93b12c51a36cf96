package com.cydanix.library;

/**
 * A home section that tells its parent when its content is loaded.
 */
public interface Loadable {

    /**
     * The callback is told once this section's content has loaded.
     */
    void onFragmentLoaded(OnLoadedCallback callback);

    boolean isLoaded();
}
