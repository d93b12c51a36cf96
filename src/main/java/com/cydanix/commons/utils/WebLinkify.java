package com.cydanix.commons.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Patterns;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * Linkify for web addresses only: each web url in the text (with or without a scheme, which defaults to
 * http://) gets a URLSpan, links already in the text are kept, and overlapping matches keep the first, longest one.
 */
class WebLinkify {

    private static final String[] SCHEMES = {"http://", "https://", "rtsp://"};

    private WebLinkify() {
    }

    static boolean addLinks(TextView textView, int mask) {
        if ((mask & Linkify.WEB_URLS) == 0) {
            return false;
        }
        CharSequence text = textView.getText();
        Spannable spannable = text instanceof Spannable ? (Spannable) text : SpannableString.valueOf(text);

        List<LinkSpec> links = new ArrayList<>();
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            LinkSpec existing = new LinkSpec();
            existing.url = null;
            existing.start = spannable.getSpanStart(span);
            existing.end = spannable.getSpanEnd(span);
            links.add(existing);
        }

        Matcher matcher = Patterns.WEB_URL.matcher(spannable);
        while (matcher.find()) {
            LinkSpec link = new LinkSpec();
            link.url = makeUrl(matcher.group(0));
            link.start = matcher.start();
            link.end = matcher.end();
            if (!overlaps(links, link)) {
                links.add(link);
            }
        }

        boolean added = false;
        for (LinkSpec link : links) {
            if (link.url != null) {
                spannable.setSpan(new URLSpan(link.url), link.start, link.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                added = true;
            }
        }
        if (added) {
            MovementMethod movementMethod = textView.getMovementMethod();
            if (!(movementMethod instanceof LinkMovementMethod) && textView.getLinksClickable()) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            if (!(text instanceof Spannable)) {
                textView.setText(spannable);
            }
        }
        return added;
    }

    private static boolean overlaps(List<LinkSpec> links, LinkSpec link) {
        for (LinkSpec other : links) {
            if (link.start < other.end && other.start < link.end) {
                return true;
            }
        }
        return false;
    }

    private static String makeUrl(String url) {
        String lower = url.toLowerCase(Locale.US);
        for (String scheme : SCHEMES) {
            if (lower.startsWith(scheme)) {
                return scheme + url.substring(scheme.length());
            }
        }
        return SCHEMES[0] + url;
    }
}
