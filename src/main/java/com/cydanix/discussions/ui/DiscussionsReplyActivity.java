/*
 * Builds the intents that open the reply screen for four jobs: creating a thread, editing a
 * thread, adding a reply and editing a reply. When an intent arrives, it turns that intent back
 * into a ReplyFragment. Each public factory checks its arguments, fills in only the ids its job
 * needs and passes the rest as null to createIntent, which stores everything as extras under the
 * KEY_ constants. onCreate and onNewIntent send the intent through handleIntent, which maps the
 * action to an ActionType and passes the extras to addReplyFragment. The keys written in
 * createIntent must stay identical to the keys read in addReplyFragment.
 */
package com.cydanix.discussions.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.PostContent;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.api.model.image.RemoteImage;
import com.cydanix.commons.fab.FabAction;
import com.cydanix.commons.fab.FabEntryPoint;
import com.cydanix.commons.ui.EmptyActivity;
import com.cydanix.commons.utils.OnBackPressedUtils;
import com.cydanix.discussions.R;
import com.cydanix.discussions.helper.UpVoteManager;
import com.cydanix.discussions.java.data.EditablePostContent;
import com.cydanix.discussions.java.presenter.ReplyPresenter.ActionType;
import com.cydanix.discussions.ui.reply.ReplyFragment;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;
import static com.cydanix.api.util.Preconditions.checkNotEmpty;
import static com.cydanix.commons.fab.FabAction.TEXT;
import static com.cydanix.commons.fab.FabEntryPoint.DISCUSSIONS;

public class DiscussionsReplyActivity extends EmptyActivity {

    /**
     * Extra keys written by createIntent and read back by addReplyFragment; if a key changes on
     * only one side, the reader gets null or its default instead of the value.
     */
    private static final String KEY_SITE_ID = "siteId";
    private static final String KEY_THREAD_ID = "threadId";
    private static final String KEY_POST_ID = "postId";
    private static final String KEY_DISCUSSION_DOMAIN = "wikiDomain";
    private static final String KEY_EDITED_POST_CONTENT = "editedPostContent";
    private static final String KEY_TRACKING_CONTEXT = "trackingContext";
    private static final String KEY_TRACKING_TYPE = "trackingType";
    /**
     * These action strings are the case labels in handleIntent, so an intent carrying any other
     * action makes handleIntent throw IllegalStateException.
     */
    private static final String ACTION_CREATE_THREAD = "com.cydanix.discussions.ui.CREATE_THREAD";
    private static final String ACTION_EDIT_THREAD = "com.cydanix.discussions.ui.EDIT_POST";
    private static final String ACTION_ADD_REPLY = "com.cydanix.discussions.ui.WRITE_POST_REPLY";
    /**
     * Only getAddReplyIntent puts this extra, and handleIntent requires it for ACTION_ADD_REPLY.
     */
    private static final String KEY_OPENING_FROM_POST_DETAILS = "openingFromDetails";
    private static final String ACTION_EDIT_REPLY = "com.cydanix.discussions.ui.EDIT_REPLY";
    private static final String KEY_FAB_ENTRY_POINT = "fabEntryPoint";
    private static final String KEY_FAB_ACTION = "fabAction";

    /**
     * Intent to create a thread, with no thread id, post id or prefilled content and a null
     * tracking type; the caller chooses the fab entry point and fab action.
     */
    public static Intent getCreateThreadIntent(@NotNull Context context,
                                               @NotNull String siteId,
                                               @NotNull String wikiDomain,
                                               @NotNull String trackingContext,
                                               @NotNull FabEntryPoint fabEntryPoint,
                                               @NotNull FabAction fabAction) {
        return createIntent(
                ACTION_CREATE_THREAD,
                checkNotNull(context),
                checkNotEmpty(siteId),
                null,
                null,
                checkNotEmpty(wikiDomain),
                null,
                checkNotEmpty(trackingContext),
                null,
                checkNotNull(fabEntryPoint),
                checkNotNull(fabAction));
    }

    /**
     * Intent to create a thread with prefilled content, tracked with both a context and a type;
     * the fab entry point and action are fixed to DISCUSSIONS and TEXT.
     */
    public static Intent getCreateThreadWithContentIntent(@NotNull Context context,
                                                          @NotNull String siteId,
                                                          @NotNull String wikiDomain,
                                                          @NotNull String trackingContext,
                                                          @NotNull String trackingType,
                                                          @NotNull EditablePostContent editablePostContent) {

        return createIntent(
                ACTION_CREATE_THREAD,
                checkNotNull(context),
                checkNotEmpty(siteId),
                null,
                null,
                checkNotEmpty(wikiDomain),
                checkNotNull(editablePostContent),
                checkNotEmpty(trackingContext),
                checkNotEmpty(trackingType),
                DISCUSSIONS,
                TEXT);
    }

    /**
     * Intent to edit a thread; it needs both the thread id and the post id, plus the content to
     * show in the editor, and leaves the tracking type null.
     */
    public static Intent getEditThreadIntent(@NotNull Context context,
                                             @NotNull String siteId,
                                             @NotNull String threadId,
                                             @NotNull String postId,
                                             @NotNull String wikiDomain,
                                             @NotNull EditablePostContent editablePostContent,
                                             @NotNull String trackingContext) {
        return createIntent(
                ACTION_EDIT_THREAD,
                checkNotNull(context),
                checkNotEmpty(siteId),
                checkNotEmpty(threadId),
                checkNotEmpty(postId),
                checkNotEmpty(wikiDomain),
                checkNotNull(editablePostContent),
                checkNotEmpty(trackingContext),
                null,
                DISCUSSIONS,
                TEXT);
    }

    /**
     * Builds the editor content from a loaded Thread and delegates to the overload that takes
     * string ids, so that overload's non-empty checks also apply to the thread's ids.
     */
    public static Intent getEditThreadIntent(@NotNull Context context,
                                             @NotNull Thread thread,
                                             @NotNull String wikiDomain,
                                             @NotNull String trackingContext) {
        final RemoteImage image;

        checkNotNull(thread);
        // If the thread's content has an image, it is copied field by field into a RemoteImage;
        // with no image, the editor content carries a null image.
        ContentImage contentImage = thread.getContent().getImage();
        if (contentImage != null) {
            image = new RemoteImage(
                    contentImage.getImageUrl(),
                    contentImage.getWidth(),
                    contentImage.getHeight(),
                    contentImage.getMediaType());
        } else {
            image = null;
        }

        EditablePostContent content = new EditablePostContent(
                thread.getCategory(),
                thread.getContent().getTitle(),
                thread.getContent().getBody(),
                thread.getContent().getOpenGraph(),
                image,
                thread.getPermissions());

        // String.valueOf turns the site id into the string form that the site id extra holds.
        return getEditThreadIntent(
                context,
                String.valueOf(thread.getSiteId()),
                thread.getThreadId(),
                thread.getPostId(),
                wikiDomain,
                content,
                trackingContext);
    }

    /**
     * Intent to add a reply; it carries the thread id but no post id or content, and it always
     * puts the opening-from-details flag, which handleIntent insists on for this action.
     */
    public static Intent getAddReplyIntent(@NotNull Context context,
                                           @NotNull String siteId,
                                           @NotNull String threadId,
                                           @NotNull String wikiDomain,
                                           boolean areOpeningFromDetails,
                                           @NotNull String trackingContext,
                                           @NotNull String trackingType) {
        return createIntent(
                ACTION_ADD_REPLY,
                checkNotNull(context),
                checkNotEmpty(siteId),
                checkNotEmpty(threadId),
                null,
                checkNotEmpty(wikiDomain),
                null,
                checkNotEmpty(trackingContext),
                checkNotEmpty(trackingType),
                DISCUSSIONS,
                TEXT).putExtra(KEY_OPENING_FROM_POST_DETAILS, areOpeningFromDetails);
    }

    /**
     * Builds editor content from a loaded reply; category and title are passed as null, while the
     * body, open graph, image and permissions come from the post.
     */
    public static Intent getEditReplyIntent(@NotNull Context context,
                                            @NotNull Post post,
                                            @NotNull String wikiDomain,
                                            @NotNull String trackingContext) {
        final RemoteImage image;

        checkNotNull(post);
        PostContent postContent = post.getContent();
        ContentImage contentImage = postContent.getImage();

        if (contentImage != null) {
            image = new RemoteImage(
                    contentImage.getImageUrl(),
                    contentImage.getWidth(),
                    contentImage.getHeight(),
                    contentImage.getMediaType());
        } else {
            image = null;
        }

        EditablePostContent content = new EditablePostContent(
                null,
                null,
                postContent.getBody(),
                postContent.getOpenGraph(),
                image,
                post.getPermissions());

        // Delegates to the string-id overload, which checks that the site id and post id are
        // non-empty.
        return getEditReplyIntent(
                context,
                String.valueOf(post.getSiteId()),
                post.getPostId(),
                wikiDomain,
                content,
                trackingContext);
    }

    /**
     * Intent to edit a reply; it carries the post id but no thread id, unlike the edit-thread
     * intent, which needs both.
     */
    public static Intent getEditReplyIntent(@NotNull Context context,
                                            @NotNull String siteId,
                                            @NotNull String postId,
                                            @NotNull String wikiDomain,
                                            @NotNull EditablePostContent editablePostContent,
                                            @NotNull String trackingContext) {
        return createIntent(
                ACTION_EDIT_REPLY,
                checkNotNull(context),
                checkNotEmpty(siteId),
                null,
                checkNotEmpty(postId),
                checkNotEmpty(wikiDomain),
                checkNotNull(editablePostContent),
                checkNotEmpty(trackingContext),
                null,
                DISCUSSIONS,
                TEXT);
    }

    /**
     * Required arguments are checked again here, and nullable ones are stored as they are, so a
     * missing thread or post id arrives as a null string extra. setPackage limits the intent to
     * this app's package. The content, fab entry point and fab action are read back in
     * addReplyFragment with getSerializableExtra and a cast.
     */
    private static Intent createIntent(@NotNull String action,
                                       @NotNull Context context,
                                       @NotNull String siteId,
                                       @Nullable String threadId,
                                       @Nullable String postId,
                                       @NotNull String wikiDomain,
                                       @Nullable EditablePostContent editablePostContent,
                                       @NotNull String trackingContext,
                                       @Nullable String trackingType,
                                       @NotNull FabEntryPoint fabEntryPoint,
                                       @NotNull FabAction fabAction) {
        return new Intent(checkNotEmpty(action))
                .setPackage(checkNotNull(context).getPackageName())
                .putExtra(KEY_SITE_ID, checkNotEmpty(siteId))
                .putExtra(KEY_THREAD_ID, threadId)
                .putExtra(KEY_POST_ID, postId)
                .putExtra(KEY_DISCUSSION_DOMAIN, checkNotEmpty(wikiDomain))
                .putExtra(KEY_EDITED_POST_CONTENT, editablePostContent)
                .putExtra(KEY_TRACKING_CONTEXT, checkNotEmpty(trackingContext))
                .putExtra(KEY_TRACKING_TYPE, trackingType)
                .putExtra(KEY_FAB_ENTRY_POINT, fabEntryPoint)
                .putExtra(KEY_FAB_ACTION, fabAction);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent is handled only on first creation, because after a restore it was already
        // handled before the state was saved; handling it again would add the reply fragment a
        // second time.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // An intent delivered to the running activity is handled the same way and adds another
        // reply fragment for its action.
        handleIntent(intent);
        // After this line, getIntent returns an empty intent with no action, so later reads of
        // getIntent no longer see the request that was just handled.
        setIntent(new Intent()); // Replacing running intent
    }

    private void handleIntent(@NotNull Intent intent) {
        checkNotNull(intent);

        // Each of the four known actions maps to exactly one ActionType, and any other action
        // reaches the default branch and throws.
        switch (intent.getAction()) {
            case ACTION_CREATE_THREAD:
                addReplyFragment(ActionType.CREATE_THREAD, intent);
                break;

            case ACTION_EDIT_THREAD:
                addReplyFragment(ActionType.EDIT_THREAD, intent);
                break;

            case ACTION_EDIT_REPLY:
                addReplyFragment(ActionType.EDIT_REPLY, intent);
                break;

            case ACTION_ADD_REPLY:
                // Only this action requires the flag to be present; for the other actions,
                // addReplyFragment reads it with a default of false.
                checkState(intent.hasExtra(KEY_OPENING_FROM_POST_DETAILS),
                        "Add reply action should contain KEY_OPENING_FROM_POST_DETAILS flag.");

                addReplyFragment(ActionType.ADD_REPLY, intent);
                break;

            default:
                throw new IllegalStateException("Unknown Action type");
        }
    }

    private void addReplyFragment(@NotNull ActionType actionType, @NotNull Intent intent) {
        checkNotNull(actionType);
        checkNotNull(intent);

        // Site id, discussion domain and tracking context must be present and non-empty, or
        // checkNotEmpty fails. Thread id, post id, content and tracking type may be null,
        // depending on which factory built the intent.
        ReplyFragment replyFragment = ReplyFragment.newInstance(
                actionType,
                checkNotEmpty(intent.getStringExtra(KEY_SITE_ID)),
                intent.getStringExtra(KEY_THREAD_ID),
                intent.getStringExtra(KEY_POST_ID),
                checkNotEmpty(intent.getStringExtra(KEY_DISCUSSION_DOMAIN)),
                (EditablePostContent) intent.getSerializableExtra(KEY_EDITED_POST_CONTENT),
                intent.getBooleanExtra(KEY_OPENING_FROM_POST_DETAILS, false),
                checkNotEmpty(intent.getStringExtra(KEY_TRACKING_CONTEXT)),
                intent.getStringExtra(KEY_TRACKING_TYPE),
                (FabEntryPoint) intent.getSerializableExtra(KEY_FAB_ENTRY_POINT),
                (FabAction) intent.getSerializableExtra(KEY_FAB_ACTION));

        // The reply screen fades in, and 0 means the previous screen gets no exit animation.
        overridePendingTransition(R.anim.medium_fade_in, 0);
        // The fragment tag comes from the action type, so each action type tags its fragment
        // differently.
        addFragment(replyFragment, actionType.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // UpVoteManager sees every result first, and only then does the base class handle it.
        UpVoteManager.get().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // Back presses are passed to the fragments through OnBackPressedUtils, and the base
        // class's own back handling is not called here.
        OnBackPressedUtils.callFragmentsOnBackPressed(getSupportFragmentManager());
    }

    @Override
    public String getTrackingName() {
        // The tracking name is the class's simple name, "DiscussionsReplyActivity".
        return DiscussionsReplyActivity.class.getSimpleName();
    }
}
