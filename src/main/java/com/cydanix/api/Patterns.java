package com.cydanix.api;

import java.util.regex.Pattern;

/**
 * Plain-Java URL pattern (the same grammar as android.util.Patterns.WEB_URL): an optional
 * http/https/rtsp scheme with optional user info, a host name with a top-level domain or an IPv4
 * address, an optional port, and an optional path with query and fragment.
 */
public final class Patterns {

    private static final String UCS_CHAR = "\u00A0-\uD7FF\uF900-\uFDCF\uFDF0-\uFFEF";
    private static final String LABEL_CHAR = "a-zA-Z0-9" + UCS_CHAR;
    /**
     * A label is 1 to 63 characters long. It starts and ends with a letter or digit, and may have
     * hyphens or underscores only inside.
     */
    private static final String IRI_LABEL =
            "[" + LABEL_CHAR + "](?:[" + LABEL_CHAR + "_\\-]{0,61}[" + LABEL_CHAR + "])?";
    private static final String TLD = "(?:xn--[\\w\\-]{0,58}\\w|[a-zA-Z" + UCS_CHAR + "]{2,63})";
    private static final String HOST_NAME = "(?:" + IRI_LABEL + "\\.)+" + TLD;
    /**
     * Matches 0 to 255 with no leading zero, tried in the order 250-255, 200-249, 100-199, then
     * one or two digits.
     */
    private static final String IP_BYTE = "(?:25[0-5]|2[0-4][0-9]|1[0-9]{2}|[1-9]?[0-9])";
    private static final String IP_ADDRESS = IP_BYTE + "(?:\\." + IP_BYTE + "){3}";
    private static final String DOMAIN_NAME = "(?:" + HOST_NAME + "|" + IP_ADDRESS + ")";
    private static final String USER_CHAR = "(?:[a-zA-Z0-9$\\-_.+!*'(),;?&=]|%[a-fA-F0-9]{2})";
    private static final String SCHEME = "(?:(?:[hH][tT][tT][pP][sS]?|[rR][tT][sS][pP])://"
            + "(?:" + USER_CHAR + "{1,64}(?::" + USER_CHAR + "{1,25})?@)?)";
    private static final String PORT = "(?::\\d{1,5})";
    private static final String PATH = "(?:/(?:[" + LABEL_CHAR + ";/?:@&=#~\\-.+!*'(),_]|%[a-fA-F0-9]{2})*)";

    /**
     * Group 1 holds the scheme, user info, host and port. The closing word boundary or end of
     * input stops the match after the path.
     */
    public static final Pattern WEB_URL = Pattern.compile(
            "(" + SCHEME + "?" + DOMAIN_NAME + PORT + "?" + ")" + PATH + "?(?:\\b|$)");

    private Patterns() {
    }
}
