package com.cydanix.singlewikia.push;

import com.cydanix.api.model.push.Installation;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the device's registration with the push registry.
 */
public interface InstallationStorage {

    /**
     * The saved registration, or Installation.EMPTY when there is none.
     */
    @NotNull
    Installation getInstallation();

    void save(@NotNull Installation installation);
}
