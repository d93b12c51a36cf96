/*
 * Checks how BaseRequest turns hosts into https URLs for the current environment, driven by the
 * domain prefix and service production mode on the shared WikiaApi instance. These settings are
 * global, so the @After method restores an empty prefix and production mode after each test.
 */
package com.cydanix.api.request.base;

import com.cydanix.api.WikiaApi;
import com.cydanix.api.request.profile.UserAttributesRequest;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BaseRequestTest {
    /**
     * UserAttributesRequest serves only as a concrete BaseRequest through which the URL helpers
     * are reached.
     */
    private final BaseRequest<?, ?, ?> request = new UserAttributesRequest("1");

    @After
    public void resetEnvironment() {
        WikiaApi.get().setDomainPrefix("").setServiceProductionMode(true);
    }

    @Test
    public void withoutPrefixWikiUrlGetsHttps() {
        assertEquals("https://subnautica.cydanix.com", request.getHttpsUrlForEnvironment("subnautica.cydanix.com"));
        // An explicit http scheme is replaced by https.
        assertEquals("https://subnautica.cydanix.com",
                request.getHttpsUrlForEnvironment("http://subnautica.cydanix.com"));
    }

    @Test
    public void devboxPrefixMovesWikiToDevDomain() {
        // A dev- prefix is not prepended; its number moves into the dev domain host, as the
        // expected value shows.
        WikiaApi.get().setDomainPrefix("dev-42");
        assertEquals("https://subnautica.42wikia-dev.us",
                request.getHttpsUrlForEnvironment("https://subnautica.cydanix.com"));
    }

    @Test
    public void otherPrefixIsPrependedToWikiUrl() {
        WikiaApi.get().setDomainPrefix("sandbox-s1");
        assertEquals("https://sandbox-s1.subnautica.cydanix.com", request.getHttpsUrlForEnvironment("subnautica.cydanix.com"));
    }

    @Test
    public void prefixSkipsWwwAndOtherDomains() {
        WikiaApi.get().setDomainPrefix("dev-42");
        // Even with a prefix set, the www host and a host on another domain are only switched to
        // https.
        assertEquals("https://www.cydanix.com", request.getHttpsUrlForEnvironment("http://www.cydanix.com"));
        assertEquals("https://subnautica.wikia.com", request.getHttpsUrlForEnvironment("subnautica.wikia.com"));
    }

    @Test
    public void servicesHostFollowsProductionMode() {
        assertEquals("https://services.cydanix.com/discussion/1/forums",
                request.getUrlBuilder(BaseRequest.Service.DISCUSSION, "1/forums").build());
        // Outside production mode the services host moves to the dev domain.
        WikiaApi.get().setServiceProductionMode(false);
        assertEquals("https://services.wikia-dev.us/auth/token",
                request.getUrlBuilder(BaseRequest.Service.AUTH, "/token").build());
    }
}
