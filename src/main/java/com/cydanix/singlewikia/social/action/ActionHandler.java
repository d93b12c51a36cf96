/*
 * Turns feed actions into screens. Each call receives one Action, checks its concrete type in a
 * fixed order, and starts the matching thread, profile, share, lightbox, video or web view from
 * the held Activity. The socialId and domain given at construction apply to every action, so one
 * handler serves a single feed context. As an rx Action1, it can be passed directly to subscribe
 * on a stream of actions.
 */
package com.cydanix.singlewikia.social.action;

import android.app.Activity;
import android.content.Intent;

import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.commons.share.ShareUrlGenerator;
import com.cydanix.commons.video.YoutubePlayer;
import com.cydanix.discussions.helper.DiscussionsIntentHelper;
import com.cydanix.discussions.utils.IntentUtils;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.ui.profile.ProfileActivity;

import rx.functions.Action1;

public class ActionHandler implements Action1<Action> {

    private final Activity activity;
    private final String socialId;
    private final String domain;
    private final ShareUrlGenerator shareUrlGenerator;

    public ActionHandler(Activity activity, String socialId, String domain, ShareUrlGenerator shareUrlGenerator) {
        this.activity = activity;
        this.socialId = socialId;
        this.domain = domain;
        this.shareUrlGenerator = shareUrlGenerator;
    }

    /**
     * Action types not listed here, and null, match no branch and are ignored without error.
     */
    @Override
    public void call(Action action) {
        if (action instanceof ReplyAction) {
            handleReplyAction(((ReplyAction) action));
        } else if (action instanceof AuthorAction) {
            handleProfileAction((AuthorAction) action);
        } else if (action instanceof ShareAction) {
            handleShareAction((ShareAction) action);
        } else if (action instanceof ImageAction) {
            handleImageAction((ImageAction) action);
        } else if (action instanceof YoutubeAction) {
            handleYoutubeAction((YoutubeAction) action);
        } else if (action instanceof WebViewAction) {
            handleWebViewAction((WebViewAction) action);
        }
    }

    private void handleReplyAction(ReplyAction action) {
        final Intent intent = IntentUtils.getIndividualThreadIntent(activity, domain, socialId, action.getPostId(), action.getTitle());
        activity.startActivity(intent);
    }

    private void handleProfileAction(AuthorAction action) {
        // The action's author must be non-null, since its id, name and avatar URL are all read
        // here.
        final Intent intent = ProfileActivity.getProfileIntent(activity, domain, action.getAuthor().getId(), action.getAuthor().getName(), action.getAuthor().getAvatarUrl(), socialId, null);
        activity.startActivity(intent);
    }

    private void handleShareAction(ShareAction action) {
        // The share URL is built from the domain alone; the post id reaches the intent as a
        // separate argument.
        final String shareableUrl = shareUrlGenerator.generate(domain);
        final Intent intent = DiscussionsIntentHelper.getThreadShareIntent(activity.getString(R.string.post_share_text), shareableUrl, action.getPostId());
        activity.startActivity(intent);
    }

    private void handleImageAction(ImageAction action) {
        // The width and height travel with the URL, so the lightbox receives the image's
        // dimensions.
        final ContentImage contentImage = new ContentImage(action.getImageUrl(), action.getImageWidth(), action.getImageHeight(), null);
        final Intent intent = IntentUtils.getLightboxIntent(activity, domain, action.getPostId(), contentImage);
        activity.startActivity(intent);
    }

    private void handleYoutubeAction(YoutubeAction action) {
        // Plays the video through YoutubePlayer rather than starting an intent from here.
        new YoutubePlayer(activity, action.getUrl()).startVideo();
    }

    private void handleWebViewAction(WebViewAction action) {
        // Uses the commons IntentUtils, not the discussions IntentUtils imported above, hence the
        // fully qualified name.
        final Intent intent = com.cydanix.commons.utils.IntentUtils.getWebViewIntent(activity, action.getUrl(), true);
        activity.startActivity(intent);
    }
}
