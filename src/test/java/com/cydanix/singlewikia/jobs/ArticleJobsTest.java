package com.cydanix.singlewikia.jobs;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.cydanix.commons.utils.ArticleSettingsHelper;
import com.cydanix.library.ponto.PontoProtocol;
import com.cydanix.library.ui.ArticleActivity;
import com.cydanix.library.ui.ArticlesGridActivity;
import com.cydanix.library.view.HeroImageView;
import com.cydanix.singlewikia.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own host and starts from
     * the launcher.
     */
    private final AppHost host = new AppHost(System.out);

    /** From the launcher through onboarding to Home, then the Articles tab. */
    private void articlesTab() {
        // A fresh launch shows onboarding first, so consent and the get-started step must come
        // before the tabs exist.
        host.launch();
        host.tap("Accept");
        host.tap("Let's get started");
        host.tap("Articles");
    }

    private void openCyclopsFromVehicles() {
        host.tap("Vehicles");
        host.tap("Cyclops");
        // Fails here if a tap landed elsewhere, so later finds never search the wrong screen.
        assertEquals(ArticleActivity.class, host.current().getClass());
    }

    private WebView web() {
        return (WebView) host.find("id/article_web_view");
    }

    private String html() {
        // This is the HTML last passed to loadDataWithBaseURL, so after opening another article it
        // holds that article.
        return shadowOf(web()).getLastLoadDataWithBaseURL().data;
    }

    /** What the article's own script does once the page is up: it hands the page's sections to the app. */
    private void pageReportsSections() {
        ((PontoProtocol) shadowOf(web()).getJavascriptInterface("PontoProtocol")).request("1", "Article", "data",
                "{\"toc\":[{\"id\":\"Construction\",\"name\":\"Construction\"},"
                        + "{\"id\":\"Engine_modes\",\"name\":\"Engine modes\"}]}", null);
        // Lets what the request set off finish before the menu or the web view is checked.
        host.settle();
    }

    /** L1: an article from a grid: its HTML, title and hero image; sections, related pages, share, display options. */
    @Test
    public void article() {
        articlesTab();
        openCyclopsFromVehicles();
        assertEquals("Cyclops", host.current().getTitle().toString());
        assertTrue(html().contains("The <b>Cyclops</b> is the largest vehicle"));
        assertTrue(((HeroImageView) host.find("id/article_hero_image")).hasHeroImage());

        pageReportsSections();
        // Sections only has entries once the page has reported them, so pageReportsSections must
        // come first.
        host.tapMenu("Sections");
        host.tap("Engine modes");
        // The section is reached by its id, with the underscore, not by its shown name.
        assertTrue(shadowOf(web()).getLastLoadedUrl().contains("Engine_modes"));

        host.tapMenu("Share");
        // The share goes out through a chooser; the last outside intent is the chooser and wraps
        // the share intent in EXTRA_INTENT.
        Intent chooser = host.outsideIntents().get(host.outsideIntents().size() - 1);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://subnautica.wikia.com/wiki/Cyclops", share.getStringExtra(Intent.EXTRA_TEXT));

        host.tapMenu("Display options");
        host.tap("id/font_size_up");
        host.tap("id/font_type_toggle");
        host.tap("id/skin_toggle_mode");
        host.tap("id/set");

        host.tapMenu("Related pages");
        host.tap("Seamoth");
        assertEquals("Seamoth", host.current().getTitle().toString());
        assertTrue(html().contains("The <b>Seamoth</b> is a small personal submersible"));

        // the display options stay after the app is started again, and the article takes them
        host.relaunch();
        // A second start skips onboarding, so only the tab is tapped.
        host.tap("Articles");
        openCyclopsFromVehicles();
        ArticleSettingsHelper settings = new ArticleSettingsHelper(host.current());
        // Only the two toggles are checked; the font size step is not.
        assertTrue(settings.isFontTypeToggled() && settings.isSkinModeToggled());
        pageReportsSections();
        // The skin mode reaches the page as a URL holding toggleMode, checked after the page has
        // reported in again.
        assertTrue(shadowOf(web()).getLastLoadedUrl().contains("toggleMode"));
    }

    /** L2: a curated section, a category and the trending list show their articles and page; a tap opens the article. */
    @Test
    public void grids() throws Exception {
        articlesTab();
        host.tap("Vehicles");
        assertTrue(host.screenText().contains("All vehicles"));
        host.tap("All vehicles");
        assertEquals(ArticlesGridActivity.class, host.current().getClass());
        host.tap("Seamoth");
        assertEquals("Seamoth", host.current().getTitle().toString());
        // Back out of the article, the grid and the Vehicles screen so the category can be tapped.
        host.back();
        host.back();
        host.back();
        host.tap("Category:Fauna");
        host.tap("Reaper Leviathan");
        assertEquals("Reaper Leviathan", host.current().getTitle().toString());

        // a category bigger than one page: the next page comes as the list is scrolled to its end
        host.deliver("https://subnautica.wikia.com/wiki/Category:Flora");
        RecyclerView list = (RecyclerView) host.find("id/recycler_view");
        // The count before any scrolling is the first page.
        int firstPage = list.getAdapter().getItemCount();
        // A 5000 px upward drag reaches the list end, which asks for the next page; Writhing Weed
        // is tapped only after it.
        host.drag("Acid Mushroom", -5000);
        assertTrue(list.getAdapter().getItemCount() > firstPage);
        host.tap("Writhing Weed");
        assertEquals("Writhing Weed", host.current().getTitle().toString());
    }

    /** S4/L4: the Articles tab's Random opens a random article, and its history keeps the last opened. */
    @Test
    public void random() {
        articlesTab();
        host.tap("Random");
        // The button on the Random screen opens the article.
        host.tap("id/button_text");
        assertEquals(ArticleActivity.class, host.current().getClass());
        String title = host.current().getTitle().toString();
        host.back();
        // Back on the Random screen, the history item must name the article just opened.
        assertEquals(title, ((TextView) host.find("id/tv_item_title")).getText().toString());
    }

    /** L15: opening an article refreshes its CSS and JS from the stand-in, and the article links them. */
    @Test
    public void articleResources() throws Exception {
        articlesTab();
        openCyclopsFromVehicles();
        // The CSS and JS are written to the app's files dir; reading them there proves opening the
        // article refreshed them.
        File files = host.current().getFilesDir();
        String css = new String(Files.readAllBytes(new File(files, "GameGuides.css").toPath()), StandardCharsets.UTF_8);
        String js = new String(Files.readAllBytes(new File(files, "GameGuides.js").toPath()), StandardCharsets.UTF_8);
        assertTrue(css.contains("font-family:sans-serif") && js.contains("standinResources"));
        assertTrue(html().contains("href=\"file://" + files.getAbsolutePath() + "/GameGuides.css\""));
        assertTrue(html().contains("src=\"file://" + files.getAbsolutePath() + "/GameGuides.js\""));
    }
}
