/*
 * Detects a web URL that the user has just finished in edited text. UrlFinder reads only the
 * URLSpans already attached to the text, so text without spans yields no candidates. Each entry
 * point returns the first span whose end fits the edit and whose whole text matches
 * Patterns.WEB_URL, or null.
 */
package com.cydanix.discussions.utils;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;

import com.cydanix.api.Patterns;

import java.util.ArrayList;
import java.util.List;

public class OgUrlFinder {

    private final UrlFinder urlFinder;

    public OgUrlFinder() {
        urlFinder = new UrlFinder();
    }

    @VisibleForTesting
    OgUrlFinder(final UrlFinder urlFinder) {
        this.urlFinder = urlFinder;
    }


    @Nullable
    public String findUrlForPastedText(final CharSequence rawText, final int pastedTextEndIndex) {
        // A pasted URL counts only when its span ends exactly where the pasted text ends.
        for (final Url url : urlFinder.findUrls(rawText)) {
            if (url.getUrlEnd() == pastedTextEndIndex && Patterns.WEB_URL.matcher(url.getUrl()).matches()) {
                return url.getUrl();
            }
        }

        return null;
    }

    @Nullable
    public String findUrlForEnteredText(final CharSequence rawText,
                                        final int changedTextStartIndex,
                                        final int replacedTextLength,
                                        final int changedTextLength) {
        for (final Url url : urlFinder.findUrls(rawText)) {
            boolean checkState;

            // A net growth of exactly one character is treated as typing. cursorAt is the index of
            // the new character, and the URL counts only if its span ends right there and that
            // character is whitespace. For example, with a span ending at 8, inserting a space at
            // 8 gives start 8, changed 1, replaced 0, cursorAt 8, a match.
            if (changedTextLength - replacedTextLength == 1) {
                final int cursorAt = changedTextStartIndex + changedTextLength - 1;
                final boolean whitespace = Character.isWhitespace(rawText.charAt(cursorAt));
                checkState = url.getUrlEnd() == cursorAt && whitespace;
            } else {
                // Otherwise the span's end, measured from the change start, must fall strictly
                // inside the changed text; e.g. start 5, changed length 10 and span end 12 give 7,
                // which passes.
                final int replacedTextEndIndex = url.getUrlEnd() - changedTextStartIndex;
                checkState = replacedTextEndIndex > 0 && replacedTextEndIndex < changedTextLength;
            }

            if (checkState && Patterns.WEB_URL.matcher(url.getUrl()).matches()) {
                return url.getUrl();
            }
        }

        return null;
    }

    @VisibleForTesting
    static class UrlFinder {

        /**
         * Copying into a SpannableStringBuilder keeps the spans of a Spanned input, each reported
         * with the offset where it ends.
         */
        public List<Url> findUrls(final CharSequence text) {
            final SpannableStringBuilder spannableText = new SpannableStringBuilder(text);
            final URLSpan[] spans = spannableText.getSpans(0, spannableText.length(), URLSpan.class);

            final List<Url> result = new ArrayList<>();
            for (URLSpan span : spans) {
                result.add(new Url(span.getURL(), spannableText.getSpanEnd(span)));
            }

            return result;
        }

    }

    @VisibleForTesting
    static class Url {

        private final String url;
        private final int urlEnd;

        public Url(final String url, final int urlEnd) {
            this.url = url;
            this.urlEnd = urlEnd;
        }

        public String getUrl() {
            return url;
        }

        public int getUrlEnd() {
            return urlEnd;
        }
    }

}
