/*
 * Wraps article HTML in a page shell with stylesheets and scripts, can hide the hero image inside
 * it, and inserts a spacer div and a container div around the content. processHtml first formats
 * the shell, then runs the hero removal, then adds the div tags. That order matters because hero
 * removal appends the image's data-params to wrapperAttributes, which the spacer div reads when it
 * is built. The spacer height comes from a dimension resource and can be set to zero with
 * ignoreHtmlSpacer.
 */
package com.cydanix.library.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.cydanix.library.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * Prevents the hero image from being shown a second time in the article html
 */
public class HeroHtmlAdapter {

    private static final String SINGLE_QUOTE = "'";
    private static final String DATA_PARAMS = "data-params=";
    private static final String PATTERN_DATA_PARAMS = "(data-params\\s*?=\\s*?(?:'.*?'|\".*?\"))";
    /**
     * Placeholders 1 and 3 take the base URL for the stylesheet and the script; placeholder 2
     * takes the article body.
     */
    private static final String HTML_WRAPPER_UNFORMATTED = "<html style=\"padding: 0px;background-color:transparent !important;\"><head><link rel=stylesheet href=\"file://%1$s/GameGuides.css\"/><link rel=stylesheet href=\"file:///android_asset/style.css\"/></head><body style=\"padding: 0px;\">%2$s<script src=\"file://%3$s/GameGuides.js\"></script></body></html>";
    private static final String CLOSING_SECTION_DIV_TAGS = "</section></div>";
    private static final String MONKEY_PATCH_JS_SCRIPT = "<script src=\"file:///android_asset/monkeypatch.js\"></script>";
    /**
     * %s receives the quoted hero filename. Group 1 is the tag name, and group 2 is a data-params
     * attribute that follows the filename inside the same figure element.
     */
    private static final String PATTERN_FIGURE_UNFORMATTED = "<(figure)[^>]*>(?:.(?!</figure>))*%s(?:.(?!</figure>))*?(data-params\\s*?=\\s*?(?:'.*?'|\".*?\")).*?</figure>";
    /**
     * Matches a self-closing img whose data-src contains the filename, capturing the tag name and
     * a data-params attribute that comes after it.
     */
    private static final String PATTERN_IMG_UNFORMATTED = "<(img)[^>]+data-src=\\\"[\\s\\S]*?%s[\\s\\S]*?\\\"[\\s\\S]*?(data-params\\s*?=\\s*?(?:'.*?'|\".*?\")).*?\\/>";
    /**
     * Turns a tag name into that name followed by an inline hidden style, so img becomes img
     * style="display: none".
     */
    private static final String DISPLAY_NONE_UNFORMATTED = "%1$s style=\"display: none\"";
    private static final int TAG_NAME_GROUP = 1;
    private static final int DATA_PARAMS_GROUP = 2;
    private static final int SINGLE_IMAGE = 1;
    private static final Pattern PATTERN_H2 = Pattern.compile("<h2");
    private static final Pattern PATTERN_SECTION = Pattern.compile("</section>");

    /**
     * Spacer height written into the opening div's CSS and read each time that div is built.
     */
    private int htmlSpacerPx;
    /**
     * Attributes placed on the spacer div. It starts with the media class and grows with each
     * moved data-params; nothing here resets it between processHtml calls.
     */
    private String wrapperAttributes;

    public HeroHtmlAdapter(Resources resources) {
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        final int articleTopSpacer = (int) resources.getDimension(R.dimen.article_top_spacer);
        // getDimension returns pixels, and dividing by density converts them to dp. Example: 48px
        // at density 2.0 gives 24.
        this.htmlSpacerPx = (int) (articleTopSpacer / metrics.density);
        this.wrapperAttributes = "class='media' ";
    }

    /**
     * Affects only processHtml calls made afterwards, which then get a zero-height spacer.
     */
    public void ignoreHtmlSpacer() {
        this.htmlSpacerPx = 0;
    }

    public String processHtml(String articleHtml, String heroImageFilename, boolean shouldRemoveImage, String baseUrl) {
        final String htmlWithWrapper = String.format(HTML_WRAPPER_UNFORMATTED, baseUrl, articleHtml, baseUrl);

        final String htmlProcessed;
        if (shouldRemoveImage) {
            htmlProcessed = removeHeroImageFromArticle(htmlWithWrapper, heroImageFilename);
        } else {
            htmlProcessed = htmlWithWrapper;
        }

        // Runs after hero removal, so the spacer div includes any moved data-params.
        return wrapWithDivTag(htmlProcessed);
    }

    private String wrapWithDivTag(String html) {
        html = addOpeningDivTagBeforeH2Tag(html);
        html = addClosingDivTagAfterSectionTag(html);
        return html;
    }

    private String addOpeningDivTagBeforeH2Tag(String html) {
        final String divOpening = "<div style=\"width: 100%; height: " + htmlSpacerPx + "px;\" " +
                wrapperAttributes +
                "></div>" +
                "<div id=\"container\" style=\"width: 100%; min-height: 100%; padding: 10px 20px;\"><h2";
        // Only the first <h2 is replaced, and the replacement ends with <h2 to restore the matched
        // text. Without an h2, neither the spacer nor the container is added.
        html = replaceMatchingPattern(html, PATTERN_H2, divOpening);
        return html;
    }

    private String addClosingDivTagAfterSectionTag(String html) {
        final String divClosing =
                CLOSING_SECTION_DIV_TAGS + MONKEY_PATCH_JS_SCRIPT;
        // Closes the container div after the first </section> and appends the monkey-patch script.
        html = replaceMatchingPattern(html, PATTERN_SECTION, divClosing);
        return html;
    }

    private void addWrapperAttribute(String attribute) {
        // Each call adds a space and then the attribute text.
        wrapperAttributes += " " + attribute;
    }

    private Matcher createPatternMatcher(String html, String pattern, String heroImageFilename) {
        // Quoting makes characters such as dots in the filename match literally.
        return Pattern.compile(String.format(pattern, Pattern.quote(heroImageFilename)))
                .matcher(html);
    }

    // Hides the hero image in the html and moves its data-params to the surrounding div,
    // so the image is not added to the article twice
    private String removeHeroImageFromArticle(String html, String heroImageFilename) {
        final Matcher matcherFigure = createPatternMatcher(html, PATTERN_FIGURE_UNFORMATTED, heroImageFilename);
        final Matcher matcherImage = createPatternMatcher(html, PATTERN_IMG_UNFORMATTED, heroImageFilename);

        String htmlProcessed = html;

        // A figure match is preferred; the img pattern is tried only when no figure contains the
        // filename.
        if (matcherFigure.find()) {
            htmlProcessed = replaceHeroImageTag(html, matcherFigure);
        } else if (matcherImage.find()) {
            htmlProcessed = replaceHeroImageTag(html, matcherImage);
        }

        return htmlProcessed;
    }

    private String replaceHeroImageTag(String html, Matcher matcher) {
        // Group 1 is figure or img, and group 2 is the full data-params attribute text.
        final String tagName = matcher.group(TAG_NAME_GROUP);
        final String dataParams = matcher.group(DATA_PARAMS_GROUP);

        // only a tag whose data-params describe exactly one image is moved
        if (!hasSingleImage(dataParams)) {
            return html;
        }

        return moveDataParamsToWrapper(tagName, dataParams, matcher);
    }

    private String moveDataParamsToWrapper(String tagName, String dataParams, Matcher matcher) {
        final String tagToReplace = String.format(DISPLAY_NONE_UNFORMATTED, tagName);
        // Removes the data-params attribute from the matched text, then inserts the hidden style
        // after the first occurrence of the tag name. Example: <img data-src="x.png"
        // data-params='[..]'/> becomes <img style="display: none" data-src="x.png" />.
        final String tagModifiedWithoutDataParams = matcher.group()
                .replace(dataParams, "")
                .replaceFirst(tagName, tagToReplace);
        // Moves the attribute onto the spacer div, which addOpeningDivTagBeforeH2Tag builds later.
        addWrapperAttribute(dataParams);
        // replaceFirst resets the matcher and replaces its first match, which is the tag just
        // found.
        return matcher.replaceFirst(tagModifiedWithoutDataParams);
    }

    private boolean hasSingleImage(String dataParams) {
        String dataParamsStr = getJsonStringFrom(dataParams);
        // A null parse result, or a length other than one, leaves the image visible.
        JSONArray dataParamsAsJsonArray = Utils.toJsonArray(dataParamsStr);
        return dataParamsAsJsonArray != null && dataParamsAsJsonArray.length() == SINGLE_IMAGE;
    }

    private String getJsonStringFrom(String dataParams) {
        // After Utils.replaceEntitiesWithQuotes runs, strips the data-params= prefix and every
        // single quote, leaving the attribute value for JSON parsing.
        return Utils.replaceEntitiesWithQuotes(dataParams).replace(DATA_PARAMS, "").replaceAll(SINGLE_QUOTE, "");
    }

    /**
     * Only the first match is replaced; html is returned unchanged when the pattern is absent.
     */
    private String replaceMatchingPattern(String html, Pattern pattern, String stringToReplace) {
        Matcher matcher = pattern.matcher(html);
        if (matcher.find()) {
            html = matcher.replaceFirst(stringToReplace);
        }
        return html;
    }

}
