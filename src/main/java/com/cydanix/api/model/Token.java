/*
 * Wraps a single final, non-null token string.
 */
package com.cydanix.api.model;

import org.jetbrains.annotations.NotNull;

public class Token {
    @NotNull
    private final String token;

    public Token(@NotNull String token) {
        this.token = token;
    }
    
    @NotNull
    public String getToken() {
        return token;
    }
}
