/*
 * Shows a full-screen promo image on a black background while the app starts, then moves on to
 * onboarding or the home screen. onCreate injects the dependencies, builds the view and records
 * the launch on a fresh start. It then wires a SplashPresenter that receives this activity as its
 * LayoutDataProvider. The presenter's loadImage stream hands an image to Glide, and a successful
 * draw is reported back through imageLoadedObserver. When the presenter's close stream emits, goOn
 * picks the next screen on the main thread. Both subscriptions share one CompositeSubscription,
 * which onDestroy clears; onDestroy also bumps the launch counter once the activity is finishing.
 */
package com.cydanix.singlewikia.ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.midelin.gdpr.TrackingDataPreferences;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.library.ui.splash.ImageProvider;
import com.cydanix.library.ui.splash.LayoutDataProvider;
import com.cydanix.library.ui.splash.SplashPresenter;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.di.SplashActivityComponent;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.social.HomeModuleDataProvider;
import com.cydanix.singlewikia.ui.HomeWikiActivity;
import com.cydanix.singlewikia.ui.OnboardingActivity;
import com.cydanix.singlewikia.util.LaunchCounter;
import com.cydanix.singlewikia.util.OnboardingHelper;

import java.io.File;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SplashActivity extends AppCompatActivity implements LayoutDataProvider {

    /**
     * Filled by onCreateComponent, so these fields stay null until it has run.
     */
    @Inject
    LaunchCounter launchCounter;
    @Inject
    ImageProvider imageProvider;
    @Inject
    HomeModuleDataProvider homeModuleDataProvider;
    @Inject
    ConfigHelper configHelper;
    @Inject
    TrackingDataPreferences trackingDataPreferences;

    /**
     * Collects both presenter subscriptions so that onDestroy can drop them in one call.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Set by createContentView; Glide draws the promo image into it.
     */
    private ImageView promoImageView;
    private OnboardingHelper onboardingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first, because trackLaunch and the presenter constructor read the
        // injected fields.
        onCreateComponent();
        setContentView(createContentView());

        onboardingHelper = new OnboardingHelper(this);
        // A non-null bundle means the activity is being recreated, for example after a rotation,
        // so a launch is tracked only once per real start.
        if (savedInstanceState == null) {
            trackLaunch();
        }

        // Image work runs on the computation scheduler and results come back on the main thread;
        // this activity supplies the screen width and height.
        final SplashPresenter presenter = new SplashPresenter(imageProvider, this,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        subscriptions.add(presenter.loadImage().subscribe(new Action1<SplashPresenter.ImageWithSize>() {
            @Override
            public void call(SplashPresenter.ImageWithSize image) {
                showPromoImage(image, presenter);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // the splash stays without the promo image until it closes
            }
        }));
        // observeOn keeps goOn on the main thread, because it starts activities.
        subscriptions.add(presenter.closeSplashObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void ignore) {
                        goOn();
                    }
                }));
    }

    private void onCreateComponent() {
        // The application hands out component builders keyed by activity class, so the cast
        // matches the builder registered for this class.
        final SplashActivityComponent.Builder builder = (SplashActivityComponent.Builder) SingleWikiaApplication.get(this)
                .getActivityComponentBuilder(SplashActivity.class);
        // The module receives this activity; injectMembers then fills every @Inject field above.
        builder.module(new SplashActivityComponent.SplashActivityModule(this)).build().injectMembers(this);
    }

    private FrameLayout createContentView() {
        final FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        promoImageView = new ImageView(this);
        promoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // MATCH_PARENT in both directions together with CENTER_CROP fills the screen; the black
        // root shows until an image arrives.
        root.addView(promoImageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    private void trackLaunch() {
        // The counter is raised only in onDestroy when the splash is finishing, so 0 here means no
        // earlier splash has ever finished.
        if (launchCounter.getLaunchCounter() == 0) {
            TrackerUtil.firstBoot();
        }
        TrackerUtil.appLaunch(configHelper.getWikiData().getDomain());
    }

    private void showPromoImage(SplashPresenter.ImageWithSize image, final SplashPresenter presenter) {
        // override makes Glide decode at the size the presenter chose rather than measuring the
        // view.
        Glide.with(this)
                .load(image.getImageFile())
                .override(image.getWidth(), image.getHeight())
                .centerCrop()
                .listener(new RequestListener<File, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, File model, Target<GlideDrawable> target,
                                               boolean isFirstResource) {
                        // Returning false leaves Glide's default failure handling in place;
                        // nothing is reported to the presenter on failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, File model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        // Tells the presenter the image is on screen; the value is null because
                        // only the event matters. Returning false lets Glide set the drawable on
                        // the view.
                        presenter.imageLoadedObserver().onNext(null);
                        return false;
                    }
                })
                .into(promoImageView);
    }

    private void goOn() {
        // The close signal can arrive after the activity has started finishing, for example after
        // back was pressed; the next screen must not be started then.
        if (isFinishing()) {
            return;
        }
        // The onboarding result comes back through onActivityResult under
        // OnboardingActivity.REQUEST_CODE.
        if (onboardingHelper.isOnboardingRequired()) {
            onboardingHelper.showOnboardingFlow();
        } else {
            openHome();
        }
    }

    private void openHome() {
        startActivity(new Intent(this, HomeWikiActivity.class));
        // Finishing keeps back on the home screen from returning to the splash.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only onboarding results are handled. RESULT_OK opens home; any other code, including a
        // cancel, closes the splash.
        if (requestCode == OnboardingActivity.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                openHome();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // clear unsubscribes both streams, so a late close signal cannot call goOn on a destroyed
        // activity.
        subscriptions.clear();
        // A destroy caused by a configuration change does not count as a launch.
        if (isFinishing()) {
            // counted once left, so home reads the launches before this one (OpinionDialogManager's THIRD_INDEX)
            launchCounter.increment();
        }
        super.onDestroy();
    }

    @Override
    public int getWidth() {
        // Width and height come from the resources' display metrics, in pixels.
        return getDisplayMetrics().widthPixels;
    }

    @Override
    public int getHeight() {
        return getDisplayMetrics().heightPixels;
    }

    private DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }
}
