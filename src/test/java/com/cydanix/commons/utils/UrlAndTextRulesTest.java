/*
 * Checks the pure string helpers: taking a page title from article urls, taking a video id from
 * YouTube urls in three forms, shortening durations, cropping text with an optional ellipsis, and
 * small path and whitespace cleanups. Each test calls only static methods and compares the
 * returned values, so no Android runtime is needed.
 */
package com.cydanix.commons.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The url and text rules of WikiaUrlHelper, YoutubeUrlHelper and StringUtils. */
public class UrlAndTextRulesTest {

    @Test
    public void wikiaArticleUrlGivesItsTitleAndOtherUrlsStayAsTheyAre() {
        assertEquals("Cyclops", WikiaUrlHelper.getWikiaPageTitle("http://subnautica.wikia.com/wiki/Cyclops"));
        // Without a scheme and with a query string the title still comes out, ending before the
        // "?".
        assertEquals("Sea_Moth", WikiaUrlHelper.getWikiaPageTitle("subnautica.wikia.com/wiki/Sea_Moth?action=edit"));
        // A url on a host other than the wiki's comes back unchanged rather than as null, even
        // though its path has the same /wiki/ form.
        assertEquals("https://example.com/wiki/Cyclops", WikiaUrlHelper.getWikiaPageTitle("https://example.com/wiki/Cyclops"));
    }

    @Test
    public void youtubeUrlsInTheirLongEmbedAndShortFormsGiveTheVideoId() {
        assertEquals("dQw4w9WgXcQ", YoutubeUrlHelper.getYoutubeVideoId("https://www.youtube.com/watch?v=dQw4w9WgXcQ"));
        assertEquals("dQw4w9WgXcQ", YoutubeUrlHelper.getYoutubeVideoId("http://m.youtube.com/embed/dQw4w9WgXcQ"));
        assertEquals("dQw4w9WgXcQ", YoutubeUrlHelper.getYoutubeVideoId("https://youtu.be/dQw4w9WgXcQ"));
        // The short form is recognised without a scheme too.
        assertTrue(YoutubeUrlHelper.isYoutubeUrl("youtu.be/dQw4w9WgXcQ"));
    }

    @Test
    public void otherUrlsAreNotYoutube() {
        assertFalse(YoutubeUrlHelper.isYoutubeUrl("http://content.jwplatform.com/videos/abc.mp4"));
        // A non-YouTube url gives null rather than an empty id.
        assertNull(YoutubeUrlHelper.getYoutubeVideoId("http://subnautica.wikia.com/wiki/Cyclops"));
    }

    @Test
    public void videoDurationLosesOnlyALeadingZero() {
        assertEquals("4:05", StringUtils.shortenVideoDuration("04:05"));
        // With hours, only the first field loses its zero: "01:02:03" becomes "1:02:03" and the
        // inner "02" stays.
        assertEquals("1:02:03", StringUtils.shortenVideoDuration("01:02:03"));
        assertEquals("14:05", StringUtils.shortenVideoDuration("14:05"));
    }

    @Test
    public void cropTextCutsTrimsAndAddsTheEllipsisOnlyWhenAsked() {
        // Limit 5 cuts "Deep sea" to "Deep ", the trailing space is trimmed, and then the ellipsis
        // is appended, giving "Deep…".
        assertEquals("Deep…", StringUtils.cropText("Deep sea", 5, true));
        assertEquals("Deep", StringUtils.cropText("Deep sea", 5, false));
        // Text exactly as long as the limit comes back whole, with no ellipsis.
        assertEquals("Deep sea", StringUtils.cropText("Deep sea", 8, true));
    }

    @Test
    public void textCleanups() {
        // The newline and the tab are dropped, not turned into spaces, so "b" and "c" join.
        assertEquals("a bc", StringUtils.removeWhitespacesButNotSpaces("a b\n\tc"));
        assertEquals("Cyclops", StringUtils.removeSearchPrefix("Category: Cyclops"));
        assertEquals("Cyclops", StringUtils.removeSearchPrefix("Cyclops"));
        assertEquals("Sea_Moth", StringUtils.removeWikiFromPath("/wiki/Sea_Moth"));
        assertEquals("/d/p/1", StringUtils.removeWikiFromPath("/d/p/1"));
        assertEquals("Sea Moth", StringUtils.replaceUnderscores("Sea_Moth"));
        // The search ignores case: "cyclops" is found at index 5 of "Deep CYCLOPS".
        assertEquals(5, StringUtils.safeIndexOf("Deep CYCLOPS", "cyclops"));
    }
}
