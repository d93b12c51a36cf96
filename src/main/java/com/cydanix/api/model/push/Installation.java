/*
 * Describes an app installation registered for push: its token, owning user, site, app identity
 * and locale details. Instances are immutable; withToken derives a copy that differs only in the
 * token, and EMPTY serves as an all-null value. Equality and hashing compare every field declared
 * here, with siteIds compared as a list.
 */
package com.cydanix.api.model.push;

import com.cydanix.api.response.BaseResponse;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class Installation extends BaseResponse implements Serializable {

    /**
     * With every argument null, siteIds becomes a one-element list holding null, so getSiteId
     * still returns null for EMPTY.
     */
    public static final Installation EMPTY = new Installation(null, null, null, null, null, null, null, null);

    /**
     * Stored as a list although the constructor always supplies exactly one id; getSiteId reads
     * only the first.
     */
    private final List<String> siteIds;
    private final String appId;
    private final String appVersion;
    private final String countryCode;
    private final String languageCode;
    private final String timeZone;
    private final String token;
    private final String userId;

    public Installation(String appToken, String siteId, String appId, String appVersion, String countryCode,
                        String languageCode, String timeZone, String userId) {
        this.siteIds = Collections.singletonList(siteId);
        this.appId = appId;
        this.appVersion = appVersion;
        this.countryCode = countryCode;
        this.languageCode = languageCode;
        this.timeZone = timeZone;
        this.token = appToken;
        this.userId = userId;
    }

    /**
     * Rebuilds from the getters rather than the fields, so only the first site id is kept; if the
     * source's siteIds is empty or null, the copy gets a single null id. installation must be
     * non-null.
     */
    public static Installation withToken(Installation installation, String token) {
        return new Installation(token, installation.getSiteId(), installation.getAppId(), installation.getAppVersion(),
                installation.getCountryCode(), installation.getLanguageCode(), installation.getTimeZone(),
                installation.getUserId());
    }

    /**
     * Returns null for a null or empty list instead of throwing.
     */
    public String getSiteId() {
        if (siteIds != null && !siteIds.isEmpty()) {
            return siteIds.get(0);
        }
        return null;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // getClass rather than instanceof means an instance of a subclass never equals an
        // Installation; fields inherited from BaseResponse are not compared.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        Installation that = (Installation) obj;

        if (siteIds != null ? !siteIds.equals(that.siteIds) : that.siteIds != null) {
            return false;
        }
        if (appId != null ? !appId.equals(that.appId) : that.appId != null) {
            return false;
        }
        if (appVersion != null ? !appVersion.equals(that.appVersion) : that.appVersion != null) {
            return false;
        }
        if (countryCode != null ? !countryCode.equals(that.countryCode) : that.countryCode != null) {
            return false;
        }
        if (languageCode != null ? !languageCode.equals(that.languageCode) : that.languageCode != null) {
            return false;
        }
        if (timeZone != null ? !timeZone.equals(that.timeZone) : that.timeZone != null) {
            return false;
        }
        if (token != null ? !token.equals(that.token) : that.token != null) {
            return false;
        }
        return userId != null ? userId.equals(that.userId) : that.userId == null;
    }

    @Override
    public int hashCode() {
        // Combines the same eight fields as equals with the 31-multiplier scheme, so equal
        // installations hash alike.
        int result = siteIds != null ? siteIds.hashCode() : 0;
        result = 31 * result + (appId != null ? appId.hashCode() : 0);
        result = 31 * result + (appVersion != null ? appVersion.hashCode() : 0);
        result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);
        result = 31 * result + (languageCode != null ? languageCode.hashCode() : 0);
        result = 31 * result + (timeZone != null ? timeZone.hashCode() : 0);
        result = 31 * result + (token != null ? token.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        return result;
    }
}
