/*
 * Turns incoming Firebase data messages into notification broadcasts and resyncs the push token
 * when Firebase issues a new one. onMessageReceived drops messages without an action, packs the
 * data map into a PushPayload and lets handleAction pick one route: article action, action caused
 * by a user, following-tab action, or a plain notification. The article, user and following routes
 * first run a backend request on the io scheduler and broadcast from the main thread. The article
 * and following routes may end without any notification. Notifications are shown by sending an
 * Intent built by FirebasePushBroadcastReceiver, not by posting them here.
 */
package com.cydanix.singlewikia.push;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.google.common.base.MoreObjects;
import com.google.common.base.Strings;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cydanix.api.model.Wiki;
import com.cydanix.api.model.config.WikiConfigurationResponse;
import com.cydanix.api.request.WikiDetailsRequest;
import com.cydanix.api.request.discussion.FollowedThreadsListRequest;
import com.cydanix.api.request.profile.UserAttributesRequest;
import com.cydanix.api.response.WikiResponse;
import com.cydanix.api.response.discussion.ThreadListResponse;
import com.cydanix.api.response.profile.UserAttributesResponse;
import com.cydanix.api.rx.RxFunctions;
import com.cydanix.commons.rx.recycler.IgnoreOnErrorObserver;
import com.cydanix.commons.utils.CropCircleTransformation;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.actions.ArticleActionHelper;
import com.cydanix.singlewikia.actions.FollowingTabAction;
import com.cydanix.singlewikia.config.WikiPreferences;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.module.DiscussionsModule;
import com.cydanix.singlewikia.module.ModulesHelper;
import com.cydanix.tracker.logger.ErrorLogger;

import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WikiaFirebaseMessagingService extends FirebaseMessagingService{

    private static final String TAG = "FirebaseMessage";

    /**
     * Keys read from the message's data map; only action must be present, and the others may be
     * absent.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_TEXT = "text";
    private static final String KEY_ACTION = "action";
    private static final String KEY_CAUSED_BY_USER_ID = "causedByUser";
    private static final String KEY_REQUEST_ID = "requestId";

    /**
     * One followed thread is enough, because handleFollowingAction only checks whether the list is
     * empty.
     */
    private static final int FOLLOWING_ITEM_COUNT = 1;

    @Override
    public void onNewToken(String token) {
        // Same resync as WikiaFirebaseInstanceIDService.onTokenRefresh; the token argument is
        // unused, because TokenUpdater reads the token from its own provider.
        new TokenUpdater(this).refreshToken();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "Message received: " + remoteMessage);
        super.onMessageReceived(remoteMessage);

        Map<String, String> data = remoteMessage.getData();
        String action = data.get(KEY_ACTION);

        // A message without an action cannot be routed, so it is dropped without a notification.
        if (Strings.isNullOrEmpty(action)) {
            return;
        }

        // An absent or empty title falls back to the app name; for example, data with action "a"
        // and title "" gets the app_name string as its title.
        String title = MoreObjects.firstNonNull(Strings.emptyToNull(data.get(KEY_TITLE)), getString(com.cydanix.singlewikia.R.string.app_name));
        String text = data.get(KEY_TEXT);
        String users = data.get(KEY_CAUSED_BY_USER_ID);
        String requestId = data.get(KEY_REQUEST_ID);
        PushPayload pushPayload = new PushPayload(title, text, action, users, requestId);

        handleAction(pushPayload);
    }

    private void handleAction(PushPayload payload) {
        // Order matters: an article action wins even when causedByUser is set, and a following
        // action that carries a causedByUser id takes the avatar route instead.
        if (ArticleActionHelper.isRemoteArticleAction(payload.getAction())) {
            handleArticlePush(payload);
        } else if (isDiscussionWithUserAction(payload)) {
            handleDiscussionUserAction(payload);
        } else if (FollowingTabAction.isFollowingAction(payload.getAction())) {
            handleFollowingAction(payload);
        } else {
            displayNotification(payload);
        }
    }

    /**
     * Loads the avatar of the user who caused the action as a bitmap. This call executes async
     * and the result is passed to the receiver by intent.
     */
    private void handleDiscussionUserAction(final PushPayload payload) {
        new UserAttributesRequest(payload.getCausedByUserId())
                .callObservable()
                .map(toAvatarUrl())
                .switchMap(toBitmap())
                .onErrorReturn(RxFunctions.<Throwable, Bitmap>toValue(null))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        displayDiscussionsNotificationWithLargeIcon(payload, bitmap);
                    }
                });
    }

    @NotNull
    private Func1<String, Observable<Bitmap>> toBitmap() {
        return new Func1<String, Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call(final String url) {
                // defer postpones the blocking loadBitmap call until the inner observable is
                // subscribed, which happens on the io thread that emitted the URL.
                return Observable.defer(new Func0<Observable<Bitmap>>() {

                    @Override
                    public Observable<Bitmap> call() {
                        return Observable.just(loadBitmap(url));
                    }
                });
            }
        };
    }

    /**
     * Load bitmap from url.
     * @param url url address with image
     * @return loaded bitmap or null if error occurred
     */
    protected @Nullable Bitmap loadBitmap(String url) {

        // Stays null for a null or empty URL and when loading fails; the caller then shows the
        // notification without an icon.
        Bitmap bitmap = null;
        if (!Strings.isNullOrEmpty(url)) {
            try {
                // get() blocks until Glide finishes, so this runs off the main thread; the avatar
                // is cropped to a circle at 128 by 128 pixels.
                bitmap = Glide.with(getBaseContext())
                        .load(url)
                        .asBitmap()
                        .transform(new CropCircleTransformation(getBaseContext()))
                        .into(128, 128)
                        .get();
            } catch (InterruptedException | ExecutionException e) {
                ErrorLogger.get().log("Cannot load avatar url " + url, e);
            }
        }

        return bitmap;
    }

    @NonNull
    private Func1<UserAttributesResponse, String> toAvatarUrl() {
        return new Func1<UserAttributesResponse, String>() {
            @Override
            public String call(UserAttributesResponse response) {
                // A missing or unsuccessful response maps to a null URL, which loadBitmap turns
                // into a null bitmap rather than an error.
                if (response == null || !response.isSuccess()) {
                    return null;
                }

                return response.getUserProfile().getAvatarUrl();
            }
        };
    }

    private boolean isDiscussionWithUserAction(PushPayload payload) {
        String causedByUserId = payload.getCausedByUserId();
        // Any non-empty causedByUser value selects the avatar route, whatever the action is, once
        // the article check has failed.
        return !Strings.isNullOrEmpty(causedByUserId);
    }

    private void handleArticlePush(final PushPayload pushPayload) {
        // Both the wiki id and the article title are parsed out of the action string by
        // ArticleActionHelper.
        final String wikiId = ArticleActionHelper.getWikiId(pushPayload.getAction());

        ModulesHelper modulesHelper = new ModulesHelper(this);
        // A push for a wiki id that ModulesHelper rejects is dropped without a notification.
        if (!modulesHelper.isWikiIdCorrect(wikiId)) {
            return;
        }

        final String articleTitle = ArticleActionHelper.getArticleTitle(pushPayload.getAction());

        // Because compose and the map and filter steps come after observeOn, the lookups below run
        // on the main thread.
        new WikiDetailsRequest().id(wikiId)
                .callObservable()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(RxFunctions.ignoreError())
                .map(new Func1<WikiResponse, Wiki>() {
                    @Nullable
                    @Override
                    public Wiki call(WikiResponse wikiResponse) {
                        // A missing entry for the requested wiki id yields null, which the next
                        // filter drops.
                        return wikiResponse.getItems().get(wikiId);
                    }
                })
                .filter(new Func1<Wiki, Boolean>() {
                    @Override
                    public Boolean call(Wiki value) {
                        // A wiki without a URL cannot give a local article action, so no
                        // notification is sent.
                        return value != null &&
                                !Strings.isNullOrEmpty(value.getUrl());
                    }
                })
                .map(new Func1<Wiki, String>() {
                    @Override
                    public String call(Wiki wiki) {
                        return ArticleActionHelper.getLocalArticleAction(articleTitle, wiki);
                    }
                })
                .subscribe(new IgnoreOnErrorObserver<String>() {
                    @Override
                    public void onNext(String article) {
                        // Only the action is replaced, through PushPayload.withAction, with the
                        // local action built above.
                        displayNotification(PushPayload.withAction(pushPayload, article));
                    }
                });
    }

    private void handleFollowingAction(final PushPayload pushPayload) {
        WikiaAccountManager wikiaAccountManager = WikiaAccountManager.get(this);
        // Following pushes need a logged-in user, because the followed-thread list is fetched per
        // user id.
        if (!wikiaAccountManager.isLoggedIn()) {
            return;
        }

        String userId = wikiaAccountManager.getLoggedInUserId();
        ConfigHelper configHelper = new ConfigHelper(this);
        DiscussionsModule discussionsModule = configHelper.getDiscussionsModule();
        WikiPreferences wikiPreferences = new WikiPreferences(this);

        // Without a discussions module, or without a forum payload for the configured wiki's
        // language code, there is no site id to query, so the push is dropped.
        WikiConfigurationResponse.ForumPayload forumPayload = discussionsModule != null ? discussionsModule.getForumPayloadForLanguageCode(wikiPreferences.getWikiData().getLangCode()) : null;

        if (forumPayload == null) {
            return;
        }

        String siteId = forumPayload.getSiteId();

        // retry(3) resubscribes up to three times on error before the chain reaches ignoreError.
        new FollowedThreadsListRequest(siteId, userId, FOLLOWING_ITEM_COUNT, 0)
                .callObservable().retry(3).compose(RxFunctions.ignoreError())
                .filter(new Func1<ThreadListResponse, Boolean>() {
                    @Override
                    public Boolean call(ThreadListResponse threadListResponse) {
                        // The notification goes out only if the user follows at least one thread;
                        // an empty list ends the chain silently.
                        return threadListResponse.getThreadList().size() > 0;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ThreadListResponse>() {
                    @Override
                    public void call(ThreadListResponse threadListResponse) {
                        displayNotification(pushPayload);
                    }
                });
    }

    private void displayNotification(PushPayload payload) {
        // Plain notifications, and the routed ones without an icon, go out through this broadcast.
        Intent intent = FirebasePushBroadcastReceiver.getDisplayNotificationAction(payload);
        sendBroadcast(intent);
    }

    private void displayDiscussionsNotificationWithLargeIcon(PushPayload payload, Bitmap bitmap) {
        // Same broadcast, but it also carries the avatar bitmap, which may be null.
        Intent intent = FirebasePushBroadcastReceiver.getDisplayNotificationActionWithLargeIcon(payload, bitmap);
        sendBroadcast(intent);
    }

}
