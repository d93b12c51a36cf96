/*
 * Drives a screen for creating a thread, editing a thread, adding a reply or editing a reply: each
 * input is an Observer and each piece of UI state is an Observable, all backed by Rx subjects. The
 * constructor wires every pipeline once. Title, content, category, link preview and image combine
 * into one post state. That state is validated to enable the post button, and on each post click
 * it becomes a network request. Content with a local image file is resized and uploaded first, and
 * the upload result is zipped with the content to build the post request; other content is posted
 * directly. Responses fan out into close, navigation, category-refresh, login, blocked-user,
 * deleted-post and retry signals, while submit and finish events toggle the spinner, post button
 * and keyboard.
 */
package com.cydanix.discussions.java.presenter;

import com.appunite.rx.operators.OperatorSampleWithLastWithObservable;
import com.google.common.base.Preconditions;
import com.cydanix.api.RxUtil;
import com.cydanix.api.account.WikiaAccountProvider;
import com.cydanix.api.model.discussion.Category;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.PostPermissionsBuilder;
import com.cydanix.api.model.image.Image;
import com.cydanix.api.model.image.LocalImage;
import com.cydanix.api.model.image.RemoteImage;
import com.cydanix.api.model.opengraph.OpenGraph;
import com.cydanix.api.model.permissions.UserPermissions;
import com.cydanix.api.provider.DiscussionRequestsProvider;
import com.cydanix.api.request.discussion.BaseDiscussionPostRequest;
import com.cydanix.api.response.BaseResponse;
import com.cydanix.api.response.discussion.DiscussionPostResponse;
import com.cydanix.api.response.discussion.EditPostResponse;
import com.cydanix.api.response.discussion.PostImageResponse;
import com.cydanix.api.rx.FilterWithObservableOperator;
import com.cydanix.api.rx.IgnoreOnComplete;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.api.util.NetworkStateProvider;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.java.data.DiscussionData;
import com.cydanix.discussions.java.data.EditablePostContent;
import com.cydanix.discussions.java.data.EditablePostContentWithResizedImage;
import com.cydanix.discussions.java.data.PostDetailsScreenData;
import com.cydanix.discussions.java.data.PostImageResponseWithResizedImage;
import com.cydanix.discussions.java.data.ThreadNotExistsData;
import com.cydanix.discussions.java.validator.Validator;
import com.cydanix.discussions.java.validator.ValidatorFactory;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.functions.Func5;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class ReplyPresenter {
    /**
     * Also the initial value of titleCounterSubject. The counter is this minus the trimmed title
     * length, so a 5-character title shows 65 and a title longer than 70 gives a negative count.
     */
    public static final int MAX_TITLE_INPUT_LENGTH = 70;

    /**
     * MAX_IMAGE_SIZE and RESIZED_IMAGE_QUALITY are passed unchanged to
     * ImageResizer.resizeImageToMaxSizeObservable before every upload.
     */
    private static final int MAX_IMAGE_SIZE = 2000;
    private static final int RESIZED_IMAGE_QUALITY = 75;

    /**
     * BehaviorSubjects hold state and replay their latest value to new subscribers, which the
     * combineLatest pipelines depend on. PublishSubjects carry one-off events such as clicks and
     * messages.
     */
    private final BehaviorSubject<Category> selectedCategorySubject = BehaviorSubject.create();
    private final BehaviorSubject<String> postTitleSubject = BehaviorSubject.create();
    private final BehaviorSubject<String> postContentSubject = BehaviorSubject.create();
    private final BehaviorSubject<OpenGraph> openGraphLoadedSubject = BehaviorSubject.create();
    /**
     * Starts hidden; it is set true on each connected submit and false when a response, permission
     * result or error status finishes it.
     */
    private final BehaviorSubject<Boolean> spinnerVisibilitySubject = BehaviorSubject.create(false);
    private final PublishSubject<String> postTitleChangedSubject = PublishSubject.create();
    private final BehaviorSubject<Boolean> categoryVisibilitySubject = BehaviorSubject.create(false);
    private final BehaviorSubject<Boolean> categorySelectionEnabledSubject = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> titleVisibilitySubject = BehaviorSubject.create(false);
    private final BehaviorSubject<Integer> titleCounterSubject = BehaviorSubject.create(MAX_TITLE_INPUT_LENGTH);
    private final PublishSubject<String> postContentChangedObserver = PublishSubject.create();
    private final PublishSubject<String> contentUrlAddedObserver = PublishSubject.create();
    private final PublishSubject<Void> postButtonClickedSubject = PublishSubject.create();
    /**
     * Starts disabled. Both the validation pipeline and the submit/finish pipelines write here, so
     * the most recent write decides the button state.
     */
    private final BehaviorSubject<Boolean> postButtonEnabledSubject = BehaviorSubject.create(false);
    private final BehaviorSubject<Boolean> openGraphVisibilitySubject = BehaviorSubject.create(false);
    private final PublishSubject<Void> openGraphClosedSubject = PublishSubject.create();
    private final BehaviorSubject<EditPostResponse> closeSuccessfullySubject = BehaviorSubject.create();
    /**
     * A BehaviorSubject, so a view that subscribes after a close was requested still receives it.
     */
    private final BehaviorSubject<Void> closeSubject = BehaviorSubject.create();
    private final PublishSubject<Boolean> backButtonClickedSubject = PublishSubject.create();
    private final PublishSubject<Void> displayRetryMessageSubject = PublishSubject.create();
    private final PublishSubject<ThreadNotExistsData> displayPostWasDeletedMessageSubject = PublishSubject.create();
    private final PublishSubject<Boolean> displayNoLongerEditableErrorMessageSubject = PublishSubject.create();
    private final PublishSubject<Void> displayOfflineDialogSubject = PublishSubject.create();
    private final PublishSubject<Void> forceLoginSubject = PublishSubject.create();
    private final PublishSubject<UserPermissions> userBlockedSubject = PublishSubject.create();
    private final BehaviorSubject<Boolean> keyboardVisibilitySubject = BehaviorSubject.create();
    private final PublishSubject<PostDetailsScreenData> openedPostDetailsScreenSubject = PublishSubject.create();
    private final PublishSubject<Void> addImageClickedSubject = PublishSubject.create();
    private final BehaviorSubject<Boolean> addImageButtonEnabledSubject = BehaviorSubject.create(true);
    private final PublishSubject<Void> openGallerySubject = PublishSubject.create();
    /**
     * Seeded with null so the combineLatest pipelines over imageSubject can emit before any image
     * is chosen; null means no image is attached.
     */
    private final BehaviorSubject<Image> imageSubject = BehaviorSubject.create((Image) null);
    private final PublishSubject<Void> imageClosedSubject = PublishSubject.create();


    @NotNull
    private final Validator validator;
    @NotNull
    private final Scheduler networkScheduler;

    /**
     * All wiring happens here. postContent is required for edit actions and optional otherwise.
     * The initial-content push at the end sends a PublishSubject event, so it must stay after the
     * link-preview pipeline has subscribed or that event would be lost.
     */
    public ReplyPresenter(@NotNull final ActionType actionType,
                          boolean showCategory,
                          @NotNull final DiscussionData discussionData,
                          @Nullable final EditablePostContent postContent,
                          boolean openedFromPostDetails,
                          @NotNull final ReplyTracker replyTracker,
                          @NotNull final DiscussionRequestsProvider discussionRequestsProvider,
                          @NotNull final WikiaAccountProvider wikiaAccountProvider,
                          @NotNull final CategoryManager categoryManager,
                          @NotNull NetworkStateProvider networkStateProvider,
                          @NotNull final ImageResizer imageResizer,
                          @NotNull Scheduler networkScheduler,
                          @NotNull Scheduler mainThreadScheduler) {
        // categoryManager is not checked here, and postContent is checked only for edit actions
        // below.
        Preconditions.checkNotNull(actionType);
        Preconditions.checkNotNull(discussionData);
        Preconditions.checkNotNull(replyTracker);
        Preconditions.checkNotNull(wikiaAccountProvider);
        Preconditions.checkNotNull(networkStateProvider);
        Preconditions.checkNotNull(imageResizer);
        Preconditions.checkNotNull(discussionRequestsProvider);
        Preconditions.checkNotNull(mainThreadScheduler);

        // The validator is chosen from the action type and the original content, and is used only
        // to decide whether the post button is enabled.
        validator = ValidatorFactory.create(actionType, postContent);
        this.networkScheduler = Preconditions.checkNotNull(networkScheduler);

        // Each action needs its target id: EDIT_THREAD and EDIT_REPLY need a non-empty post id,
        // ADD_REPLY needs a non-empty thread id, and CREATE_THREAD needs none.
        switch (Preconditions.checkNotNull(actionType)) {
            case CREATE_THREAD:
                break;
            case EDIT_THREAD:
                com.cydanix.api.util.Preconditions.checkNotEmpty(discussionData.getPostId());
                break;
            case ADD_REPLY:
                com.cydanix.api.util.Preconditions.checkNotEmpty(discussionData.getThreadId());
                break;
            case EDIT_REPLY:
                com.cydanix.api.util.Preconditions.checkNotEmpty(discussionData.getPostId());
                break;
            default:
                throw new IllegalArgumentException("Wrong ActionType");
        }

        // These locals shadow the fields of the same name. User edits and the combined post state
        // use the locals, while the fields, which postTitleObservable and postContentObservable
        // return, get only the values written explicitly through this.postTitleSubject and
        // this.postContentSubject.
        final BehaviorSubject<String> postTitleSubject = BehaviorSubject.create();
        final BehaviorSubject<String> postContentSubject = BehaviorSubject.create();
        if (isEditionAction(actionType)) {
            Preconditions.checkNotNull(postContent);

            selectedCategorySubject.onNext(postContent.getCategory());
            // Reply edits have no title, so an empty string is used; a thread edit keeps its
            // existing title.
            final String title = actionType == ActionType.EDIT_THREAD ? postContent.getTitle() : "";
            postTitleSubject.onNext(title);
            this.postTitleSubject.onNext(title);
            postContentSubject.onNext(postContent.getContent());
            this.postContentSubject.onNext(postContent.getContent());
            openGraphLoadedSubject.onNext(postContent.getOpenGraph());
            // Only edits seed the image; for other actions imageSubject keeps its initial null.
            imageSubject.onNext(postContent.getImage());
        } else {
            // Every source of the combineLatest calls below must emit once before they produce
            // anything, so new posts are seeded with empty text and a null category and preview.
            selectedCategorySubject.onNext(null);
            postTitleSubject.onNext("");
            postContentSubject.onNext("");
            openGraphLoadedSubject.onNext(null);
        }

        // For a new thread that shows categories, the user's selected categories decide the
        // initial pick. With exactly one selected, that category is followed; with any other
        // count, null is emitted. Each chain reads only the first count, and IgnoreOnComplete sits
        // between first() and the shared selectedCategorySubject, which other sources keep
        // feeding.
        if (isThreadAction(actionType) && !isEditionAction(actionType) && showCategory) {
            categoryManager.selectedCategoriesCountObservable(discussionData.getSiteId())
                    .first()
                    .lift(new IgnoreOnComplete<>())
                    .filter(new Func1<Integer, Boolean>() {
                        @Override
                        public Boolean call(Integer count) {
                            return count == 1;
                        }
                    })
                    .switchMap(new Func1<Integer, Observable<Category>>() {
                        @Override
                        public Observable<Category> call(Integer __) {
                            // switchMap keeps following the selected-category set, so later
                            // changes to the set keep updating selectedCategorySubject; an empty
                            // set maps to null.
                            return categoryManager.selectedCategoriesObservable(discussionData.getSiteId())
                                    .map(new Func1<Set<Category>, Category>() {
                                        @Override
                                        public Category call(Set<Category> categories) {
                                            return categories.iterator().hasNext() ? categories.iterator().next() : null;
                                        }
                                    });
                        }
                    })
                    .subscribe(selectedCategorySubject);

            // Complement of the chain above: a first count of 0 or 2 clears the selection to null.
            categoryManager.selectedCategoriesCountObservable(discussionData.getSiteId())
                    .first()
                    .lift(new IgnoreOnComplete<>())
                    .filter(new Func1<Integer, Boolean>() {
                        @Override
                        public Boolean call(Integer count) {
                            return count != 1;
                        }
                    })
                    .map(RxFunctions.<Category>toNull())
                    .subscribe(selectedCategorySubject);
        }

        // The category picker is visible only when the manager reports categories as visible, the
        // action is a thread action and showCategory is set. The two just() sources are constants,
        // so only the manager's stream can change the result.
        Observable.combineLatest(
                categoryManager.categoriesVisibilityObservable(discussionData.getSiteId()),
                Observable.just(isThreadAction(actionType)),
                Observable.just(showCategory),
                new Func3<Boolean, Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean isCategoriesVisible,
                                        Boolean forThread,
                                        Boolean showCategory) {
                        return isCategoriesVisible && forThread && showCategory;
                    }
                })
                .lift(new IgnoreOnComplete<>())
                .subscribe(categoryVisibilitySubject);

        // Auto-picks a category from the site's list. A single-category list always wins. With
        // showCategory off, the category whose id equals the site id is preferred, otherwise the
        // first one. With showCategory on and more than one category, nothing is picked. Example:
        // list [A, B] where B's id equals the site id and showCategory is false selects B. An
        // empty list gives null, which the filter drops.
        categoryManager.categoryListObservable(discussionData.getSiteId())
                .map(new Func1<List<Category>, Category>() {
                    @Override
                    public Category call(final List<Category> categories) {
                        if (categories.size() == 1) {
                            return categories.get(0);
                        } else if (!showCategory) {
                            for (final Category category : categories) {
                                if (category.getId().equals(discussionData.getSiteId())) {
                                    return category;
                                }
                            }
                            return categories.isEmpty() ? null : categories.get(0);
                        } else {
                            return null;
                        }
                    }
                })
                .filter(RxFunctions.<Category>isNotNull())
                .subscribe(selectedCategorySubject);

        // With no postContent, canMove is false. Otherwise it comes from the edited post's
        // permissions; category selection is always enabled for new threads.
        final boolean canMove = postContent != null && postContent.getUserPermissions().canMove();
        categorySelectionEnabledSubject.onNext(actionType == ActionType.CREATE_THREAD || canMove);

        titleVisibilitySubject.onNext(isThreadAction(actionType));

        // Keyboard starts shown; each connected submit hides it.
        keyboardVisibilitySubject.onNext(true);

        replyTracker.onReplyViewOpened();

        // Combines the five pieces of post state into an EditablePostContent and passes it through
        // OperatorSampleWithLastWithObservable keyed on postButtonClickedSubject. Everything
        // downstream treats one emission as one submit attempt. share() lets the offline, request
        // and UI branches use a single upstream subscription.
        final Observable<EditablePostContent> editablePostContentObservable = Observable.combineLatest(
                selectedCategorySubject,
                postTitleSubject,
                postContentSubject,
                openGraphLoadedSubject,
                imageSubject,
                new Func5<Category, String, String, OpenGraph, Image, EditablePostContent>() {
                    @Override
                    public EditablePostContent call(Category category,
                                                    String title,
                                                    String content,
                                                    OpenGraph openGraph,
                                                    Image image) {
                        // The built content carries default permissions from a fresh
                        // PostPermissionsBuilder; none of the request builders below read
                        // permissions from it.
                        return new EditablePostContent(category, title, content, openGraph, image,
                                new PostPermissionsBuilder().build());
                    }
                })
                .lift(new OperatorSampleWithLastWithObservable<EditablePostContent, Void>(postButtonClickedSubject))
                .share();

        // While disconnected, a submit only opens the offline dialog. No request is sent and the
        // spinner and button stay as they are, because those steps hang off the connected branch.
        editablePostContentObservable
                .filter(networkStateProvider.isDisconnected())
                .map(RxFunctions.<EditablePostContent>toVoid())
                .subscribe(displayOfflineDialogSubject);

        // Connected submits, shared by the two request branches and the spinner, button and
        // keyboard updates.
        final Observable<EditablePostContent> editablePostContentObservableShared = editablePostContentObservable
                .filter(networkStateProvider.isConnected())
                .share();

        // Collects post responses from both the no-image and the image branches, so the error,
        // forbidden and success handlers below see responses from either branch.
        final PublishSubject<DiscussionPostResponse> postReplySubject = PublishSubject.create();

        // With no local file to upload, the request is built and sent directly. A RemoteImage
        // already on the post is passed along.
        editablePostContentObservableShared.filter(hasNoLocalImage())
                .flatMap(
                        toReplyRequestWithoutImageObservable(actionType,
                                discussionData,
                                discussionRequestsProvider,
                                wikiaAccountProvider)
                ).subscribe(postReplySubject);

        final PublishSubject<Integer> statusCodeSubject = PublishSubject.create();
        // Null responses also count as errors here and map to status -1, which ends in the retry
        // message.
        postReplySubject.filter(isResponseErrorButNotForbidden())//Because forbidden has to get user status first and then handled
                .map(toStatusCode())
                .subscribe(statusCodeSubject);

        final PublishSubject<PostImageResponseWithResizedImage> postImageResponseWithResizedImageSubject = PublishSubject.create();
        // A failed or missing upload response reports its status code too, so an upload failure
        // leads to the same login or retry outcomes as a failed post.
        postImageResponseWithResizedImageSubject.filter(isResponseError())
                .map(toResponseStatusCode())
                .subscribe(statusCodeSubject);

        // Local image path, step one: resize the image to the limits, upload the resized file for
        // the site, and publish the upload result paired with the resized image.
        editablePostContentObservableShared.filter(hasLocalImage())
                .flatMap(
                        toEditablePostContentWithResizedImage(imageResizer)
                )
                .flatMap(
                        toPostImageRequestObservable(
                                discussionRequestsProvider,
                                discussionData.getSiteId())
                )
                .subscribe(postImageResponseWithResizedImageSubject);

        // Local image path, step two: for the same submit, wait for the upload result and build
        // the post request from it. This branch listens with first() on a PublishSubject, so it
        // only sees upload results emitted after it subscribes. If the upload fails, no post
        // request is sent and the status-code branch reports the failure instead.
        editablePostContentObservableShared.filter(hasLocalImage())
                .flatMap(
                        toReplyRequestWithImageObservable(actionType,
                                discussionData,
                                discussionRequestsProvider,
                        wikiaAccountProvider,
                        postImageResponseWithResizedImageSubject)
                )
                .subscribe(postReplySubject);

        // Maps a status code to one UI outcome. Example: 401 forces login. A 404 while adding a
        // reply means the thread is gone, so the deleted message is shown and the screen closes. A
        // 404 for any other action, a 500, or the -1 used for a missing response shows the retry
        // message.
        statusCodeSubject.subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer statusCode) {
                if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    forceLoginSubject.onNext(null);
                } else if (statusCode == HttpURLConnection.HTTP_NOT_FOUND &&
                        actionType == ActionType.ADD_REPLY) {
                    displayPostWasDeletedMessageSubject.onNext(
                            new ThreadNotExistsData(discussionData.getSiteId(),
                                    discussionData.getThreadId())
                    );
                    closeSubject.onNext(null);
                } else {
                    displayRetryMessageSubject.onNext(null);
                }
            }
        });

        // Main-thread stream of post responses from either branch, passed through ignoreError and
        // shared by the close, navigation and category handlers.
        final Observable<DiscussionPostResponse> replyResponseObservable = postReplySubject
                .compose(RxFunctions.<DiscussionPostResponse>ignoreError())
                .observeOn(mainThreadScheduler)
                .share();

        // A 403 triggers a permissions lookup for the logged-in user, which tells a blocked user
        // apart from a post that can no longer be edited.
        final Observable<UserPermissions> getUserPermissionsStatusObservable = postReplySubject
                .filter(isResponseErrorForbidden())
                .flatMap(new Func1<DiscussionPostResponse, Observable<UserPermissions>>() {
                    @Override
                    public Observable<UserPermissions> call(DiscussionPostResponse response) {
                        final String userId = wikiaAccountProvider.getLoggedInUserId();
                        return discussionRequestsProvider.getUserPermissions(discussionData.getSiteId(), userId).callObservable().subscribeOn(networkScheduler);
                    }
                })
                .subscribeOn(networkScheduler)
                .observeOn(mainThreadScheduler);

        getUserPermissionsStatusObservable
                .compose(RxUtil.<UserPermissions>errorToNull())
                .subscribe(new Action1<UserPermissions>() {
                    @Override
                    public void call(UserPermissions userPermissions) {
                        // Blocked users get the blocked signal. Otherwise edits show the
                        // no-longer-editable message, with true for thread edits and false for
                        // reply edits, and new posts show retry. A null permissions value skips
                        // the blocked branch.
                        if (userPermissions != null && userPermissions.isBlocked()) {
                            userBlockedSubject.onNext(userPermissions);
                        }else if(isEditionAction(actionType)){
                            displayNoLongerEditableErrorMessageSubject.onNext(actionType == ActionType.EDIT_THREAD);
                        } else {
                            displayRetryMessageSubject.onNext(null);
                        }
                    }
                });

        // Each response on this stream closes the screen. Edits pass the response cast to
        // EditPostResponse and other actions pass null, so the cast depends on edit requests
        // yielding EditPostResponse objects.
        replyResponseObservable
                .map(new Func1<DiscussionPostResponse, EditPostResponse>() {
                    @Override
                    public EditPostResponse call(DiscussionPostResponse discussionPostResponse) {
                        return isEditionAction(actionType) ? (EditPostResponse) discussionPostResponse : null;
                    }
                })
                .subscribe(closeSuccessfullySubject);

        // After a reply is added from anywhere other than the post details screen, that thread's
        // details screen is opened.
        replyResponseObservable
                .filter(new Func1<DiscussionPostResponse, Boolean>() {
                    @Override
                    public Boolean call(DiscussionPostResponse response) {
                        return actionType == ActionType.ADD_REPLY && !openedFromPostDetails;
                    }
                })
                .map(new Func1<DiscussionPostResponse, PostDetailsScreenData>() {
                    @Override
                    public PostDetailsScreenData call(DiscussionPostResponse response) {
                        return new PostDetailsScreenData(discussionData.getDiscussionDomain(),
                                discussionData.getSiteId(), discussionData.getThreadId());
                    }
                })
                .subscribe(openedPostDetailsScreenSubject);

        // Thread creations and edits report the response's forum id to the category manager for
        // this site.
        replyResponseObservable
                .filter(new Func1<DiscussionPostResponse, Boolean>() {
                    @Override
                    public Boolean call(DiscussionPostResponse response) {
                        return actionType == ActionType.CREATE_THREAD
                                || actionType == ActionType.EDIT_THREAD;
                    }
                })
                .map(new Func1<DiscussionPostResponse, String>() {
                    @Override
                    public String call(DiscussionPostResponse response) {
                        return response.getForumId();
                    }
                })
                .subscribe(categoryManager.threadCreatedObserver(discussionData.getSiteId()));

        // Each connected submit shows the spinner, disables the post button and hides the
        // keyboard; the finish pipelines below undo the first two.
        editablePostContentObservableShared.map(RxFunctions.<EditablePostContent>toTrue())
                .subscribe(spinnerVisibilitySubject);
        editablePostContentObservableShared.map(RxFunctions.<EditablePostContent>toFalse())
                .subscribe(postButtonEnabledSubject);
        editablePostContentObservableShared.map(RxFunctions.<EditablePostContent>toFalse())
                .subscribe(keyboardVisibilitySubject);

        // A submit counts as finished when a response, a permission result or an error status
        // arrives. An upload failure produces only a status code, and that still ends the spinner.
        Observable<Void> finishedObservable = Observable.merge(
                replyResponseObservable.map(RxFunctions.<Void>toNull()),
                getUserPermissionsStatusObservable.map(RxFunctions.<Void>toNull()),
                statusCodeSubject.map(RxFunctions.<Void>toNull())
        );

        finishedObservable
                .map(RxFunctions.<Void>toFalse())
                .observeOn(mainThreadScheduler)
                .subscribe(spinnerVisibilitySubject);

        // Re-enabling here is unconditional; the validation pipeline overwrites it on the next
        // state change.
        finishedObservable
                .map(RxFunctions.<Void>toTrue())
                .observeOn(mainThreadScheduler)
                .subscribe(postButtonEnabledSubject);

        // Title edits are trimmed and deduplicated, then shared so the local title subject and the
        // counter see the same values.
        final Observable<String> validatedTitleObservable = postTitleChangedSubject
                .map(RxFunctions.<String>trim())
                .distinctUntilChanged()
                .share();

        validatedTitleObservable.subscribe(postTitleSubject);
        validatedTitleObservable
                .map(new Func1<String, Integer>() {
                    @Override
                    public Integer call(final String title) {
                        // Example: "  Hi  " trims to "Hi", which gives 70 - 2 = 68.
                        return MAX_TITLE_INPUT_LENGTH - title.length();
                    }
                })
                .subscribe(titleCounterSubject);

        // Content edits are trimmed and deduplicated into the local content subject, which feeds
        // validation and the combined post state.
        postContentChangedObserver
                .map(RxFunctions.<String>trim())
                .distinctUntilChanged()
                .share()
                .subscribe(postContentSubject);

        // Tracks only the first raw content change, whatever its value, and then completes.
        postContentChangedObserver.first().subscribe(new Action1<String>() {
            @Override
            public void call(final String s) {
                replyTracker.onContentEntered();
            }
        });

        postButtonClickedSubject.subscribe(
                new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        replyTracker.onPostButtonClicked();
                    }
                }
        );

        // The Boolean tells back (true) from up (false) apart. Clicks are dropped while the
        // spinner is visible, so this path cannot close the screen during a submit; clicks that
        // pass are tracked and close it.
        backButtonClickedSubject
                .lift(new FilterWithObservableOperator<Boolean, Boolean>(
                        spinnerVisibilitySubject,
                        new Func2<Boolean, Boolean, Boolean>() {
                            @Override
                            public Boolean call(Boolean __,
                                                Boolean isSpinnerVisible) {
                                return !isSpinnerVisible;
                            }
                        }))
                .doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isBackButton) {
                        if (isBackButton) {
                            replyTracker.onBackButtonClicked();
                        } else {
                            replyTracker.onUpButtonClicked();
                        }
                    }
                })
                .map(RxFunctions.<Boolean>toVoid())
                .subscribe(closeSubject);

        // Enables the post button whenever the current state passes the validator. Every source is
        // a seeded BehaviorSubject, so this already emits during construction.
        Observable.combineLatest(
                selectedCategorySubject,
                postTitleSubject,
                postContentSubject,
                openGraphLoadedSubject,
                imageSubject,
                new Func5<Category, String, String, OpenGraph, Image, Boolean>() {
                    @Override
                    public Boolean call(Category category,
                                        String postTitle,
                                        String postContent,
                                        OpenGraph openGraph,
                                        Image image) {
                        return validator.isValid(category,
                                postTitle,
                                postContent,
                                openGraph,
                                image,
                                new PostPermissionsBuilder().build());
                    }
                })
                .subscribe(postButtonEnabledSubject);

        // A newly added content URL starts a link preview only when no image is attached and no
        // preview is loaded yet. openGraphLoadedSubject always holds a value by this point, so
        // toBlocking().first() returns its current value without waiting.
        final Observable<String> contentUrlObservable = contentUrlAddedObserver
                .filter(RxFunctions.subjectHasValue(imageSubject, null))
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String content) {
                        return openGraphLoadedSubject.toBlocking().first() == null;
                    }
                })
                .share();

        // The preview area becomes visible as soon as a qualifying URL arrives, before loading
        // finishes, or when a non-null preview is loaded, but only while no image is attached.
        Observable.merge(
                contentUrlObservable,
                openGraphLoadedSubject.filter(RxFunctions.<OpenGraph>isNotNull())
        )
                .filter(RxFunctions.subjectHasValue(imageSubject, null))
                .map(RxFunctions.toTrue())
                .subscribe(openGraphVisibilitySubject);


        // Any null preview hides the area. Example: a URL shows the area, then a failed fetch maps
        // to null and hides it again.
        openGraphLoadedSubject.filter(RxFunctions.<OpenGraph>isNull())
                .map(RxFunctions.toFalse())
                .subscribe(openGraphVisibilitySubject);

        // Fetches OpenGraph data for the URL on the network scheduler and delivers it on the main
        // thread. Request errors go through rethrowRuntimeExceptionOrReturnNullObservable, and the
        // map below treats a null result as no preview.
        contentUrlObservable
                .flatMap(
                        new Func1<String, Observable<OpenGraph>>() {
                            @Override
                            public Observable<OpenGraph> call(String url) {
                                return discussionRequestsProvider
                                        .getOpenGraph(url)
                                        .callObservable()
                                        .onErrorResumeNext(
                                                RxFunctions.<OpenGraph>rethrowRuntimeExceptionOrReturnNullObservable()
                                        )
                                        .subscribeOn(networkScheduler)
                                        .observeOn(mainThreadScheduler);
                            }
                        }
                )
                .map(
                        new Func1<OpenGraph, OpenGraph>() {
                            @Override
                            public OpenGraph call(OpenGraph openGraph) {
                                // Only a successful preview is kept and tracked as a created
                                // content link; an unsuccessful or null one clears the preview.
                                if (openGraph != null && openGraph.isSuccess()) {
                                    replyTracker.contentLinkCreate();
                                    return openGraph;
                                } else {
                                    return null;
                                }
                            }
                        }
                )
                .subscribe(openGraphLoadedSubject);

        // Closing the preview clears it, which also hides the preview area.
        openGraphClosedSubject
                .map(RxFunctions.<OpenGraph>toNull())
                .subscribe(openGraphLoadedSubject);

        // Add-image clicks are forwarded as requests to open the gallery.
        addImageClickedSubject.subscribe(openGallerySubject);

        // Attaching any image clears the link preview through openGraphClosedSubject, which in
        // turn hides the preview area.
        imageSubject.filter(RxFunctions.<Image>isNotNull())
                .map(RxFunctions.<Void>toNull())
                .subscribe(openGraphClosedSubject);

        // Removing the image sets it to null, which re-enables the add-image button; the removal
        // is tracked by action type.
        imageClosedSubject
                .map(RxFunctions.<Image>toNull())
                .subscribe(imageSubject);

        imageClosedSubject.subscribe(trackImageDeleted(replyTracker, actionType));

        // The add-image button is enabled exactly while no image is attached; because of the
        // seeded null, it starts enabled.
        imageSubject.filter(RxFunctions.<Image>isNull())
                .map(RxFunctions.<Image>toTrue())
                .subscribe(addImageButtonEnabledSubject);

        imageSubject.filter(RxFunctions.<Image>isNotNull())
                .map(RxFunctions.<Image>toFalse())
                .subscribe(addImageButtonEnabledSubject);

        // sending initial data
        if (isCreateThreadWithContentAction(actionType, postContent)) {
            // A new thread started with content pushes that text into both the local and the field
            // content subjects and offers it as an added URL. That starts a link preview only if
            // no image and no preview are set.
            postContentSubject.onNext(postContent.getContent());
            this.postContentSubject.onNext(postContent.getContent());
            contentUrlAddedObserver.onNext(postContent.getContent());
        }
    }

    /**
     * Null responses map to -1, which matches no handled code and so ends in the retry message.
     */
    @NotNull
    private Func1<BaseResponse, Integer> toStatusCode() {
        return new Func1<BaseResponse, Integer>() {
            @Override
            public Integer call(BaseResponse baseResponse) {
                return baseResponse != null ? baseResponse.getStatusCode() : -1;
            }
        };
    }

    /**
     * Uses the same -1 fallback when no upload response exists, for example after the upload
     * retries end in an error.
     */
    @NotNull
    private Func1<PostImageResponseWithResizedImage, Integer> toResponseStatusCode() {
        return new Func1<PostImageResponseWithResizedImage, Integer>() {
            @Override
            public Integer call(PostImageResponseWithResizedImage response) {
                return response.getPostImageResponse() != null
                        ? response.getPostImageResponse().getStatusCode()
                        : -1;
            }
        };
    }

    /**
     * An upload counts as failed when there is no response or it reports no success;
     * isPostImageResponseSuccess is its exact negation.
     */
    @NotNull
    private Func1<PostImageResponseWithResizedImage, Boolean> isResponseError() {
        return new Func1<PostImageResponseWithResizedImage, Boolean>() {
            @Override
            public Boolean call(PostImageResponseWithResizedImage postImageResponse) {
                return postImageResponse.getPostImageResponse() == null
                        || !postImageResponse.getPostImageResponse().isSuccess();
            }
        };
    }

    /**
     * True for null responses and for failures with any code except 403; a 403 goes to
     * isResponseErrorForbidden instead. Example: a failed 500 matches here, a success never does.
     */
    @NotNull
    private Func1<BaseResponse, Boolean> isResponseErrorButNotForbidden() {
        return new Func1<BaseResponse, Boolean>() {
            @Override
            public Boolean call(BaseResponse baseResponse) {
                return baseResponse == null || (!baseResponse.isSuccess() && baseResponse.getStatusCode() != 403);
            }
        };
    }

    /**
     * Null responses never match, so they are handled only by the status-code path.
     */
    @NotNull
    private Func1<DiscussionPostResponse, Boolean> isResponseErrorForbidden() {
        return new Func1<DiscussionPostResponse, Boolean>() {
            @Override
            public Boolean call(DiscussionPostResponse discussionPostResponse) {
                return discussionPostResponse != null && discussionPostResponse.getStatusCode() == HttpURLConnection.HTTP_FORBIDDEN;
            }
        };
    }

    /**
     * Only a LocalImage whose file still exists needs uploading; a LocalImage whose file is
     * missing is posted as if no image were set.
     */
    @NotNull
    private Func1<EditablePostContent, Boolean> hasLocalImage() {
        return new Func1<EditablePostContent, Boolean>() {
            @Override
            public Boolean call(EditablePostContent editablePostContent) {
                final Image image = editablePostContent.getImage();
                return image instanceof LocalImage && ((LocalImage) image).isFileExists();
            }
        };
    }

    /**
     * Exact negation of hasLocalImage, so each submit takes one request branch, provided the file
     * check gives the same answer in both filters.
     */
    @NotNull
    private Func1<EditablePostContent, Boolean> hasNoLocalImage() {
        return new Func1<EditablePostContent, Boolean>() {
            @Override
            public Boolean call(EditablePostContent editablePostContent) {
                final Image image = editablePostContent.getImage();
                return !(image instanceof LocalImage) || !((LocalImage) image).isFileExists();
            }
        };
    }

    /**
     * The cast is valid because this runs only after hasLocalImage. The result keeps the original
     * content next to the resized copy, whose file, size and MIME type are used for the upload and
     * for the ContentImage.
     */
    @NotNull
    private Func1<EditablePostContent, Observable<EditablePostContentWithResizedImage>> toEditablePostContentWithResizedImage(@NotNull final ImageResizer imageResizer) {
        return new Func1<EditablePostContent, Observable<EditablePostContentWithResizedImage>>() {
            @Override
            public Observable<EditablePostContentWithResizedImage> call(final EditablePostContent postContent) {
                return imageResizer
                        .resizeImageToMaxSizeObservable((LocalImage) postContent.getImage(), MAX_IMAGE_SIZE, RESIZED_IMAGE_QUALITY)
                        .map(new Func1<LocalImage, EditablePostContentWithResizedImage>() {
                            @Override
                            public EditablePostContentWithResizedImage call(LocalImage resizedImage) {
                                return new EditablePostContentWithResizedImage(postContent, resizedImage);
                            }
                        });
            }
        };
    }

    /**
     * Uploads the resized file with its MIME type for the site. retry(3L) resubscribes up to three
     * times, which allows four attempts in total. A final error becomes a null response, which
     * isResponseError reports as status -1.
     */
    @NotNull
    private Func1<EditablePostContentWithResizedImage, Observable<PostImageResponseWithResizedImage>> toPostImageRequestObservable(@NotNull final DiscussionRequestsProvider discussionRequestsProvider, @NotNull final String siteId) {
        return new Func1<EditablePostContentWithResizedImage, Observable<PostImageResponseWithResizedImage>>() {
            @Override
            public Observable<PostImageResponseWithResizedImage> call(final EditablePostContentWithResizedImage postContent) {
                return discussionRequestsProvider
                        .getPostImage(postContent.getResizedImage().getFile(), postContent.getResizedImage().getMimeType(), siteId)
                        .callObservable()
                        .subscribeOn(networkScheduler)
                        .retry(3L)
                        .compose(RxUtil.<PostImageResponse>errorToNull())
                        .map(new Func1<PostImageResponse, PostImageResponseWithResizedImage>() {
                            @Override
                            public PostImageResponseWithResizedImage call(PostImageResponse response) {
                                return new PostImageResponseWithResizedImage(response, postContent.getResizedImage());
                            }
                        });

            }
        };
    }

    /**
     * Builds the post request from a successful upload: the uploaded URL plus the resized image's
     * width, height and MIME type. It is used only after isPostImageResponseSuccess, so
     * getPostImageResponse is non-null here.
     */
    @NotNull
    private Func2<PostImageResponseWithResizedImage, EditablePostContent, BaseDiscussionPostRequest> toReplyRequest(@NotNull final ActionType actionType, @NotNull final DiscussionData discussionData, @NotNull final DiscussionRequestsProvider discussionRequestsProvider, @NotNull final WikiaAccountProvider wikiaAccountProvider) {
        return new Func2<PostImageResponseWithResizedImage, EditablePostContent, BaseDiscussionPostRequest>() {
            @Override
            public BaseDiscussionPostRequest call(PostImageResponseWithResizedImage response, EditablePostContent editablePostContent) {
                final ContentImage contentImage = new ContentImage(
                        response.getPostImageResponse().getUrl(),
                        response.getResizedImage().getWidth(),
                        response.getResizedImage().getHeight(),
                        response.getResizedImage().getMimeType());

                return getReplyRequest(actionType,
                        discussionData,
                        discussionRequestsProvider,
                        wikiaAccountProvider,
                        editablePostContent,
                        contentImage);
            }
        };
    }

    /**
     * For posts with no file to upload, a RemoteImage already on the post is sent back as a
     * ContentImage, and any other image value sends none. Request errors go through
     * rethrowRuntimeExceptionOrReturnNullObservable; a null response then reaches the status-code
     * path as -1.
     */
    @NotNull
    private Func1<EditablePostContent, Observable<DiscussionPostResponse>> toReplyRequestWithoutImageObservable(@NotNull final ActionType actionType, @NotNull final DiscussionData discussionData, @NotNull final DiscussionRequestsProvider discussionRequestsProvider, @NotNull final WikiaAccountProvider wikiaAccountProvider) {
        return new Func1<EditablePostContent, Observable<DiscussionPostResponse>>() {
            @Override
            public Observable<DiscussionPostResponse> call(EditablePostContent editablePostContent) {
                final RemoteImage image = editablePostContent.getImage() instanceof RemoteImage
                        ? (RemoteImage) editablePostContent.getImage()
                        : null;
                final ContentImage contentImage = image != null
                        ? new ContentImage(image.getUriString(), image.getWidth(), image.getHeight(), image.getMediaType())
                        : null;

                return getReplyRequest(actionType,
                        discussionData,
                        discussionRequestsProvider,
                        wikiaAccountProvider,
                        editablePostContent,
                        contentImage)
                        .callObservable()
                        .onErrorResumeNext(RxFunctions.<DiscussionPostResponse>rethrowRuntimeExceptionOrReturnNullObservable())
                        .subscribeOn(networkScheduler);
            }
        };
    }

    /**
     * Builds the request for the action but does not send it; callers run callObservable. It
     * throws IllegalStateException when no user is logged in, and that throw happens inside the
     * submit stream's flatMap.
     */
    private BaseDiscussionPostRequest getReplyRequest(@NotNull ActionType actionType, @NotNull DiscussionData discussionData, @NotNull DiscussionRequestsProvider discussionRequestsProvider, @NotNull WikiaAccountProvider wikiaAccountProvider, @NotNull EditablePostContent editablePostContent, @Nullable ContentImage contentImage) {
        Preconditions.checkState(wikiaAccountProvider.isLoggedIn(), "Should be logged in for reply request");
        final String userId = wikiaAccountProvider.getLoggedInUserId();
        final OpenGraph openGraph = editablePostContent.getOpenGraph();
        final String siteId = discussionData.getSiteId();
        final String threadId = discussionData.getThreadId();
        final String postId = discussionData.getPostId();

        final BaseDiscussionPostRequest request;
        switch (actionType) {
            case CREATE_THREAD:
                // New threads need a selected category with a non-empty id; otherwise the
                // precondition throws.
                Preconditions.checkNotNull(editablePostContent.getCategory());
                com.cydanix.api.util.Preconditions.checkNotEmpty(editablePostContent.getCategory().getId());

                request = discussionRequestsProvider.createNewThread(siteId,
                        editablePostContent.getCategory().getId(),
                        userId,
                        editablePostContent.getTitle(),
                        editablePostContent.getContent(),
                        openGraph,
                        contentImage,
                        discussionData.getSource());
                break;
            case EDIT_THREAD:
                // Thread edits use the thread id here, while the constructor checked the post id
                // for EDIT_THREAD, so both ids must be set.
                com.cydanix.api.util.Preconditions.checkNotEmpty(threadId);
                request = discussionRequestsProvider.editThread(siteId,
                        threadId,
                        editablePostContent.getCategory().getId(),
                        editablePostContent.getTitle(),
                        editablePostContent.getContent(),
                        editablePostContent.getOpenGraph(),
                        contentImage);
                break;
            case ADD_REPLY:
                // Replies are added to the thread identified by the thread id.
                com.cydanix.api.util.Preconditions.checkNotEmpty(threadId);
                request = discussionRequestsProvider.addNewReply(siteId,
                        threadId,
                        userId,
                        editablePostContent.getContent(),
                        openGraph,
                        contentImage);
                break;
            case EDIT_REPLY:
                // Reply edits target the post id, which the constructor already required.
                com.cydanix.api.util.Preconditions.checkNotEmpty(postId);
                request = discussionRequestsProvider.editReply(siteId,
                        postId,
                        editablePostContent.getContent(),
                        editablePostContent.getOpenGraph(),
                        contentImage);
                break;
            default:
                throw new IllegalArgumentException("Wrong ActionType");
        }
        return request;
    }

    /**
     * Zips the first upload result that follows this submit with the content to build the request,
     * then sends it. If that result is a failure, the filter leaves zip with nothing to pair, so
     * it completes without sending anything.
     */
    @NotNull
    private Func1<EditablePostContent, Observable<DiscussionPostResponse>> toReplyRequestWithImageObservable(final @NotNull ActionType actionType,
                                                                                                             final @NotNull DiscussionData discussionData,
                                                                                                             final @NotNull DiscussionRequestsProvider discussionRequestsProvider,
                                                                                                             final @NotNull WikiaAccountProvider wikiaAccountProvider,
                                                                                                             final PublishSubject<PostImageResponseWithResizedImage> postImageResponseSubject) {
        return new Func1<EditablePostContent, Observable<DiscussionPostResponse>>() {
            @Override
            public Observable<DiscussionPostResponse> call(EditablePostContent editablePostContent) {
                return Observable
                        .zip(
                                postImageResponseSubject.first()
                                        .filter(isPostImageResponseSuccess()),
                                Observable.just(editablePostContent),
                                toReplyRequest(actionType,
                                        discussionData,
                                        discussionRequestsProvider,
                                        wikiaAccountProvider))
                        .flatMap(new Func1<BaseDiscussionPostRequest, Observable<DiscussionPostResponse>>() {
                            @Override
                            public Observable<DiscussionPostResponse> call(BaseDiscussionPostRequest request) {
                                return request.callObservable()
                                        .onErrorResumeNext(RxFunctions.<DiscussionPostResponse>rethrowRuntimeExceptionOrReturnNullObservable())
                                        .subscribeOn(networkScheduler);
                            }
                        });
            }
        };
    }

    @NotNull
    private Func1<PostImageResponseWithResizedImage, Boolean> isPostImageResponseSuccess() {
        return new Func1<PostImageResponseWithResizedImage, Boolean>() {
            @Override
            public Boolean call(PostImageResponseWithResizedImage response) {
                return response.getPostImageResponse() != null && response.getPostImageResponse().isSuccess();
            }
        };
    }

    private boolean isEditionAction(@NotNull final ActionType actionType) {
        return actionType == ActionType.EDIT_THREAD || actionType == ActionType.EDIT_REPLY;
    }

    /**
     * True only for a new thread started with non-empty content.
     */
    private boolean isCreateThreadWithContentAction(@NotNull final ActionType actionType, @Nullable final EditablePostContent postContent) {
        return actionType == ActionType.CREATE_THREAD
                && postContent != null
                && !postContent.getContent().isEmpty();
    }

    private boolean isThreadAction(@NotNull final ActionType actionType) {
        return actionType == ActionType.CREATE_THREAD || actionType == ActionType.EDIT_THREAD;
    }

    /**
     * Thread actions report a post image deletion; replies report a reply image deletion.
     */
    private Action1<Void> trackImageDeleted(@NotNull final ReplyTracker replyTracker,
                                            @NotNull final ActionType actionType) {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (isThreadAction(actionType)) {
                    replyTracker.onPostImageDeleted();
                } else {
                    replyTracker.onReplyImageDeleted();
                }
            }
        };
    }

    /**
     * Equal consecutive values are filtered out, here and in every other accessor that applies
     * distinctUntilChanged.
     */
    public Observable<Boolean> categoryVisibilityObservable() {
        return categoryVisibilitySubject.distinctUntilChanged();
    }

    public Observable<Boolean> categorySelectionEnabledObservable() {
        return categorySelectionEnabledSubject;
    }

    public Observable<Category> selectedCategoryObservable() {
        return selectedCategorySubject.distinctUntilChanged();
    }

    /**
     * The current category, which may be null before one is picked.
     */
    @Nullable
    public Category selectedCategoryValue() {
        return selectedCategorySubject.getValue();
    }

    /**
     * The view writes the user's pick into the same subject the auto-selection pipelines feed, so
     * the latest write wins.
     */
    public Observer<Category> selectedCategoryObserver() {
        return selectedCategorySubject;
    }

    public Observable<Boolean> titleVisibilityObservable() {
        return titleVisibilitySubject.distinctUntilChanged();
    }

    /**
     * Emits on each distinct trimmed title, so two titles of the same length repeat the same
     * count.
     */
    public Observable<Integer> postTitleCounterObservable() {
        return titleCounterSubject;
    }

    public Observer<String> postTitleChangedObserver() {
        return postTitleChangedSubject;
    }

    /**
     * Returns the field subject, which holds the seeded titles rather than the trimmed user edits.
     */
    public Observable<String> postTitleObservable() {
        return postTitleSubject;
    }

    /**
     * Returns the field subject, which holds the seeded and initial content rather than the
     * trimmed user edits.
     */
    public Observable<String> postContentObservable() {
        return postContentSubject;
    }

    /**
     * Takes raw text; trimming and deduplication happen in the constructor's pipeline.
     */
    public Observer<String> postContentChangedObserver() {
        return postContentChangedObserver;
    }

    /**
     * An added URL is ignored when an image or a preview is already present.
     */
    public Observer<String> contentUrlAddedObserver() {
        return contentUrlAddedObserver;
    }

    public Observable<Boolean> postButtonEnabledObservable() {
        return postButtonEnabledSubject.distinctUntilChanged();
    }

    /**
     * Each click is tracked and drives one submit of the current post state.
     */
    public Observer<Void> postButtonClickedObserver() {
        return postButtonClickedSubject;
    }

    public Observable<Boolean> spinnerVisibilityObservable() {
        return spinnerVisibilitySubject.distinctUntilChanged();
    }

    public Observable<OpenGraph> openGraphLoadedObservable() {
        return openGraphLoadedSubject;
    }

    public Observable<Boolean> openGraphVisibilityObservable() {
        return openGraphVisibilitySubject.distinctUntilChanged();
    }

    public Observer<Void> openGraphClosedObserver() {
        return openGraphClosedSubject;
    }

    /**
     * Emits the edit response for edits and null for other actions, replayed to late subscribers.
     */
    public Observable<EditPostResponse> closeSuccessfullyObservable() {
        return closeSuccessfullySubject;
    }

    public Observable<Void> closeObservable() {
        return closeSubject;
    }

    /**
     * Push true for the back button and false for the up button.
     */
    public Observer<Boolean> backButtonClickedObserver() {
        return backButtonClickedSubject;
    }

    public Observable<PostDetailsScreenData> openedPostDetailsScreenObservable() {
        return openedPostDetailsScreenSubject;
    }

    public Observable<Void> displayRetryMessageObservable() {
        return displayRetryMessageSubject;
    }

    public Observable<ThreadNotExistsData> displayPostWasDeletedMessageObservable() {
        return displayPostWasDeletedMessageSubject;
    }

    /**
     * Emits true for thread edits and false for reply edits.
     */
    public Observable<Boolean> displayNoLongerEditableErrorMessageObservable() {
        return displayNoLongerEditableErrorMessageSubject;
    }

    public Observable<Void> displayOfflineDialogObservable() {
        return displayOfflineDialogSubject;
    }

    public Observable<Void> forceLoginObservable() {
        return forceLoginSubject;
    }

    public Observable<UserPermissions> userBlockedObservable() {
        return userBlockedSubject;
    }

    public Observable<Boolean> keyboardVisibilityObservable() {
        return keyboardVisibilitySubject.distinctUntilChanged();
    }

    public Observer<Void> addImageClickedObserver() {
        return addImageClickedSubject;
    }

    /**
     * Emits whether images can be added: true while no image is attached.
     */
    public Observable<Boolean> addImageButtonEnabledObserver() {
        return addImageButtonEnabledSubject.distinctUntilChanged();
    }

    public Observable<Void> openGalleryObservable() {
        return openGallerySubject;
    }

    /**
     * Writing a non-null image here also clears any link preview and disables the add-image
     * button. Writing null re-enables the button without the deletion tracking that
     * imageClosedObserver does.
     */
    public Observer<Image> imageAddedObserver() {
        return imageSubject;
    }

    public Observable<Image> showImageObservable() {
        return imageSubject;
    }

    /**
     * Each event clears the image and is tracked as a deletion.
     */
    public Observer<Void> imageClosedObserver() {
        return imageClosedSubject;
    }

    /**
     * Decides which ids the constructor requires and which request getReplyRequest builds; the two
     * thread actions also show the title field.
     */
    public enum ActionType {
        CREATE_THREAD,
        EDIT_THREAD,
        ADD_REPLY,
        EDIT_REPLY,
    }
}
