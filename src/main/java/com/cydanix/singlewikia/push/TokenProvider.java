package com.cydanix.singlewikia.push;

import org.jetbrains.annotations.Nullable;

public interface TokenProvider {

    /**
     * The device's push token, or null while it has none.
     */
    @Nullable
    String getToken();
}
