/*
 * A WebView that hosts the article page and drives it through Ponto requests sent as javascript:
 * URLs. It applies display settings and section jumps by loading script strings, and it listens to
 * the display options and sections dialogs. It also exposes a PontoProtocol so the page can call
 * back the other way. The protocol's callback is removed when the view leaves the window.
 */
package com.cydanix.library.ponto;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.AttributeSet;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cydanix.api.model.Section;
import com.cydanix.api.util.Preconditions;
import com.cydanix.commons.utils.ArticleSettingsHelper;
import com.cydanix.library.dialog.DisplayOptionsDialog;
import com.cydanix.library.dialog.SectionsDialog;
import com.cydanix.library.tracker.TrackerUtil;

import org.json.JSONObject;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PontoWebView extends WebView
        implements DisplayOptionsDialog.OnOptionsChangeListener, SectionsDialog.SectionsListener {

    /**
     * The single argument is a JavaScript string literal that holds the request JSON built by
     * setSection.
     */
    private static final String JS_SET_SECTION_UNFORMATTED =
            "javascript:Ponto.request(%s);";
    private static final String SECTION_REQUEST_UNFORMATTED =
            "{\"target\": \"Sections\", \"method\": \"open\", \"params\":%s}";
    private static final String JS_SET_FONT_SIZE_UNFORMATTED = "javascript:Ponto.request('" +
            "{\"target\": \"Font\", \"method\": \"setSize\", \"params\": %d}');";


    private static final String JS_TOGGLE_FONT_TYPE =
            "javascript:Ponto.request('{\"target\": \"Font\", \"method\": " +
                    "\"toggleType\"}');";

    private static final String JS_TOGGLE_FONT_ALIGNMENT =
            "javascript:Ponto.request('{\"target\": \"Font\", " +
                    "\"method\": \"toggleAlignment\"}');";

    /**
     * Flips the light class on #container directly and also sends the page a Skin toggleMode
     * request.
     */
    private static final String JS_TOGGLE_SKIN_MODE =
            "javascript:$(\"#container\").toggleClass(\'light\');Ponto.request(" +
                    "'{\"target\": \"Skin\", \"method\": " +
                    "\"toggleMode\"}');";

    /**
     * Closes the gallery by simulating a click on the page element with id wkMdlClo.
     */
    private static final String JS_CLOSE_GALLERY = "javascript:document.getElementById(\"wkMdlClo\").click()";
    private static final String JS_CLOSE_MODAL = "javascript:" +
            "Ponto.request('{\"target\": \"Modal\", \"method\": \"close\"}');";

    private final Context context;
    private PontoProtocol pontoProtocol;
    // 14 is the category namespace
    private Collection<Integer> categoryNamespaces = Collections.singletonList(14);

    public PontoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWebViewSettings();
        clearCache(true);
    }

    /**
     * Clearing the callback stops later bridge calls from reaching it once the view is detached.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pontoProtocol != null) {
            pontoProtocol.removeCallback();
        }
    }

    /**
     * Type, alignment and skin are sent as toggles, so undoing a changed one means toggling it
     * again; font size is instead reset to its original value.
     */
    @Override
    public void onCancelChanges(ArticleSettingsHelper settings) {
        if (settings.hasSkinModeChanged()) {
            toggleSkinMode();
        }

        if (settings.hasFontTypeChanged()) {
            toggleFontType();
        }

        if (settings.hasFontSizeChanged()) {
            setFontSize(settings.getOriginalFontSize());
        }

        if (settings.hasAlignmentChanged()) {
            toggleFontAlignment();
        }
    }

    @Override
    public void onChangeFontSize(int fontSize) {
        setFontSize(fontSize);
    }

    @Override
    public void onToggleFont() {
        toggleFontType();
    }

    @Override
    public void onToggleFontAlignment() {
        toggleFontAlignment();
    }

    @Override
    public void onToggleSkinMode() {
        toggleSkinMode();
    }

    /**
     * The modal is closed before the jump to the selected section is requested.
     */
    @Override
    public void onSectionSelected(String sectionId) {
        loadUrl(JS_CLOSE_MODAL);
        setSection(sectionId);
    }

    /**
     * Exposes the protocol to scripts as PontoProtocol. The page sees it only after its next load,
     * so call this before loading content, and call setCategoryNamespaces first, because the
     * protocol keeps the collection it receives.
     */
    public void addPontoCallback(PontoCallback pontoCallback) {
        pontoProtocol = new PontoProtocol(pontoCallback, categoryNamespaces);
        addJavascriptInterface(pontoProtocol, "PontoProtocol");
    }

    public void displayOptionsDialog(Window window, String slug) {
        TrackerUtil.articleDisplayOptions(slug);
        new DisplayOptionsDialog(context, window, this).show();
    }

    public void displaySectionsDialog(List<Section> sections) {
        new SectionsDialog(context, sections, this).show();
    }

    /**
     * Font size is set outright, but type, alignment and skin are toggled when saved as toggled,
     * so running this on a page that already has them applied flips them back.
     */
    public void refreshSavedSettings() {
        ArticleSettingsHelper settings = new ArticleSettingsHelper(context);
        setFontSize(settings.getCurrentFontSize());

        if (settings.isFontTypeToggled()) {
            toggleFontType();
        }

        if (settings.isAlignmentToggled()) {
            toggleFontAlignment();
        }

        if (settings.isSkinModeToggled()) {
            toggleSkinMode();
        }
    }

    /**
     * For id "History" the request is {"target": "Sections", "method": "open",
     * "params":"History"}. The whole JSON is then quoted again as a JavaScript string, so
     * Ponto.request receives it as a single string argument.
     */
    public void setSection(String sectionId) {
        String request = String.format(SECTION_REQUEST_UNFORMATTED, JSONObject.quote(sectionId));
        loadUrl(String.format(JS_SET_SECTION_UNFORMATTED, toJsStringLiteral(request)));
    }

    private static String toJsStringLiteral(String value) {
        return JSONObject.quote(value)
                .replace("%", "\\u0025")
                .replace(String.valueOf((char) 0x2028), "\\u2028")
                .replace(String.valueOf((char) 0x2029), "\\u2029");
    }

    /**
     * Takes effect only for protocols created by later addPontoCallback calls.
     */
    public void setCategoryNamespaces(Collection<Integer> categoryNamespaces) {
        this.categoryNamespaces = Preconditions.checkNotEmpty(categoryNamespaces);
    }

    private void initWebViewSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);

        setContentsDebugging();
    }

    private void setContentsDebugging() {
        // enable webview contents debugging if we're running non-release version of application
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // This switch is process-wide, so it enables debugging for every WebView in a
            // debuggable app.
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private void setFontSize(int fontSize) {
        loadUrl(String.format(JS_SET_FONT_SIZE_UNFORMATTED, fontSize));
    }

    private void toggleFontType() {
        loadUrl(JS_TOGGLE_FONT_TYPE);
    }

    private void toggleFontAlignment() {
        loadUrl(JS_TOGGLE_FONT_ALIGNMENT);
    }

    private void toggleSkinMode() {
        loadUrl(JS_TOGGLE_SKIN_MODE);
    }

    public void closeGallery() {
        loadUrl(JS_CLOSE_GALLERY);
    }
}
