/*
 * Event with final, non-null type and request id and no getters, so it is read only through
 * serialization.
 */
package com.cydanix.api.model;

import org.jetbrains.annotations.NotNull;

public class PushEvent {
    @NotNull
    private final String type;
    @NotNull
    private final String requestId;

    public PushEvent(@NotNull String type, @NotNull String requestId) {
        this.type = type;
        this.requestId = requestId;
    }
}
