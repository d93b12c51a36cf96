/*
 * Turns lightbox screen inputs into display and navigation events, all wired once in the
 * constructor through Rx subjects. The view pushes clicks and image scale changes into the
 * Observer getters and subscribes to the Observable getters to render state and open links.
 * BehaviorSubjects keep their latest value, so a late subscriber still gets the current image,
 * metadata and visibility; PublishSubjects only deliver events that occur after subscribing.
 * Controls visibility is the shared state: image clicks, close clicks and scale changes all read
 * or write it. Whether an article name is present decides if uploader and date go to the top or
 * bottom slot.
 */
package com.cydanix.commons.ui.lightbox;

import com.google.common.base.Strings;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.rx.RxFunctions;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.cydanix.api.rx.RxFunctions.invert;
import static com.cydanix.api.rx.RxFunctions.isFalse;
import static com.cydanix.api.rx.RxFunctions.isNotNull;
import static com.cydanix.api.rx.RxFunctions.isNull;
import static com.cydanix.api.rx.RxFunctions.isTrue;
import static com.cydanix.api.rx.RxFunctions.toTrue;
import static com.cydanix.api.rx.RxFunctions.toValue;
import static com.cydanix.api.rx.RxFunctions.toVoid;
import static com.cydanix.api.util.Preconditions.checkNotEmpty;

public class LightboxPresenter {

    private static final String PROFILE_URL_FORMAT = "%s/wiki/User:%s";
    private static final String ARTICLE_URL_FORMAT = "%s/wiki/%s";
    /**
     * Tolerance for treating a scale as the default; with 1.03 the gap is 0.03 < 0.05, so the
     * image counts as unzoomed.
     */
    private static final double IMAGE_SCALE_EPSILON = 0.05;
    private static final float IMAGE_DEFAULT_SCALE = 1f;

    /**
     * State outputs replay their latest value to each new subscriber.
     */
    private BehaviorSubject<ContentImage> imageLoadSubject = BehaviorSubject.create();
    private BehaviorSubject<String> uploaderTopSubject = BehaviorSubject.create();
    private BehaviorSubject<Date> uploadDateTopSubject = BehaviorSubject.create();
    private BehaviorSubject<String> uploaderBottomSubject = BehaviorSubject.create();
    private BehaviorSubject<Date> uploadDateBottomSubject = BehaviorSubject.create();
    private BehaviorSubject<String> articleSubject = BehaviorSubject.create();
    /**
     * Starts true, so controls count as shown until a click or zoom changes them.
     */
    private BehaviorSubject<Boolean> controlsVisibilitySubject =
            BehaviorSubject.create(true);
    private BehaviorSubject<Boolean> dividerVisibilitySubject =
            BehaviorSubject.create(true);
    private BehaviorSubject<Boolean> metadataVisibilitySubject =
            BehaviorSubject.create(true);
    private BehaviorSubject<Void> hideArticleNameSubject = BehaviorSubject.create();

    /**
     * Inputs the view feeds through the Observer getters.
     */
    private PublishSubject<Void> closeClickedSubject = PublishSubject.create();
    private PublishSubject<Void> imageClickedSubject = PublishSubject.create();
    private PublishSubject<String> articleNameClickedSubject = PublishSubject.create();
    private PublishSubject<Void> uploaderClickedSubject = PublishSubject.create();
    private PublishSubject<String> shareImageClickedSubject = PublishSubject.create();

    /**
     * Action outputs the view acts on, such as opening a URL or closing the screen.
     */
    private PublishSubject<String> shareImageSubject = PublishSubject.create();
    private PublishSubject<String> openProfileSubject = PublishSubject.create();
    private PublishSubject<String> openArticleSubject = PublishSubject.create();
    /**
     * Starts at the default scale, so subscribing in the constructor at once computes controls as
     * shown.
     */
    private BehaviorSubject<Float> imageScaleChangedSubject = BehaviorSubject.create(IMAGE_DEFAULT_SCALE);
    private PublishSubject<Void> closeActivitySubject = PublishSubject.create();
    private PublishSubject<Void> resetImageViewSubject = PublishSubject.create();

    /**
     * Analytics outputs that fire on each click, even when no navigation follows.
     */
    private PublishSubject<Void> trackUploaderClickSubject = PublishSubject.create();
    private PublishSubject<String> trackArticleNameClickSubject = PublishSubject.create();
    private PublishSubject<Void> trackImageShareClickSubject = PublishSubject.create();

    public LightboxPresenter(@NotNull final LightboxMode lightboxMode, @NotNull ContentImage image,
                             @Nullable final String uploader, @Nullable String articleName,
                             @NotNull Date uploadDate, @NotNull String domain,
                             @NotNull String imageDetailsUrl) {
        // uploadDate is only required in METADATA mode; other modes accept null.
        checkNotNull(image);
        checkNotEmpty(domain);
        if (LightboxMode.METADATA.equals(lightboxMode)) {
            checkNotNull(uploadDate);
        }
        checkNotEmpty(imageDetailsUrl);

        // Emitted before any view subscribes; the BehaviorSubject replays it later.
        imageLoadSubject.onNext(image);

        // An empty name becomes null, so "" and null both count as a missing article and take the
        // bottom-slot branch.
        BehaviorSubject<String> articleNameSubject = BehaviorSubject.create(Strings.emptyToNull(articleName));
        // isInMetadataMode ignores the value, so outside METADATA mode neither branch emits and no
        // metadata is set.
        Observable<Void> missingArticle = articleNameSubject.filter(isInMetadataMode(lightboxMode)).filter(isNull()).map(toVoid());
        Observable<String> presentArticle = articleNameSubject.filter(isInMetadataMode(lightboxMode)).filter(isNotNull());

        presentArticle.subscribe(articleSubject);

        missingArticle.subscribe(hideArticleNameSubject);
        // With an article the uploader goes to the top slot, without one to the bottom slot; the
        // uploader itself may still be null.
        presentArticle.map(toValue(uploader)).subscribe(uploaderTopSubject);
        missingArticle.map(toValue(uploader)).subscribe(uploaderBottomSubject);

        presentArticle.map(toValue(uploadDate)).subscribe(uploadDateTopSubject);
        missingArticle.map(toValue(uploadDate)).subscribe(uploadDateBottomSubject);

        PublishSubject<LightboxMode> modeSubject = PublishSubject.create();
        // Both subscriptions must exist before onNext below, because a PublishSubject drops values
        // sent before subscription.
        modeSubject.map(isInMetadataMode(lightboxMode)).subscribe(dividerVisibilitySubject);
        modeSubject.map(isInMetadataMode(lightboxMode)).subscribe(metadataVisibilitySubject);

        //updates divider and metadata visibility for the selected lightbox mode
        modeSubject.onNext(lightboxMode);

        PublishSubject<Boolean> controlsTouchSubject = PublishSubject.create();
        // Only changes reach controls visibility, so many scale updates that all yield false hide
        // the controls once.
        controlsTouchSubject.distinctUntilChanged().subscribe(controlsVisibilitySubject);

        // share() makes the visibility read run once per click for both subscribers; otherwise the
        // second would read it after the invert below had flipped it.
        Observable<Boolean> imageClickControlsShown = imageClickedSubject.map(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return controlsVisibilitySubject.getValue();
            }
        }).share();
        // Click toggles controls: shown (true) becomes false and hides them, hidden becomes true
        // and shows them.
        imageClickControlsShown.map(invert()).subscribe(controlsTouchSubject);
        //resets the image view when a click hides the controls
        imageClickControlsShown.filter(isTrue()).map(toVoid()).subscribe(resetImageViewSubject);

        // Zooming away from the default hides controls and returning near 1 shows them; scale 2.0
        // gives |1 - 2.0| = 1.0, not below 0.05, so false.
        imageScaleChangedSubject.map(new Func1<Float, Boolean>() {
            @Override
            public Boolean call(Float scale) {
                return Math.abs(IMAGE_DEFAULT_SCALE - scale) < IMAGE_SCALE_EPSILON;
            }
        }).subscribe(controlsTouchSubject);

        // Not shared, so each subscriber below reads visibility again when it runs.
        Observable<Boolean> closeClickViewState = closeClickedSubject.map(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return controlsVisibilitySubject.getValue();
            }
        });

        // Subscription order matters: with controls hidden, the reset runs before the toTrue
        // branch shows them; reversed, the reset would read true and be skipped.
        closeClickViewState.filter(isTrue()).map(toVoid()).subscribe(closeActivitySubject);
        closeClickViewState.filter(isFalse()).map(toVoid()).subscribe(resetImageViewSubject);
        // A close click with controls hidden only resets the view and shows the controls; the
        // screen stays open.
        closeClickViewState.filter(isFalse()).map(toTrue()).subscribe(controlsTouchSubject);

        // Empty or null uploaders open nothing; with domain d and uploader u the URL is
        // "d/wiki/User:u".
        uploaderClickedSubject.map(new Func1<Void, String>() {
            @Override
            public String call(Void aVoid) {
                return uploader;
            }
        }).filter(RxFunctions.isNotNullOrEmpty()).map(toProfileUrl(domain)).subscribe(openProfileSubject);
        // Tracking fires on every uploader click, even when no profile opens.
        uploaderClickedSubject.subscribe(trackUploaderClickSubject);

        articleNameClickedSubject.subscribe(trackArticleNameClickSubject);
        // The clicked name goes into the URL as given: name n gives "d/wiki/n".
        articleNameClickedSubject.map(toArticleUrl(domain)).subscribe(openArticleSubject);

        shareImageClickedSubject.map(toVoid()).subscribe(trackImageShareClickSubject);
        // The clicked string is discarded; every share emits the imageDetailsUrl given at
        // construction.
        shareImageClickedSubject.map(toValue(imageDetailsUrl)).subscribe(shareImageSubject);
    }

    @NotNull
    public Observable<ContentImage> imageLoadObservable() {
        return imageLoadSubject;
    }

    @NotNull
    public Observable<String> uploaderTopSetObservable() {
        return uploaderTopSubject;
    }

    @NotNull
    public Observable<String> uploaderBottomSetObservable() {
        return uploaderBottomSubject;
    }

    @NotNull
    public Observable<Date> uploadDateTopSetObservable() {
        return uploadDateTopSubject;
    }

    @NotNull
    public Observable<Date> uploadDateBottomSetObservable() {
        return uploadDateBottomSubject;
    }

    @NotNull
    public Observable<Void> hideArticleNameObservable() {
        return hideArticleNameSubject;
    }

    @NotNull
    public Observable<String> articleSetObservable() {
        return articleSubject;
    }

    @NotNull
    public Observer<Void> closeClickedObserver() {
        return closeClickedSubject;
    }

    @NotNull
    public Observable<Void> closeActivityObservable() {
        return closeActivitySubject;
    }

    @NotNull
    public Observable<Void> resetImageViewObservable() {
        return resetImageViewSubject;
    }

    @NotNull
    public Observer<Void> imageClickedObserver() {
        return imageClickedSubject;
    }

    @NotNull
    public Observer<Float> imageScaleChangedObserver() {
        return imageScaleChangedSubject;
    }

    @NotNull
    public Observable<Void> hideControlsObservable() {
        // Replays false at subscription if controls are already hidden.
        return controlsVisibilitySubject.filter(isFalse()).map(toVoid());
    }

    @NotNull
    public Observable<Void> showControlsForFirstTimeObservable() {
        // Emits for the first true only, which is the replayed current value when controls are
        // shown at subscription.
        return controlsVisibilitySubject.filter(isTrue()).take(1).map(toVoid());
    }

    @NotNull
    public Observable<Void> showControlsObservable() {
        // Skips the value replayed at subscription, so only later shows emit.
        return controlsVisibilitySubject.filter(isTrue()).skip(1).map(toVoid());
    }

    @NotNull
    public Observable<Void> showDividerObservable() {
        return dividerVisibilitySubject.filter(isTrue()).map(toVoid());
    }

    @NotNull
    public Observable<Void> hideDividerObservable() {
        return dividerVisibilitySubject.filter(isFalse()).map(toVoid());
    }

    @NotNull
    public Observable<Void> hideMetadataObservable() {
        return metadataVisibilitySubject.filter(isFalse()).map(toVoid());
    }

    @NotNull
    public Observable<String> openArticleObservable() {
        return openArticleSubject;
    }

    @NotNull
    public Observer<String> articleNameClickedObserver() {
        return articleNameClickedSubject;
    }

    @NotNull
    public Observer<Void> uploaderClickedObserver() {
        return uploaderClickedSubject;
    }

    @NotNull
    public Observable<String> openProfileObservable() {
        return openProfileSubject;
    }

    @NotNull
    public Observable<String> shareImageObservable() {
        return shareImageSubject;
    }

    @NotNull
    public Observer<String> shareImageClickedObserver() {
        return shareImageClickedSubject;
    }

    @NotNull
    public Observable<Void> trackUploaderClickObservable() {
        return trackUploaderClickSubject;
    }

    @NotNull
    public Observable<String> trackArticleNameObservable() {
        return trackArticleNameClickSubject;
    }

    @NotNull
    public Observable<Void> trackImageShareClickObservable() {
        return trackImageShareClickSubject;
    }

    /**
     * Builds profile URLs for a fixed domain using PROFILE_URL_FORMAT.
     */
    private Func1<String, String> toProfileUrl(@NotNull final String domain) {
        return new Func1<String, String>() {
            @Override
            public String call(String user) {
                return String.format(PROFILE_URL_FORMAT, domain, user);
            }
        };
    }

    private Func1<String, String> toArticleUrl(@NotNull final String domain) {
        return new Func1<String, String>() {
            @Override
            public String call(String article) {
                return String.format(ARTICLE_URL_FORMAT, domain, article);
            }
        };
    }

    /**
     * Constant predicate fixed by the mode; used as a filter for metadata and as a map that yields
     * the visibility flag.
     */
    private <T> Func1<T, Boolean> isInMetadataMode(@NotNull final LightboxMode lightboxMode) {
        return new Func1<T, Boolean>() {
            @Override
            public Boolean call(T anything) {
                return LightboxMode.METADATA.equals(lightboxMode);
            }
        };
    }
}
