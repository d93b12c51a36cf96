/*
 * Holds one process-wide callback that supplies access tokens. getAccessToken calls it again on
 * every request and caches nothing, so setOnGenerateAccessTokenListener must run first or
 * getAccessToken throws IllegalStateException.
 */
package com.cydanix.api;

public class AccessTokenFactory {
    private static OnGenerateAccessTokenListener onGenerateAccessTokenListener;

    public static void setOnGenerateAccessTokenListener(OnGenerateAccessTokenListener onGenerateAccessTokenListener) {
        AccessTokenFactory.onGenerateAccessTokenListener = onGenerateAccessTokenListener;
    }

    public static String getAccessToken() {
        if (onGenerateAccessTokenListener != null) {
            return onGenerateAccessTokenListener.onGenerateAccessToken();
        } else {
            throw new IllegalStateException("Need to set OnGenerateAccessTokenListener");
        }
    }

    public interface OnGenerateAccessTokenListener {
        String onGenerateAccessToken();
    }
}
