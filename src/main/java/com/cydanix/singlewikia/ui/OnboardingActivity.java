/*
 * Hosts the onboarding pager fragment, tells it which optional modules are enabled, and pops a
 * GDPR dialog whenever the injected manager emits. onCreate has a fixed order. It injects
 * dependencies first, then subscribes to the manager, then creates the ConfigHelper that the has*
 * methods read, and only then adds the pager. The subscription lives until onDestroy, and back
 * presses go to the pager before the activity gives up and returns RESULT_CANCELED.
 */
package com.cydanix.singlewikia.ui;

import android.os.Bundle;

import com.midelin.gdpr.GdprDialogProvider;
import com.cydanix.commons.ui.BaseActivity;
import com.cydanix.library.ui.OnboardingPagerFragment;
import com.cydanix.library.util.OnboardingDataProvider;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.gdpr.OnboardingGdprManager;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.module.ModuleType;
import com.cydanix.singlewikia.ui.di.OnboardingActivityComponent;

import javax.inject.Inject;
import javax.inject.Provider;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

@SuppressWarnings("CPD-START")
public class OnboardingActivity extends BaseActivity implements OnboardingDataProvider {

    public static final int REQUEST_CODE = 102;

    @Inject
    OnboardingGdprManager onboardingGdprManager;

    @Inject
    Provider<GdprDialogProvider> gdprDialogProvider;

    private OnboardingPagerFragment onboardingPagerFragment;

    private ConfigHelper configHelper;
    private Subscription subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initGdprSubscription, which dereferences the injected
        // onboardingGdprManager.
        onCreateComponent();
        initGdprSubscription();
        configHelper = new ConfigHelper(this);
        setContentView(R.layout.activity_fragment_container);

        // The pager is created for the id of the stored wiki data. Because it uses replace, every
        // onCreate, including after recreation, installs a new pager in the container.
        onboardingPagerFragment = OnboardingPagerFragment.newInstance(new WikiPreferences(this).getWikiData().getId());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.root_container, onboardingPagerFragment)
                .commit();
    }

    private void onCreateComponent() {
        // The application keeps builders keyed by activity class; the cast throws
        // ClassCastException if the builder stored for this class is of another type.
        OnboardingActivityComponent.Builder componentBuilder =
                (OnboardingActivityComponent.Builder) SingleWikiaApplication.get(this)
                        .getActivityComponentBuilder(OnboardingActivity.class);
        OnboardingActivityComponent component = componentBuilder.module(
                new OnboardingActivityComponent.OnboardingActivityModule(this)
        ).build();

        component.injectMembers(OnboardingActivity.this);
    }

    private void initGdprSubscription() {
        // Each emitted value opens a dialog obtained from the provider. The filter drops emissions
        // while a fragment tagged "gdpr-dialog-fragment" is already present, so repeated emissions
        // do not stack dialogs.
        subscription = onboardingGdprManager.observe()
                .filter(isDialogNotAdded())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String terms) {
                        gdprDialogProvider.get()
                                .createGdprDialog()
                                .show(getSupportFragmentManager(), "gdpr-dialog-fragment");
                    }
                });
    }

    private Func1<String, Boolean> isDialogNotAdded() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return getSupportFragmentManager().findFragmentByTag("gdpr-dialog-fragment") == null;
            }
        };
    }

    @Override
    public boolean hasDiscussions() {
        return configHelper.isDiscussionsModuleEnabled();
    }

    @Override
    public boolean hasVideo() {
        return configHelper.isModuleEnabled(ModuleType.VIDEO);
    }

    @Override
    public boolean hasCommunities() {
        return configHelper.isModuleEnabled(ModuleType.COMMUNITY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running when the subscription was never created or has already
        // ended.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onBackPressed() {
        // The pager handles back first, for example by moving to an earlier page. Only when it
        // returns false is onboarding closed, with RESULT_CANCELED for whoever started it.
        boolean isHandled = onboardingPagerFragment.onBackPressed();
        if(!isHandled){
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public String getTrackingName() {
        return "OnboardingActivity";
    }

}
