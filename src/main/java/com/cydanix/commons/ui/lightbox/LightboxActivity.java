/*
 * Wires the lightbox screen to a LightboxPresenter built from the launch intent's extras. Each
 * presenter observable is subscribed to a small view action: set text, set a date, change
 * visibility, load the image, finish, open a url, share or track. Clicks on the image, close,
 * share, uploader and article views are fed back into the presenter's observers. Every
 * subscription goes into one CompositeSubscription made with the activity and cleared in
 * onDestroy, so the actions stop when the screen goes.
 */
package com.cydanix.commons.ui.lightbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.commons.R;
import com.cydanix.commons.utils.IntentUtils;
import com.cydanix.commons.utils.StringUtils;
import com.jakewharton.rxbinding.view.RxView;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The full-screen image viewer: the image, a close and a share button and, in METADATA mode, who uploaded
 * it, when, and in which article. What it shows and does is decided by the LightboxPresenter.
 */
public class LightboxActivity extends AppCompatActivity {

    /**
     * Extra keys shared by getLightboxIntent and onCreate; both sides must use the same key for
     * each value.
     */
    private static final String KEY_MODE = "mode";
    private static final String KEY_DOMAIN = "domain";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_UPLOADER = "uploader";
    private static final String KEY_ARTICLE = "article";
    private static final String KEY_UPLOAD_DATE = "uploadDate";
    private static final String KEY_IMAGE_DETAILS = "imageDetails";

    /**
     * Made once per activity; clear in onDestroy unsubscribes everything added to it.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();

    /**
     * Mode, image and upload date go in as Serializable extras; uploader, article name and date
     * may be null and reach the presenter as null.
     */
    public static Intent getLightboxIntent(@NotNull LightboxMode mode, @NotNull Context context, @NotNull String domain,
                                           @NotNull ContentImage image, @Nullable String uploader,
                                           @Nullable String articleName, @Nullable Date uploadDate,
                                           @NotNull String imageDetails) {
        return new Intent(context, LightboxActivity.class)
                .putExtra(KEY_MODE, mode)
                .putExtra(KEY_DOMAIN, domain)
                .putExtra(KEY_IMAGE, image)
                .putExtra(KEY_UPLOADER, uploader)
                .putExtra(KEY_ARTICLE, articleName)
                .putExtra(KEY_UPLOAD_DATE, uploadDate)
                .putExtra(KEY_IMAGE_DETAILS, imageDetails);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below; the layout must hold every lightbox_ view
        // they cast.
        setContentView(R.layout.activity_lightbox);

        Intent intent = getIntent();
        final String domain = intent.getStringExtra(KEY_DOMAIN);
        // Argument order differs from getLightboxIntent's: domain comes before imageDetails here.
        final LightboxPresenter presenter = new LightboxPresenter(
                (LightboxMode) intent.getSerializableExtra(KEY_MODE),
                (ContentImage) intent.getSerializableExtra(KEY_IMAGE),
                intent.getStringExtra(KEY_UPLOADER),
                intent.getStringExtra(KEY_ARTICLE),
                (Date) intent.getSerializableExtra(KEY_UPLOAD_DATE),
                domain,
                intent.getStringExtra(KEY_IMAGE_DETAILS));

        final ImageView image = (ImageView) findViewById(R.id.lightbox_image);
        final View controls = findViewById(R.id.lightbox_controls);
        final View metadata = findViewById(R.id.lightbox_metadata);
        final View divider = findViewById(R.id.lightbox_divider);
        final TextView uploaderTop = (TextView) findViewById(R.id.lightbox_uploader_top);
        final TextView dateTop = (TextView) findViewById(R.id.lightbox_date_top);
        final TextView article = (TextView) findViewById(R.id.lightbox_article);
        final TextView uploaderBottom = (TextView) findViewById(R.id.lightbox_uploader_bottom);
        final TextView dateBottom = (TextView) findViewById(R.id.lightbox_date_bottom);

        // addAll puts every subscription in one place, so the single clear in onDestroy ends them
        // all.
        subscription.addAll(
                presenter.imageLoadObservable().subscribe(new Action1<ContentImage>() {
                    @Override
                    public void call(ContentImage contentImage) {
                        // fitCenter scales the whole image to fit inside the view;
                        // Glide.with(this) ties the load to this activity's lifecycle.
                        Glide.with(LightboxActivity.this).load(contentImage.getImageUrl()).fitCenter().into(image);
                    }
                }),
                presenter.uploaderTopSetObservable().subscribe(setText(uploaderTop)),
                presenter.uploaderBottomSetObservable().subscribe(setText(uploaderBottom)),
                presenter.uploadDateTopSetObservable().subscribe(setDate(dateTop)),
                presenter.uploadDateBottomSetObservable().subscribe(setDate(dateBottom)),
                presenter.articleSetObservable().subscribe(setText(article)),
                presenter.hideArticleNameObservable().subscribe(setVisibility(article, View.GONE)),
                presenter.showControlsForFirstTimeObservable().subscribe(setVisibility(controls, View.VISIBLE)),
                presenter.showControlsObservable().subscribe(setVisibility(controls, View.VISIBLE)),
                presenter.hideControlsObservable().subscribe(setVisibility(controls, View.GONE)),
                presenter.showDividerObservable().subscribe(setVisibility(divider, View.VISIBLE)),
                presenter.hideDividerObservable().subscribe(setVisibility(divider, View.GONE)),
                presenter.hideMetadataObservable().subscribe(setVisibility(metadata, View.GONE)),
                presenter.resetImageViewObservable().subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Returns the image view to its natural scale on both axes.
                        image.setScaleX(1f);
                        image.setScaleY(1f);
                    }
                }),
                presenter.closeActivityObservable().subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Only finishes; onDestroy then clears the subscriptions.
                        finish();
                    }
                }),
                presenter.openArticleObservable().subscribe(openUrl()),
                presenter.openProfileObservable().subscribe(openUrl()),
                presenter.shareImageObservable().subscribe(new Action1<String>() {
                    @Override
                    public void call(String text) {
                        // Shares plain text only; createChooser with a null title shows the system
                        // picker each time rather than a remembered default app.
                        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
                        startActivity(Intent.createChooser(share, null));
                    }
                }),
                presenter.trackImageShareClickObservable().subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        LightboxTrackerUtil.lightboxShared();
                    }
                }),
                presenter.trackUploaderClickObservable().subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        LightboxTrackerUtil.userTapped();
                    }
                }),
                presenter.trackArticleNameObservable().subscribe(new Action1<String>() {
                    @Override
                    public void call(String title) {
                        // domain was read from the intent once, so every article event is tracked
                        // against that same wiki domain.
                        LightboxTrackerUtil.articleViewed(domain, title);
                    }
                }),
                RxView.clicks(image).subscribe(presenter.imageClickedObserver()),
                RxView.clicks(findViewById(R.id.lightbox_close)).subscribe(presenter.closeClickedObserver()),
                RxView.clicks(findViewById(R.id.lightbox_share)).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Only onNext is called on the share observer, with null since a click
                        // carries no value; its onCompleted and onError are never called from
                        // here.
                        presenter.shareImageClickedObserver().onNext(null);
                    }
                }),
                RxView.clicks(uploaderTop).subscribe(presenter.uploaderClickedObserver()),
                RxView.clicks(uploaderBottom).subscribe(presenter.uploaderClickedObserver()),
                RxView.clicks(article).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Passes the article view's current text, which is what
                        // articleSetObservable last put there.
                        presenter.articleNameClickedObserver().onNext(article.getText().toString());
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so presenter outputs stop touching views while the
        // activity is torn down.
        subscription.clear();
        super.onDestroy();
    }

    /**
     * Static, so the action holds only the given view and no reference to the activity.
     */
    private static Action1<String> setText(final TextView view) {
        return new Action1<String>() {
            @Override
            public void call(String text) {
                view.setText(text);
            }
        };
    }

    /**
     * Not static because formatting the relative time needs this activity as a Context.
     */
    private Action1<Date> setDate(final TextView view) {
        return new Action1<Date>() {
            @Override
            public void call(Date date) {
                view.setText(StringUtils.getRelativeTimeSpanString(LightboxActivity.this, date));
            }
        };
    }

    /**
     * Generic so one helper fits observables of any item type; the item is ignored and only the
     * fixed visibility is applied.
     */
    private static <T> Action1<T> setVisibility(final View view, final int visibility) {
        return new Action1<T>() {
            @Override
            public void call(T t) {
                view.setVisibility(visibility);
            }
        };
    }

    private Action1<String> openUrl() {
        return new Action1<String>() {
            @Override
            public void call(String url) {
                // Article and profile links both open through IntentUtils with the same false
                // flag.
                IntentUtils.startUrlActivity(LightboxActivity.this, url, false);
            }
        };
    }
}
