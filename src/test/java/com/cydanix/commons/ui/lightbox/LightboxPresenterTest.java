/*
 * Drives LightboxPresenter without a view. Each test subscribes list-collecting subscribers to the
 * outputs it cares about, pushes clicks or scale changes into the input observers and counts the
 * emissions. The image, article name, uploader and date are read by subscribing after
 * construction, so those outputs must emit on subscribe. Interaction outputs are subscribed before
 * any input is pushed.
 */
package com.cydanix.commons.ui.lightbox;

import android.app.Application;

import com.cydanix.api.model.discussion.ContentImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the lightbox shows and does, as LightboxPresenter decides it (in the sandbox: rx probes android.os.Build). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LightboxPresenterTest {
    private static final String DOMAIN = "https://subnautica.wikia.com";
    private static final Date DATE = new Date(1000);
    private static final ContentImage IMAGE = new ContentImage("https://example.com/i.png", 10, 10, "image/png");

    /**
     * All presenters share the same image, date, domain and share text; only mode, uploader and
     * article name vary.
     */
    private static LightboxPresenter presenter(LightboxMode mode, String uploader, String article) {
        return new LightboxPresenter(mode, IMAGE, uploader, article, DATE, DOMAIN, "share text");
    }

    /**
     * Subscribes once, and the list keeps filling as later inputs arrive, so counts can be
     * asserted after events are pushed.
     */
    private static <T> List<T> record(Observable<T> observable) {
        final List<T> values = new ArrayList<>();
        observable.subscribe(values::add);
        return values;
    }

    @Test
    public void metadataWithArticlePutsUploaderAndDateOnTop() {
        LightboxPresenter presenter = presenter(LightboxMode.METADATA, "Diver", "Cyclops");

        assertEquals(IMAGE, record(presenter.imageLoadObservable()).get(0));
        assertEquals("Cyclops", record(presenter.articleSetObservable()).get(0));
        assertEquals("Diver", record(presenter.uploaderTopSetObservable()).get(0));
        assertEquals(DATE, record(presenter.uploadDateTopSetObservable()).get(0));
        // With an article present, the uploader goes only to the top slot and the article name is
        // not hidden.
        assertTrue(record(presenter.uploaderBottomSetObservable()).isEmpty());
        assertTrue(record(presenter.hideArticleNameObservable()).isEmpty());
        assertEquals(1, record(presenter.showDividerObservable()).size());
    }

    @Test
    public void metadataWithoutArticleHidesItAndPutsUploaderAndDateBelow() {
        // An empty article name counts as no article.
        LightboxPresenter presenter = presenter(LightboxMode.METADATA, "Diver", "");

        assertEquals(1, record(presenter.hideArticleNameObservable()).size());
        assertEquals("Diver", record(presenter.uploaderBottomSetObservable()).get(0));
        assertEquals(DATE, record(presenter.uploadDateBottomSetObservable()).get(0));
        assertTrue(record(presenter.uploaderTopSetObservable()).isEmpty());
    }

    @Test
    public void noMetadataModeHidesMetadataAndDivider() {
        // Null uploader and article are accepted in this mode.
        LightboxPresenter presenter = presenter(LightboxMode.NO_METADATA, null, null);

        assertEquals(1, record(presenter.hideMetadataObservable()).size());
        assertEquals(1, record(presenter.hideDividerObservable()).size());
        // The article name is neither set nor hidden; the whole metadata block is hidden instead.
        assertTrue(record(presenter.articleSetObservable()).isEmpty());
        assertTrue(record(presenter.hideArticleNameObservable()).isEmpty());
    }

    @Test
    public void imageClickTogglesTheControlsAndResetsTheImageWhenHiding() {
        LightboxPresenter presenter = presenter(LightboxMode.NO_METADATA, null, null);
        List<Void> shownFirst = record(presenter.showControlsForFirstTimeObservable());
        List<Void> hidden = record(presenter.hideControlsObservable());
        List<Void> shown = record(presenter.showControlsObservable());
        List<Void> reset = record(presenter.resetImageViewObservable());

        // On the first click the controls start out visible, so they hide and the image view is
        // reset.
        presenter.imageClickedObserver().onNext(null);
        assertEquals(1, hidden.size());
        assertEquals(1, reset.size());
        // The second click brings them back, counted both as a show and as the first-time show.
        presenter.imageClickedObserver().onNext(null);
        assertEquals(1, shown.size());
        assertEquals(1, shownFirst.size());
    }

    @Test
    public void closeClosesWhenControlsAreShownAndOtherwiseBringsThemBack() {
        LightboxPresenter presenter = presenter(LightboxMode.NO_METADATA, null, null);
        List<Void> closed = record(presenter.closeActivityObservable());
        List<Void> shown = record(presenter.showControlsObservable());
        List<Void> reset = record(presenter.resetImageViewObservable());

        presenter.imageClickedObserver().onNext(null);
        // With the controls hidden, close does not finish the screen. It resets the image again,
        // making two resets, and shows the controls.
        presenter.closeClickedObserver().onNext(null);
        assertTrue(closed.isEmpty());
        assertEquals(2, reset.size());
        assertEquals(1, shown.size());

        // The controls are now visible, so close finishes the activity.
        presenter.closeClickedObserver().onNext(null);
        assertEquals(1, closed.size());
    }

    @Test
    public void zoomingHidesTheControlsAndZoomingBackShowsThem() {
        LightboxPresenter presenter = presenter(LightboxMode.NO_METADATA, null, null);
        List<Void> hidden = record(presenter.hideControlsObservable());
        List<Void> shown = record(presenter.showControlsObservable());

        // Scale 2 counts as zoomed in and hides the controls; 1.02 is treated as back at normal
        // size and shows them.
        presenter.imageScaleChangedObserver().onNext(2f);
        presenter.imageScaleChangedObserver().onNext(1.02f);
        assertEquals(1, hidden.size());
        assertEquals(1, shown.size());
    }

    @Test
    public void uploaderArticleAndShareClicksOpenTheirTargetsAndAreTracked() {
        LightboxPresenter presenter = presenter(LightboxMode.METADATA, "Diver", "Cyclops");
        List<String> profiles = record(presenter.openProfileObservable());
        List<String> articles = record(presenter.openArticleObservable());
        List<String> shares = record(presenter.shareImageObservable());
        List<Void> uploaderTracked = record(presenter.trackUploaderClickObservable());
        List<String> articleTracked = record(presenter.trackArticleNameObservable());
        List<Void> shareTracked = record(presenter.trackImageShareClickObservable());

        presenter.uploaderClickedObserver().onNext(null);
        // The article click carries its own name, which is both opened and tracked.
        presenter.articleNameClickedObserver().onNext("Cyclops");
        // The value passed with the share click is not used; the share text given at construction
        // is emitted.
        presenter.shareImageClickedObserver().onNext("x");

        // Profile and article links are the domain plus /wiki/ and the page name, with User:
        // placed before the uploader.
        assertEquals(DOMAIN + "/wiki/User:Diver", profiles.get(0));
        assertEquals(DOMAIN + "/wiki/Cyclops", articles.get(0));
        assertEquals("share text", shares.get(0));
        assertEquals(1, uploaderTracked.size());
        assertEquals("Cyclops", articleTracked.get(0));
        assertEquals(1, shareTracked.size());
    }

    @Test
    public void clickOnAMissingUploaderIsTrackedButOpensNothing() {
        LightboxPresenter presenter = presenter(LightboxMode.METADATA, null, "Cyclops");
        List<String> profiles = record(presenter.openProfileObservable());
        List<Void> tracked = record(presenter.trackUploaderClickObservable());

        // Tracking fires even with a null uploader; only opening the profile needs a name.
        presenter.uploaderClickedObserver().onNext(null);

        assertTrue(profiles.isEmpty());
        assertEquals(1, tracked.size());
    }
}
