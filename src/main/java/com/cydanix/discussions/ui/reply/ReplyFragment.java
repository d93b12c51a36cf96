/*
 * Provides the screen for writing a new thread or reply, or editing an existing one, as a fragment
 * driven by a ReplyPresenter. newInstance packs the caller's choices into the arguments bundle.
 * onCreate reads them back and either reuses a presenter stored with RetainFragmentHelper or
 * builds and stores a new one. onViewCreated then wires every view to the presenter in both
 * directions inside one CompositeSubscription, which onDestroyView releases. Results from login,
 * the gallery and the permission prompt come back through onActivityResult and
 * onRequestPermissionsResult. They either go to the presenter's observers or finish the host
 * activity. A successful save sets the activity result, may send a local broadcast, and finishes
 * the activity.
 */
package com.cydanix.discussions.ui.reply;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.method.SingleLineTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.appunite.rx.android.widget.RxActivityMore;
import com.bumptech.glide.Glide;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.ThreadSource;
import com.cydanix.api.model.image.Image;
import com.cydanix.api.model.image.LocalImage;
import com.cydanix.api.model.image.OptimizedImage;
import com.cydanix.api.model.permissions.UserPermissions;
import com.cydanix.api.provider.DiscussionRequestsProvider;
import com.cydanix.api.response.discussion.EditPostResponse;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.commons.di.SubcomponentBuilders;
import com.cydanix.commons.fab.FabAction;
import com.cydanix.commons.fab.FabEntryPoint;
import com.cydanix.commons.gallery.WikiGalleryActivity;
import com.cydanix.commons.retainfragment.RetainFragmentHelper;
import com.cydanix.commons.utils.DialogUtils;
import com.cydanix.commons.utils.FontManager;
import com.cydanix.commons.utils.ImageOptimizer;
import com.cydanix.commons.utils.KeyboardUtils;
import com.cydanix.commons.utils.NetworkStateProviderImpl;
import com.cydanix.commons.utils.OnBackPressedUtils;
import com.cydanix.commons.view.FixedAspectRatioImageView;
import com.cydanix.discussions.R;
import com.cydanix.discussions.helper.PostStateChangedNotifier;
import com.cydanix.discussions.helper.ReplyTrackerProvider;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.java.data.DiscussionData;
import com.cydanix.discussions.java.data.EditablePostContent;
import com.cydanix.discussions.java.data.PostDetailsScreenData;
import com.cydanix.discussions.java.data.ThreadNotExistsData;
import com.cydanix.discussions.java.presenter.ReplyPresenter;
import com.cydanix.discussions.receiver.EditPostBroadcastReceiver;
import com.cydanix.discussions.session.DiscussionSessionManager;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.discussions.ui.BlockUserDialogFragment;
import com.cydanix.discussions.ui.ChooseCategoryView;
import com.cydanix.discussions.ui.selection.CategorySelectionFragment;
import com.cydanix.discussions.utils.IntentUtils;
import com.cydanix.discussions.utils.NoNewLineInputFilter;
import com.cydanix.discussions.utils.PostImageResizer;
import com.cydanix.discussions.view.OpenGraphReplyView;
import com.cydanix.discussions.widget.ReplyEditText;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.login.WikiaLoginIntent;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Back presses are handed to the presenter instead of closing directly. The category observer
 * required by CategorySelectionFragment.CategorySelectedObserverProvider is the presenter's own
 * selectedCategoryObserver.
 */
public class ReplyFragment extends Fragment implements OnBackPressedUtils.OnBackPressedListener,
        CategorySelectionFragment.CategorySelectedObserverProvider {

    /**
     * Result code passed to setResult after a successful save. Its value 1 equals
     * Activity.RESULT_FIRST_USER, so it cannot be confused with RESULT_OK (-1) or RESULT_CANCELED
     * (0).
     */
    public static final int ACTION_WRITE_SUCCESS = 1;
    /**
     * Extra under which the EditPostResponse is placed in the result intent when an edit succeeds.
     */
    public static final String RESULT_KEY_EDITED_POST_RESPONSE = "editPostResponse";
    /**
     * Argument bundle keys. newInstance writes them and onCreate reads them, so the two methods
     * must stay in step.
     */
    private static final String KEY_FAB_ACTION = "fabAction";
    private static final String KEY_ACTION_TYPE = "actionType";
    private static final String KEY_TRACKING_CONTEXT = "trackingContext";
    private static final String KEY_TRACKING_TYPE = "trackingType";
    private static final String KEY_SITE_ID = "siteId";
    private static final String KEY_THREAD_ID = "threadId";
    private static final String KEY_POST_ID = "postId";
    private static final String KEY_EDITED_POST_CONTENT = "editedPostContent";
    private static final String KEY_OPENING_FROM_POST_DETAILS = "openingFromDetails";
    private static final String KEY_FAB_ENTRY_POINT = "fabEntryPoint";
    /**
     * The value stored under this key is the wikiDomain parameter of newInstance.
     */
    private static final String KEY_DISCUSSION_DOMAIN = "wikiDomain";
    /**
     * Request codes used to tell results apart in onActivityResult and onRequestPermissionsResult.
     * LOGIN (87) and PICK_IMAGE (2) share onActivityResult, so they must stay distinct.
     * CHOOSE_CATEGORY is only set as the category dialog's target request code.
     */
    private static final int REQUEST_CODE_LOGIN_FOR_REPLY = 87;
    private static final int REQUEST_CODE_CHOOSE_CATEGORY = 1;
    private static final int REQUEST_CODE_PICK_IMAGE = 2;
    private static final int REQUEST_CODE_PERMISSIONS = 3;
    /**
     * Child indexes inside the root ViewAnimator: 0 is the editing form and 1 is the progress
     * spinner. They must match the child order in fragment_reply.
     */
    private static final int VA_REPLY = 0;
    private static final int VA_SPINNER = 1;
    /**
     * Lower bound for the preview's width/height ratio in loadImage. With 1, the preview is never
     * taller than it is wide.
     */
    private static final float MIN_PREVIEW_ASPECT_RATIO = 1f;


    /**
     * Holds all editing state. After a recreation with saved state, it may be an instance reused
     * through RetainFragmentHelper rather than a new one.
     */
    private ReplyPresenter presenter;
    private ViewAnimator viewAnimator;
    private Button postButton;
    private TextView postTitle;
    private TextView postTitleCounter;
    private View postTitleLayout;
    private View postTitleLayoutSeparator;
    private ReplyEditText postContent;
    @Inject
    CategoryManager categoryManager;
    private View chooseCategoryViewSeparator;
    private ChooseCategoryView chooseCategoryView;
    @Inject
    DiscussionSessionManager sessionManager;
    /**
     * Collects every binding made in onViewCreated so that onDestroyView can drop them all with a
     * single unsubscribe.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    private ReplyPresenter.ActionType actionType;
    private String siteId;
    private String threadId;
    private String trackingContext;
    private String trackingType;
    /**
     * The Snackbar "try again" action pushes null into the post-button observer, the same input a
     * tap on postButton produces, so a retry follows the normal post path.
     */
    private View.OnClickListener onTryAgainListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.postButtonClickedObserver().onNext(null);
        }
    };
    private OpenGraphReplyView openGraphReplyView;
    private View closeButton;
    private View addImageButton;
    private View imageContainer;
    private FixedAspectRatioImageView imageView;
    private View removeImageButton;
    /**
     * Created in onCreate from the fragment's context. Used only by optimizeImage to scale a
     * chosen image before it is previewed.
     */
    private ImageOptimizer imageOptimizer;
    /**
     * Read from the arguments in onCreate. onViewCreated, onActivityResult and
     * getContentHintForAction use it without a null check, so callers must pass a value.
     */
    private FabAction fabAction;

    /**
     * Packs every parameter into the arguments bundle so the system can rebuild the fragment with
     * the same inputs. actionType is checked with Guava checkNotNull. siteId, wikiDomain and
     * trackingContext go through checkNotEmpty, so bad values fail here when the fragment is
     * created, not later. threadId, postId, postContent and trackingType may be null and are
     * stored as given.
     */
    public static ReplyFragment newInstance(@Nonnull ReplyPresenter.ActionType actionType,
            @Nonnull String siteId,
            @Nullable String threadId,
            @Nullable String postId,
            @Nonnull String wikiDomain,
            @Nullable EditablePostContent postContent,
            boolean openingFromDetails,
            @Nonnull String trackingContext,
            @Nullable String trackingType,
            @NotNull FabEntryPoint fabEntryPoint, @NotNull FabAction fabAction) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_ACTION_TYPE, Preconditions.checkNotNull(actionType));
        args.putString(KEY_SITE_ID, com.cydanix.api.util.Preconditions.checkNotEmpty(siteId));
        args.putString(KEY_THREAD_ID, threadId);
        args.putString(KEY_POST_ID, postId);
        args.putString(KEY_DISCUSSION_DOMAIN, com.cydanix.api.util.Preconditions.checkNotEmpty(wikiDomain));
        args.putSerializable(KEY_EDITED_POST_CONTENT, postContent);
        args.putBoolean(KEY_OPENING_FROM_POST_DETAILS, openingFromDetails);
        args.putString(KEY_TRACKING_CONTEXT, com.cydanix.api.util.Preconditions.checkNotEmpty(trackingContext));
        args.putString(KEY_TRACKING_TYPE, trackingType);
        args.putSerializable(KEY_FAB_ENTRY_POINT, fabEntryPoint);
        args.putSerializable(KEY_FAB_ACTION, fabAction);
        ReplyFragment replyFragment = new ReplyFragment();
        replyFragment.setArguments(args);
        return replyFragment;
    }

    /**
     * Injection runs first because the new presenter needs the injected categoryManager. The
     * arguments are then read back with the same checks newInstance applied. A null or DISCUSSIONS
     * entry point marks the screen as opened from discussions.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateComponent();
        final Bundle arguments = getArguments();
        actionType = (ReplyPresenter.ActionType) Preconditions.checkNotNull(arguments.getSerializable(KEY_ACTION_TYPE));
        siteId = com.cydanix.api.util.Preconditions.checkNotEmpty(arguments.getString(KEY_SITE_ID));
        threadId = arguments.getString(KEY_THREAD_ID);
        final String postId = arguments.getString(KEY_POST_ID);
        final String wikiDomain = com.cydanix.api.util.Preconditions.checkNotEmpty(arguments.getString(KEY_DISCUSSION_DOMAIN));
        final EditablePostContent postContent = (EditablePostContent) arguments.getSerializable(KEY_EDITED_POST_CONTENT);
        final boolean openingFromDetails = arguments.getBoolean(KEY_OPENING_FROM_POST_DETAILS);
        trackingContext = com.cydanix.api.util.Preconditions.checkNotEmpty(arguments.getString(KEY_TRACKING_CONTEXT));
        trackingType = arguments.getString(KEY_TRACKING_TYPE);
        final FabEntryPoint fabEntryPoint = (FabEntryPoint) arguments.getSerializable(KEY_FAB_ENTRY_POINT);
        final boolean isDiscussionsEntryPoint = fabEntryPoint == null || fabEntryPoint.equals(FabEntryPoint.DISCUSSIONS);
        fabAction = (FabAction) arguments.getSerializable(KEY_FAB_ACTION);
        imageOptimizer = new ImageOptimizer(getContext());
        // A stored presenter is looked up only when restoring from saved state. A fresh creation
        // always builds a new presenter.
        if (savedInstanceState != null) {
            presenter = (ReplyPresenter) RetainFragmentHelper.getObjectOrNull(this, getFragmentManager());
        }
        // Built only when nothing was restored. Background work runs on Schedulers.io and results
        // are delivered on the Android main thread. Storing the presenter with
        // RetainFragmentHelper lets a later recreation pick it up.
        if (presenter == null) {
            final ThreadSource source = convertEntryPointToSource(fabEntryPoint);
            DiscussionData discussionData = new DiscussionData(siteId, wikiDomain, threadId, postId, source);
            ReplyTrackerProvider trackerProvider = new ReplyTrackerProvider(actionType, trackingContext, trackingType);
            presenter = new ReplyPresenter(actionType, isDiscussionsEntryPoint, discussionData, postContent, openingFromDetails, trackerProvider, new DiscussionRequestsProvider(),
                    WikiaAccountManager.get(getContext()), categoryManager, new NetworkStateProviderImpl(getContext()), new PostImageResizer(getContext()),
                    Schedulers.io(), AndroidSchedulers.mainThread());
            RetainFragmentHelper.setObject(this, getFragmentManager(), presenter);
        }
    }

    /**
     * Maps the floating-button entry point to the thread source sent with the post, for example
     * VIDEO gives MOBILE_APP_VIDEOS. Every value without its own case, DISCUSSIONS included, falls
     * through to ThreadSource.DISCUSSIONS.
     */
    @NotNull
    private ThreadSource convertEntryPointToSource(FabEntryPoint fabEntryPoint) {
        switch (fabEntryPoint) {
            case HOME:
                return ThreadSource.MOBILE_APP_FEED;
            case ARTICLES:
                return ThreadSource.MOBILE_APP_ARTICLES;
            case VIDEO:
                return ThreadSource.MOBILE_APP_VIDEOS;
        }
        return ThreadSource.DISCUSSIONS;
    }

    private void onCreateComponent() {
        ReplyFragmentComponent component = (ReplyFragmentComponent) ((ReplyFragmentComponent.Builder) ((SubcomponentBuilders) getContext().getApplicationContext()).getFragmentComponentBuilder(ReplyFragment.class))
                .module(new ReplyFragmentComponent.ReplyFragmentModule(this))
                .build();
        component.injectMembers(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container, since the fragment manager adds the view itself. The
        // layout's root is cast to ViewAnimator in bindViews.
        return inflater.inflate(R.layout.fragment_reply, container, false);
    }

    /**
     * Views are bound and labelled before any subscription, because the subscriptions push
     * presenter values into them immediately.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initializeViews(actionType);
        // The gallery opens automatically only on first creation for the PHOTO action, so a
        // rotation does not open it again.
        if (savedInstanceState == null && fabAction.equals(FabAction.PHOTO)) {
            openGallery();
        }
        // Each entry links one presenter output to a view, or one view event to a presenter input.
        // Title and content text flow both ways: the presenter sets the text, and textChanges
        // feeds every edit back. The title-emptiness stream uses distinctUntilChanged, so the
        // typeface changes only when the title flips between empty and non-empty.
        subscription.addAll(
                presenter.postButtonEnabledObservable().subscribe(RxView.enabled(postButton)),
                RxView.clicks(postButton).subscribe(presenter.postButtonClickedObserver()),
                presenter.categoryVisibilityObservable().subscribe(RxView.visibility(chooseCategoryView)),
                presenter.categoryVisibilityObservable().subscribe(RxView.visibility(chooseCategoryViewSeparator)),
                presenter.selectedCategoryObservable().subscribe(chooseCategoryView.getCategoryChangedObserver()),
                chooseCategoryView.getCategoryChangedObservable().subscribe(presenter.selectedCategoryObserver()),
                presenter.categorySelectionEnabledObservable().subscribe(chooseCategoryView.getCategorySelectionEnabledObserver()),
                chooseCategoryView.addCategoryClicksObservable()
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void v) {
                                // The current category id, or null when none is chosen, is passed
                                // so the dialog can show the present choice.
                                Category category = presenter.selectedCategoryValue();
                                String selectedCategoryId = null;
                                if (category != null) {
                                    selectedCategoryId = category.getId();
                                }
                                CategorySelectionFragment fragment =
                                        CategorySelectionFragment.newInstance(siteId, selectedCategoryId, trackingContext, getSelectionTrackingType(actionType));
                                // Makes this fragment the dialog's target under
                                // REQUEST_CODE_CHOOSE_CATEGORY. This class implements
                                // CategorySelectedObserverProvider, whose observer is the
                                // presenter's selectedCategoryObserver.
                                fragment.setTargetFragment(ReplyFragment.this, REQUEST_CODE_CHOOSE_CATEGORY);
                                fragment.show(getFragmentManager(), CategorySelectionFragment.TAG);
                            }
                        }),
                presenter.titleVisibilityObservable().subscribe(RxView.visibility(postTitleLayout)),
                presenter.titleVisibilityObservable().subscribe(RxView.visibility(postTitleLayoutSeparator)),
                presenter.postTitleCounterObservable().map(RxFunctions.convertIntegerToString()).subscribe(RxTextView.text(postTitleCounter)),
                presenter.postTitleObservable().subscribe(RxTextView.text(postTitle)),
                RxTextView.textChanges(postTitle).map(RxFunctions.convertCharSequenceToString()).subscribe(presenter.postTitleChangedObserver()),
                RxTextView.textChanges(postTitle).map(RxFunctions.convertCharSequenceToString()).map(RxFunctions.isNullOrEmpty()).distinctUntilChanged().subscribe(setTitleBoldForNotEmptyText()),
                // listeners for content
                presenter.postContentObservable().subscribe(RxTextView.text(postContent)),
                RxTextView.textChanges(postContent).map(RxFunctions.convertCharSequenceToString()).subscribe(presenter.postContentChangedObserver()),
                postContent.urlAddedObservable().subscribe(presenter.contentUrlAddedObserver()),
                presenter.spinnerVisibilityObservable().subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean showSpinner) {
                        // true shows the spinner child and false shows the form again.
                        viewAnimator.setDisplayedChild(showSpinner ? VA_SPINNER : VA_REPLY);
                    }
                }),
                presenter.keyboardVisibilityObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                    // observeOn(mainThread) makes the keyboard calls run on the UI thread,
                    // whatever thread the presenter emits on.
                    @Override
                    public void call(Boolean visible) {
                        if (visible) {
                            KeyboardUtils.showKeyboard(getActivity(), postContent);
                        } else {
                            KeyboardUtils.hideKeyboard(getActivity(), postContent);
                        }
                    }
                }),
                presenter.closeSuccessfullyObservable().subscribe(new Action1<EditPostResponse>() {
                    @Override
                    public void call(EditPostResponse editPostResponse) {
                        // A non-null response means an edit. It goes into the result intent and
                        // into a local broadcast. A null response sets only the result code.
                        Activity activity = getActivity();
                        if (editPostResponse != null) {
                            Intent intent = new Intent();
                            intent.putExtra(RESULT_KEY_EDITED_POST_RESPONSE, editPostResponse);
                            activity.setResult(ACTION_WRITE_SUCCESS, intent);
                            sendEditedPostBroadcast(editPostResponse);
                        } else {
                            activity.setResult(ACTION_WRITE_SUCCESS);
                        }
                        // After a successful send, the thread is marked as followed, but only when
                        // a thread id was given. New threads created without one skip this step.
                        if (!Strings.isNullOrEmpty(threadId)) {
                            sessionManager.followingManager()
                                    .markAsFollowed(threadId);
                        }
                        // The toast is shown before finish, so it stays visible after the activity
                        // closes.
                        displayToastForExternalShare();
                        activity.finish();
                    }

                }),
                presenter.closeObservable().subscribe(RxActivityMore.finish(getActivity())),
                presenter.openedPostDetailsScreenObservable().subscribe(new Action1<PostDetailsScreenData>() {
                    @Override
                    public void call(PostDetailsScreenData postDetailsScreenData) {
                        // Opens the thread screen for the domain, site and thread carried by the
                        // presenter's event.
                        Intent intent = IntentUtils.getIndividualThreadAfterAddedReplyIntent(getContext(), postDetailsScreenData.getDiscussionDomain(), postDetailsScreenData.getSiteId(),
                                postDetailsScreenData.getThreadId());
                        startActivity(intent);

                    }
                }),
                RxView.clicks(closeButton).map(RxFunctions.toFalse()).subscribe(presenter.backButtonClickedObserver()),
                presenter.forceLoginObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void v) {
                        // A forced login first clears the local session, then starts login for
                        // result. If the user does not log in, onActivityResult finishes the
                        // activity.
                        WikiaAccountManager accountManager = WikiaAccountManager.get(getActivity());
                        accountManager.logOut();

                        Intent loginIntent = WikiaLoginIntent.getLoginIntent(getActivity());
                        startActivityForResult(loginIntent, REQUEST_CODE_LOGIN_FOR_REPLY);
                        Toast.makeText(getActivity(), R.string.toast_unauthorized, Toast.LENGTH_SHORT).show();
                    }
                }),
                presenter.userBlockedObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserPermissions>() {
                    @Override
                    public void call(UserPermissions permissions) {
                        // Shows who blocked the user, the reason and the expiry, taken from the
                        // UserPermissions the presenter emitted.
                        BlockUserDialogFragment.newInstance(permissions.getBlockedBy(), permissions.getBlockReason(), permissions.getBlockExpiry())
                                .show(getFragmentManager(), BlockUserDialogFragment.TAG);
                    }
                }),
                presenter.displayRetryMessageObservable().subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The Snackbar is anchored to the root ViewAnimator. Its action reuses
                        // onTryAgainListener to send the post again.
                        final int accentTextColor = ContextCompat.getColor(getContext(), R.color.active_element);
                        Snackbar.make(viewAnimator, R.string.message_not_sent, Snackbar.LENGTH_LONG)
                                .setAction(R.string.try_again, onTryAgainListener)
                                .setActionTextColor(accentTextColor)
                                .show();
                    }
                }),
                presenter.displayNoLongerEditableErrorMessageObservable().subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isThreadEdit) {
                        final int accentTextColor = ContextCompat.getColor(getContext(), R.color.active_element);
                        // The flag picks the text: true gives the thread-edit expiry message and
                        // false gives the reply-edit one.
                        Snackbar.make(viewAnimator, isThreadEdit ? R.string.edit_post_period_expired : R.string.edit_reply_period_expired, Snackbar.LENGTH_LONG)
                                .setActionTextColor(accentTextColor)
                                .show();
                    }
                }),
                presenter.displayPostWasDeletedMessageObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ThreadNotExistsData>() {
                    @Override
                    public void call(ThreadNotExistsData threadNotExistsData) {
                        // Other screens are notified only when a thread id is present. The toast
                        // is shown in either case.
                        if (!Strings.isNullOrEmpty(threadNotExistsData.getThreadId())) {
                            PostStateChangedNotifier.get().notifyOnThreadNotExists(threadNotExistsData.getSiteId(), threadNotExistsData.getThreadId());
                        }
                        Toast.makeText(getContext(), R.string.post_deleted, Toast.LENGTH_LONG).show();
                    }
                }),
                presenter.displayOfflineDialogObservable().subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Built from the current context on every emission; nothing keeps a
                        // reference to the dialog.
                        DialogUtils.offlineDialog(getContext()).show();
                    }
                }),

                presenter.openGraphVisibilityObservable().subscribe(RxView.visibility(openGraphReplyView)),
                presenter.openGraphLoadedObservable().subscribe(openGraphReplyView.showOpenGraphDataObserver()),
                openGraphReplyView.openGraphViewClosedObservable().subscribe(presenter.openGraphClosedObserver()),

                RxView.clicks(addImageButton).subscribe(presenter.addImageClickedObserver()),
                presenter.openGalleryObservable().subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The presenter decides whether an add-image click leads here. openGallery
                        // then handles the permission check.
                        openGallery();
                    }
                }),
                presenter.showImageObservable().filter(RxFunctions.isNull()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Image>() {
                    // showImageObservable is split into two subscriptions. null clears the preview
                    // and hides the container; a non-null image is optimized and loaded. In the
                    // non-null branch, optimizeImage runs before observeOn, so on the emitting
                    // thread.
                    @Override
                    public void call(Image image) {
                        // Clearing the drawable drops the previous image before the container is
                        // hidden.
                        imageView.setImageDrawable(null);
                        imageContainer.setVisibility(View.GONE);
                    }
                }),
                presenter.showImageObservable().filter(RxFunctions.isNotNull()).map(optimizeImage()).observeOn(AndroidSchedulers.mainThread()).subscribe(loadImage()),
                RxView.clicks(removeImageButton).subscribe(presenter.imageClosedObserver()),
                presenter.addImageButtonEnabledObserver().subscribe(RxView.enabled(addImageButton))
        );
    }

    /**
     * Only the trackingType "external" gets a "sent" toast; any other or null type shows nothing.
     */
    private void displayToastForExternalShare() {
        if ("external".equals(trackingType)) {
            Toast.makeText(getContext(), R.string.message_sent, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * EDIT_REPLY and EDIT_THREAD report "edit" to the category dialog's tracking; ADD_REPLY,
     * CREATE_THREAD and anything else report "post".
     */
    private String getSelectionTrackingType(ReplyPresenter.ActionType actionType) {
        return actionType == ReplyPresenter.ActionType.EDIT_REPLY || actionType == ReplyPresenter.ActionType.EDIT_THREAD ? "edit" : "post";
    }

    /**
     * Receives true when the title is empty. An empty title falls back to the default typeface in
     * normal style, and a non-empty one uses the medium typeface. initializePostTitle sets the
     * medium typeface before the first emission.
     */
    @NonNull
    private Action1<Boolean> setTitleBoldForNotEmptyText() {
        return new Action1<Boolean>() {
            @Override
            public void call(Boolean isEmpty) {
                if (isEmpty) {
                    postTitle.setTypeface(null, Typeface.NORMAL);
                } else {
                    postTitle.setTypeface(FontManager.getMediumTypeface(getContext()));
                }
            }
        };
    }

    /**
     * The aspect ratio is width/height clamped from below to MIN_PREVIEW_ASPECT_RATIO. For
     * example, 1200x600 gives 2.0, while 600x1200 gives 0.5, which becomes 1. Glide is tied to
     * this fragment's lifecycle and decodes at the optimized width and height.
     */
    @NonNull
    private Action1<OptimizedImage> loadImage() {
        return new Action1<OptimizedImage>() {
            @Override
            public void call(OptimizedImage optimizedImage) {
                imageContainer.setVisibility(View.VISIBLE);
                imageView.setAspectRatio(Math.max(optimizedImage.getWidth() / (float) optimizedImage.getHeight(), MIN_PREVIEW_ASPECT_RATIO));
                Glide.with(ReplyFragment.this)
                        .load(Uri.parse(optimizedImage.getUriString()))
                        .override(optimizedImage.getWidth(), optimizedImage.getHeight())
                        .into(imageView);
            }
        };
    }

    /**
     * Turns the presenter's Image into an OptimizedImage scaled to the screen width by
     * ImageOptimizer. Its uri and dimensions are what loadImage uses.
     */
    @NonNull
    private Func1<Image, OptimizedImage> optimizeImage() {
        return new Func1<Image, OptimizedImage>() {
            @Override
            public OptimizedImage call(Image image) {
                return imageOptimizer.optimizeToScreenWidth(image.getUriString(), image.getWidth(), image.getHeight());
            }
        };
    }

    /**
     * From Android 6.0 (API 23, M), storage access is a runtime permission and is checked first.
     * Older versions go straight to the gallery.
     */
    private void openGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            askForGalleryPermission();
        } else {
            startGalleryActivity();
        }
    }

    /**
     * Both read and write storage are required. If either is missing, both are requested together,
     * and the answer arrives in onRequestPermissionsResult under REQUEST_CODE_PERMISSIONS.
     */
    private void askForGalleryPermission() {
        final int readResult = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        final int writeResult = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        final boolean hasPermissions = readResult == PackageManager.PERMISSION_GRANTED && writeResult == PackageManager.PERMISSION_GRANTED;

        if (hasPermissions) {
            startGalleryActivity();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSIONS);
        }
    }

    /**
     * Logs the add-media event with "reply" or "post" from getEventContext, then starts the
     * gallery for result. Its answer is handled under REQUEST_CODE_PICK_IMAGE.
     */
    private void startGalleryActivity() {
        String context = getEventContext(actionType);
        DiscussionsTrackerUtil.addMedia(context);
        startActivityForResult(WikiGalleryActivity.getWikiGalleryIntent(getContext(), context), REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * Continues only when exactly two results come back and both are granted, in the order
     * requested in askForGalleryPermission. A denial, or an empty array as from an interrupted
     * request, shows a toast instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startGalleryActivity();
            } else {
                Toast.makeText(getActivity(), R.string.permission_action_required, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reply actions map to "reply". Thread actions and any other value map to "post".
     */
    private String getEventContext(ReplyPresenter.ActionType actionType) {
        switch (actionType) {
            case ADD_REPLY:
            case EDIT_REPLY:
                return "reply";
            case CREATE_THREAD:
            case EDIT_THREAD:
            default:
                return "post";
        }
    }

    /**
     * System back sends true; the close button sends false through its click mapping. This lets
     * the presenter tell the two apart.
     */
    @Override
    public void onBackPressed() {
        presenter.backButtonClickedObserver().onNext(true);
    }

    /**
     * All view bindings are dropped before the view goes away, so no emission touches a destroyed
     * view.
     */
    @Override
    public void onDestroyView() {
        subscription.unsubscribe();
        super.onDestroyView();
    }

    /**
     * Every resume while logged out launches login. A cancelled login then finishes the activity
     * in onActivityResult, so the screen never stays open without a user.
     */
    @Override
    public void onResume() {
        super.onResume();
        final WikiaAccountManager wikiaAccountManager = WikiaAccountManager.get(getActivity());
        if (!wikiaAccountManager.isLoggedIn()) {
            Intent loginIntent = WikiaLoginIntent.getLoginIntent(getActivity());
            startActivityForResult(loginIntent, REQUEST_CODE_LOGIN_FOR_REPLY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches are tested in order. A login that does not return RESULT_OK closes the screen.
        // A successful login asks the edit text to look for a URL in its text again. A picked
        // image is handed to the presenter. A cancelled gallery closes the screen only in the
        // PHOTO flow. Everything else goes to super.
        if (requestCode == REQUEST_CODE_LOGIN_FOR_REPLY && resultCode != Activity.RESULT_OK) {
            getActivity().finish();
        } else if (requestCode == REQUEST_CODE_LOGIN_FOR_REPLY && resultCode == Activity.RESULT_OK) {
            postContent.findUrlInText();
        } else if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            // Width and height default to 0 when the extras are missing.
            final String imagePath = data.getStringExtra("imagePath");
            final String mimeType = data.getStringExtra("mimeType");
            final int imageWidth = data.getIntExtra("imageWidth", 0);
            final int imageHeight = data.getIntExtra("imageHeight", 0);
            final LocalImage image = new LocalImage(imagePath, mimeType, imageWidth, imageHeight);
            // The presenter takes the image from here. The preview appears only when it emits on
            // showImageObservable.
            presenter.imageAddedObserver().onNext(image);
        } else if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_CANCELED && fabAction.equals(FabAction.PHOTO)) {
            getActivity().finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The root of fragment_reply is itself the ViewAnimator. Every id below must exist in that
     * layout, and the casts must match the view classes used there.
     */
    private void bindViews(View view) {
        viewAnimator = (ViewAnimator) view;
        chooseCategoryView = (ChooseCategoryView) view.findViewById(R.id.choose_category_view);
        chooseCategoryViewSeparator = view.findViewById(R.id.choose_category_view_separator);
        postButton = (Button) view.findViewById(R.id.post_button);
        postContent = (ReplyEditText) view.findViewById(R.id.content);
        postTitleLayout = view.findViewById(R.id.post_title_layout);
        postTitleLayoutSeparator = view.findViewById(R.id.post_title_layout_separator);
        postTitle = (TextView) view.findViewById(R.id.post_title);
        postTitleCounter = (TextView) view.findViewById(R.id.title_counter);
        openGraphReplyView = (OpenGraphReplyView) view.findViewById(R.id.open_graph_reply_view);
        closeButton = view.findViewById(R.id.close_button);
        addImageButton = view.findViewById(R.id.add_image_button);
        imageContainer = view.findViewById(R.id.image_container);
        imageView = (FixedAspectRatioImageView) view.findViewById(R.id.reply_image);
        removeImageButton = view.findViewById(R.id.remove_image);
    }

    /**
     * Sets the button label and content hint per action. ADD_REPLY gets "comment" with the reply
     * hint, and both edits get the save label. CREATE_THREAD takes its hint from fabAction. Any
     * other action throws IllegalArgumentException.
     */
    private void initializeViews(ReplyPresenter.ActionType actionType) {
        initializePostTitle();
        int postButtonTextId;
        int postContentHintTextId;
        switch (actionType) {
            case ADD_REPLY:
                postButtonTextId = R.string.comment;
                postContentHintTextId = R.string.reply_hint;
                break;
            case EDIT_REPLY:
                postButtonTextId = R.string.edit_post_save;
                postContentHintTextId = R.string.reply_hint;
                break;
            case CREATE_THREAD:
                postButtonTextId = R.string.post;
                postContentHintTextId = getContentHintForAction();
                break;
            case EDIT_THREAD:
                postButtonTextId = R.string.edit_post_save;
                postContentHintTextId = R.string.post_body;
                break;
            default:
                throw new IllegalArgumentException("Wrong ActionType");
        }
        postButton.setText(postButtonTextId);
        postContent.setHint(postContentHintTextId);
    }

    /**
     * PHOTO, TWEET, INSTAGRAM and YOUTUBE each get their own body hint. Every other action uses
     * the plain text hint.
     */
    @StringRes
    private int getContentHintForAction() {
        switch (fabAction) {
            case PHOTO:
                return R.string.post_photo_body;
            case TWEET:
                return R.string.post_twitter_body;
            case INSTAGRAM:
                return R.string.post_instagram_body;
            case YOUTUBE:
                return R.string.post_youtube_body;
            default:
                return R.string.post_text_body;
        }
    }

    /**
     * The title is limited to 70 characters with no newlines. The editor action moves focus to the
     * content field and returns true to consume the event. The single-line transformation together
     * with horizontal scrolling turned off makes a long title wrap on screen instead of scrolling
     * sideways.
     */
    private void initializePostTitle() {
        postTitle.setTypeface(FontManager.getMediumTypeface(getContext()));
        // LengthFilter truncates input, so pasting 80 characters keeps the first 70.
        postTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(70), new NoNewLineInputFilter()});
        postTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                postContent.requestFocus();
                return true; // consume.
            }
        });
        postTitle.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        postTitle.setHorizontallyScrolling(false);
    }

    /**
     * The broadcast stays inside this app's process through LocalBroadcastManager. The intent
     * comes from EditPostBroadcastReceiver, so any receiver listening for it sees the edited post.
     */
    private void sendEditedPostBroadcast(EditPostResponse editPostResponse) {
        Intent intent = EditPostBroadcastReceiver.getBroadcastIntent(editPostResponse);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Returns the presenter's observer, so a category chosen in the dialog reaches the same state
     * as a change made through chooseCategoryView.
     */
    @Override
    public Observer<Category> getCategoryChangedObserver() {
        return presenter.selectedCategoryObserver();
    }

}
