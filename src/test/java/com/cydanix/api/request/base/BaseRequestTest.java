/*
 * Checks BaseRequest's URL building through a UserAttributesRequest. The tests cover how the HTTPS
 * wiki URL changes with WikiaApi's domain prefix, how the services host follows production mode,
 * and how an empty response body is reported. WikiaApi.get() is shared global state, so
 * resetEnvironment restores an empty prefix and production mode after each test.
 */
package com.cydanix.api.request.base;

import com.cydanix.api.WikiaApi;
import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.request.profile.UserAttributesRequest;

import org.junit.After;
import org.junit.Test;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class BaseRequestTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own request.
     */
    private final BaseRequest<?, ?, ?> request = new UserAttributesRequest("1");

    @After
    public void resetEnvironment() {
        // Without this reset, a prefix set by one test would carry over into later tests through
        // the shared WikiaApi object.
        WikiaApi.get().setDomainPrefix("").setServiceProductionMode(true);
    }

    @Test
    public void withoutPrefixWikiUrlGetsHttps() {
        assertEquals("https://subnautica.cydanix.com", request.getHttpsUrlForEnvironment("subnautica.cydanix.com"));
        assertEquals("https://subnautica.cydanix.com",
                request.getHttpsUrlForEnvironment("http://subnautica.cydanix.com"));
    }

    @Test
    public void devboxPrefixMovesWikiToDevDomain() {
        WikiaApi.get().setDomainPrefix("dev-42");
        // With prefix dev-42, the part after "dev-" moves into the dev domain:
        // subnautica.cydanix.com becomes subnautica.42wikia-dev.us.
        assertEquals("https://subnautica.42wikia-dev.us",
                request.getHttpsUrlForEnvironment("https://subnautica.cydanix.com"));
    }

    @Test
    public void otherPrefixIsPrependedToWikiUrl() {
        WikiaApi.get().setDomainPrefix("sandbox-s1");
        // A prefix that is not of the dev- form is put in front of the host unchanged.
        assertEquals("https://sandbox-s1.subnautica.cydanix.com", request.getHttpsUrlForEnvironment("subnautica.cydanix.com"));
    }

    @Test
    public void prefixSkipsWwwAndOtherDomains() {
        WikiaApi.get().setDomainPrefix("dev-42");
        // A www host and a host outside the wiki domain keep their host even under a dev prefix;
        // only the scheme changes.
        assertEquals("https://www.cydanix.com", request.getHttpsUrlForEnvironment("http://www.cydanix.com"));
        assertEquals("https://subnautica.wikia.com", request.getHttpsUrlForEnvironment("subnautica.wikia.com"));
    }

    @Test
    public void servicesHostFollowsProductionMode() {
        assertEquals("https://services.cydanix.com/discussion/1/forums",
                request.getUrlBuilder(BaseRequest.Service.DISCUSSION, "1/forums").build());
        WikiaApi.get().setServiceProductionMode(false);
        assertEquals("https://services.wikia-dev.us/auth/token",
                request.getUrlBuilder(BaseRequest.Service.AUTH, "/token").build());
    }

    @Test
    public void emptyBodyIsAParseErrorWithItsStatus() throws Exception {
        // Overriding createRequest and getOkHttpClient keeps this test off the network: the
        // interceptor answers every call itself.
        UserAttributesRequest noContent = new UserAttributesRequest("1") {
            @Override
            protected Request createRequest() {
                return new Request.Builder().url(getBaseUrl()).build();
            }

            @Override
            protected OkHttpClient getOkHttpClient() {
                // The interceptor never calls chain.proceed, so each call gets a 204 with an empty
                // body.
                return new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder().request(chain.request())
                        .protocol(Protocol.HTTP_1_1).code(204).message("No Content").body(ResponseBody.create(null, "")).build())
                        .build();
            }
        };
        try {
            noContent.call();
            // fail() is reached only if call returns normally; the expected exception message
            // carries the status code.
            fail();
        } catch (ParseResponseException e) {
            assertEquals("Response 204 has no body", e.getMessage());
        }
    }
}
