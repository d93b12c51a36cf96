/*
 * Pins UrlBuilder's output. Query parameters keep their order and repeated keys, and controller
 * and method lead the query. Keys and values are form-encoded unless encoding is turned off. Bad
 * input fails with IllegalArgumentException.
 */
package com.cydanix.api;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UrlBuilderTest {
    private static final String WIKI = "https://subnautica.cydanix.com";

    @Test
    public void appendsParamsInOrderAndRepeatsKeys() {
        // The second value for a is placed next to the first a rather than after b. The path's
        // trailing slash is dropped.
        assertEquals(WIKI + "/wikia.php?a=1&a=2&b=x",
                new UrlBuilder(WIKI, "/wikia.php/").param("a", "1").param("b", "x").param("a", 2).build());
    }

    @Test
    public void keepsParamsOfTheBaseUrlAndAddsNewOnes() {
        assertEquals(WIKI + "/api.php?action=query&titles=A",
                new UrlBuilder(WIKI + "/api.php?action=query").param("titles", "A").build());
    }

    @Test
    public void putsControllerAndMethodFirstWhereverTheyCameFrom() {
        // Controller comes first, then method, then the rest in their order. This holds whether
        // they are set through controller() and method() after other params or parsed from the
        // base URL in any order.
        assertEquals(WIKI + "/wikia.php?controller=SearchApi&method=getList&query=q",
                new UrlBuilder(WIKI + "/wikia.php").param("query", "q").method(Method.LIST)
                        .controller(Controller.SEARCH).build());
        assertEquals(WIKI + "/wikia.php?controller=ArticlesApi&method=getTop&limit=5",
                new UrlBuilder(WIKI + "/wikia.php?method=getTop&limit=5&controller=ArticlesApi").build());
        assertEquals(WIKI + "/wikia.php?controller=ArticlesApi",
                new UrlBuilder(WIKI + "/wikia.php").param("controller", "ArticlesApi").build());
    }

    @Test
    public void encodesKeysAndValuesUnlessToldNotTo() {
        // Spaces become +, while [, ], &, =, / and ? are percent-escaped, and the non-ASCII letter
        // is written as its UTF-8 bytes.
        assertEquals(WIKI + "?providers%5B%5D=a+b%26c%3Dd&t=%C3%84%2F%3F",
                new UrlBuilder(WIKI).param("providers[]", "a b&c=d").param("t", "\u00c4/?").build());
        // With encoding off, a value that already looks escaped passes through unchanged.
        assertEquals(WIKI + "?k=%41", new UrlBuilder(WIKI).param("k", "%41", false).build());
    }

    @Test
    public void acceptsOnlyHttpsSchemeInThreePartForm() {
        assertEquals("https://services.cydanix.com/auth/token",
                new UrlBuilder("https://", "services.cydanix.com/auth", "/token").build());
        // The scheme argument must be https and the host part must not be empty.
        assertThrows(() -> new UrlBuilder("http://", "services.cydanix.com/auth", "/token"));
        assertThrows(() -> new UrlBuilder("https://", "", "/token"));
    }

    @Test
    public void rejectsMissingOrMalformedUrls() {
        assertThrows(() -> new UrlBuilder(""));
        assertThrows(() -> new UrlBuilder(null, "/x"));
        assertThrows(() -> new UrlBuilder(WIKI, ""));
        assertThrows(() -> new UrlBuilder("not a url"));
        assertThrows(() -> new UrlBuilder("ftp://files.cydanix.com"));
        // A controller name the builder does not know is rejected as well.
        assertThrows(() -> new UrlBuilder(WIKI + "/wikia.php?controller=NoSuchApi"));
    }

    /**
     * Passes only when the runnable throws IllegalArgumentException. Any other exception
     * propagates, and a normal return fails with AssertionError.
     */
    static void assertThrows(Runnable runnable) {
        try {
            runnable.run();
        } catch (IllegalArgumentException expected) {
            return;
        }
        throw new AssertionError("IllegalArgumentException expected");
    }
}
