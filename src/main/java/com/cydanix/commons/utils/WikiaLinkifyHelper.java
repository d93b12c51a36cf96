/*
 * Turns URLs in a TextView into links. addWikiaLinks runs WebLinkify and then works on a copy of
 * the text. When replacing, it swaps each URL's visible text for the page title from
 * WikiaUrlHelper and puts a WikiaClickableSpan in place of the URLSpan. addTwitterLinks links
 * @names and #tags, makes the whole text clickable, suppresses link underlines, and installs
 * InternalWebViewLinkMovement.
 */
package com.cydanix.commons.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WikiaLinkifyHelper {
    /**
     * A hair space is nearly invisible, so padding with it barely changes the layout.
     */
    private static final String HAIR_SPACE = "\u200A";

    private WikiaLinkifyHelper() {
    }

    public static void addWikiaLinks(TextView textView, boolean ignoreMainPage) {
        addWikiaLinks(textView, true, ignoreMainPage);
    }

    public static void addWikiaLinks(TextView textView, boolean replaceWikiaLinks, boolean ignoreMainPage) {
        WebLinkify.addLinks(textView, Linkify.WEB_URLS);

        SpannableStringBuilder spannable = new SpannableStringBuilder(textView.getText());

        URLSpan[] urls = spannable.getSpans(0, spannable.length(), URLSpan.class);
        // This is recorded before the loop so the text is written back only when at least one URL
        // was found. With none, the TextView keeps the text WebLinkify left.
        boolean hasUrls = urls.length > 0;
        for (URLSpan url : urls) {
            String urlAddress = url.getURL();
            if (replaceWikiaLinks) {
                // Offsets are read anew for each span because earlier replacements and inserted
                // hair spaces change the text and shift the spans that follow.
                int urlStart = spannable.getSpanStart(url);
                int urlEnd = spannable.getSpanEnd(url);

                String pageTitle = WikiaUrlHelper.getWikiaPageTitle(urlAddress);

                // The visible URL is replaced by the title, and the old span is removed. A title
                // "Batman" placed at offset 10 gives a new span from 10 to 16. A URL that is not
                // from Wikia keeps its own text but still gets a WikiaClickableSpan.
                spannable.replace(urlStart, urlEnd, pageTitle).removeSpan(url);

                int spanEnd = urlStart + pageTitle.length();
                spannable.setSpan(new WikiaClickableSpan(urlAddress, ignoreMainPage), urlStart, spanEnd, 0);

                // Pad a link ending the text or a line so the clickable area does not extend past it
                if (spannable.length() == spanEnd
                        || (spannable.length() > spanEnd && spannable.charAt(spanEnd) == '\n')) {
                    spannable.insert(spanEnd, HAIR_SPACE);
                }
            }
        }
        // Without replacement, the URLSpans stay in the text but the movement method is cleared
        // before the text is set back.
        if (!replaceWikiaLinks) {
            textView.setMovementMethod(null);
        }
        if (hasUrls) {
            textView.setText(spannable);
        }
    }

    public static void addTwitterLinks(TextView textView, View.OnClickListener onClickListener) {
        Linkify.TransformFilter transformFilter = new Linkify.TransformFilter() {
            @Override
            public final String transformUrl(final Matcher match, String url) {
                // Only the captured name or tag, without the @ or #, is appended to the base URL:
                // "@wiki_fan" links to the profile path ending in wiki_fan.
                String pageTitle = match.group(1);
                return pageTitle;
            }
        };
        Linkify.addLinks(textView, Pattern.compile("@([A-Za-z0-9_-]+)"), "https://www.twitter.com/", null, transformFilter);
        Linkify.addLinks(textView, Pattern.compile("#([A-Za-z0-9_-]+)"), "https://www.twitter.com/hashtag/", null, transformFilter);

        // A ClickableSpan over the whole text sends taps to onClickListener, and its
        // updateDrawState override turns underlining off.
        Spannable spannable = new SpannableString(textView.getText());
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, spannable.length(), 0);
        // Each URLSpan gets an UnderlineSpan over the same range whose drawing sets underline off;
        // the URLSpan itself stays in place.
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan span : spans) {
            spannable.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(android.text.TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, spannable.getSpanStart(span), spannable.getSpanEnd(span), 0);
        }
        textView.setText(spannable);
        textView.setMovementMethod(new InternalWebViewLinkMovement(textView.getContext()));
    }
}
