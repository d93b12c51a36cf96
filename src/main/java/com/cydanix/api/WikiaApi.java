/*
 * Keeps process-wide API settings in one lazily created instance. get is synchronized so that only
 * one instance is made, and each setter returns that instance for chaining. The settings are plain
 * fields with no synchronization on reads or writes. Defaults are logging and debug off, both
 * production flags on, and an empty domain prefix.
 */
package com.cydanix.api;

public class WikiaApi {
    private static WikiaApi wikiaApi;

    private boolean logEnable = false;
    private boolean debugMode = false;
    private boolean serviceProductionMode = true;
    private boolean pushServiceProductionMode = true;
    private String domainPrefix = "";

    private WikiaApi() {
    }

    public static synchronized WikiaApi get() {
        if (wikiaApi == null) {
            wikiaApi = new WikiaApi();
        }
        return wikiaApi;
    }

    /**
     * Debug mode can only be switched on, and no method clears it.
     */
    public WikiaApi setDebugMode() {
        debugMode = true;
        return this;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public WikiaApi setServiceProductionMode(boolean serviceProductionMode) {
        this.serviceProductionMode = serviceProductionMode;
        return this;
    }

    public boolean isServiceInProductionMode() {
        return serviceProductionMode;
    }

    public WikiaApi setPushServiceIntProductionMode(boolean pushServiceProductionMode) {
        this.pushServiceProductionMode = pushServiceProductionMode;
        return this;
    }

    public boolean isPushServiceInProductionMode() {
        return pushServiceProductionMode;
    }

    public WikiaApi setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
        return this;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public WikiaApi setDomainPrefix(String domainPrefix) {
        this.domainPrefix = domainPrefix;
        return this;
    }

    public String getDomainPrefix() {
        return domainPrefix;
    }

    public boolean hasDomainPrefix() {
        // Any non-empty prefix counts. The prefix must not be set to null, or this throws
        // NullPointerException.
        return !domainPrefix.isEmpty();
    }
}
