/*
 * Binds one discussion post (a thread opener or a reply) into a RecyclerView row: author avatar,
 * name and relative date, body text with links, an optional content image or Open Graph preview,
 * upvote control, lock indicator and a per-row moderation popup menu. bindPost is the single entry
 * point; it asks the ModerationStateProvider for the post's ModerationState once and passes that
 * same state into each bind step, so menu items, disabled styling, markers and the in-progress
 * loader all agree. User actions are not handled here but forwarded to OnPostOptionClickedListener
 * or OnPostClickedListener, and recycle must run when the row is recycled so pending image loads
 * stop targeting this view.
 */
package com.cydanix.discussions.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.google.common.base.Strings;
import com.google.common.net.MediaType;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.api.model.discussion.PostPermissions;
import com.cydanix.api.model.image.OptimizedImage;
import com.cydanix.api.request.discussion.ModerationType;
import com.cydanix.commons.recycler.universal.Recyclable;
import com.cydanix.commons.utils.ImageOptimizer;
import com.cydanix.commons.utils.StringUtils;
import com.cydanix.commons.utils.ViewUtils;
import com.cydanix.commons.utils.WikiaLinkifyHelper;
import com.cydanix.commons.view.AvatarView;
import com.cydanix.commons.view.FixedAspectRatioImageView;
import com.cydanix.commons.view.MaskImageView;
import com.cydanix.discussions.R;
import com.cydanix.discussions.helper.ModerationStateManager;
import com.cydanix.discussions.helper.ModerationStateManager.ModerationState;
import com.cydanix.discussions.helper.UpVoteManager;
import com.cydanix.discussions.helper.UpVoteManager.DisplayUpVoteState;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.discussions.view.OpenGraphPostView;
import com.cydanix.discussions.view.PostModeratedMarkerView;

import java.util.Date;

import javax.annotation.Nullable;

public class PostViewHolder extends RecyclerView.ViewHolder implements Recyclable {

    /**
     * Smallest width and height a content image must report to be shown; an image with either side
     * below this is hidden entirely rather than drawn tiny.
     */
    private static final int MIN_IMAGE_SIZE = 50;
    /**
     * Line-height multiplier passed with the extra spacing; 1 leaves the font's line height
     * unscaled, so only the added dimension changes spacing.
     */
    private static final int CONTENT_SPACING_MULTIPLIER = 1;

    /**
     * Used for resources, colors, Glide requests and toasts raised from this row.
     */
    protected final Context context;
    protected final TextView content;
    protected final FixedAspectRatioImageView contentImage;
    protected final String trackingContext;
    protected final OpenGraphPostView openGraphPostView;
    private final OnPostOptionClickedListener onPostOptionClickedListener;
    private final AvatarView avatarImage;
    private final TextView userName;
    private final TextView creationDate;
    private final TextView moderationLoader;
    private final MaskImageView upVoteButton;
    private final TextView upVoteCountView;
    private final ViewGroup upVoteLayout;
    private final ImageView moreButton;
    private final PostModeratedMarkerView moderatedMarker;
    /**
     * One popup per holder, anchored to moreButton and inflated once in the constructor; each bind
     * re-applies item visibility, titles and the click listener, so the menu always reflects the
     * last bound post.
     */
    private final PopupMenu moreMenu;
    private final ImageOptimizer imageOptimizer;
    /**
     * Null when the row layout has no lock indicator; bindLockIndicator checks this before
     * touching it.
     */
    @Nullable
    private final View lockIndicator;
    /**
     * Null when rows are not clickable; bindPost then sets no item click listener and no ripple
     * hotspot handling.
     */
    @Nullable
    private final OnPostClickedListener onPostClickedListener;

    public PostViewHolder(
            View itemView,
            AvatarView.AvatarSize avatarSize,
            Context context,
            @Nullable OnPostClickedListener onPostClickedListener,
            OnPostOptionClickedListener onPostOptionClickedListener,
            String trackingContext) {

        super(itemView);

        this.context = context;
        this.onPostClickedListener = onPostClickedListener;
        this.onPostOptionClickedListener = onPostOptionClickedListener;
        this.trackingContext = trackingContext;
        this.imageOptimizer = new ImageOptimizer(context);

        avatarImage = (AvatarView) itemView.findViewById(R.id.avatar);
        avatarImage.setUpAvatarSize(avatarSize, false);
        userName = (TextView) itemView.findViewById(R.id.user_name);
        creationDate = (TextView) itemView.findViewById(R.id.creation_date);
        moderationLoader = (TextView) itemView.findViewById(R.id.moderation_loader);
        content = (TextView) itemView.findViewById(R.id.content);
        upVoteButton = (MaskImageView) itemView.findViewById(R.id.upvote_button);
        upVoteCountView = (TextView) itemView.findViewById(R.id.upvote_count);
        upVoteLayout = (ViewGroup) itemView.findViewById(R.id.upvote_layout);
        moreButton = (ImageView) itemView.findViewById(R.id.more_button);
        moderatedMarker = (PostModeratedMarkerView) itemView.findViewById(R.id.moderated_marker);
        lockIndicator = itemView.findViewById(R.id.lock_indicator);
        // The popup is built here rather than per bind so repeated binds reuse one menu instance
        // and only change its state.
        moreMenu = new PopupMenu(context, moreButton);
        moreMenu.inflate(R.menu.post_moderation_menu);
        openGraphPostView = (OpenGraphPostView) itemView.findViewById(R.id.open_graph_box);
        contentImage = (FixedAspectRatioImageView) itemView.findViewById(R.id.content_image);
    }

    @Override
    public void recycle() {
        // Clearing the Glide target stops an in-flight load for the previous post from landing in
        // this reused view after it is rebound.
        avatarImage.recycle();
        Glide.clear(contentImage);
    }

    /**
     * Fills every part of the row from post; position is captured by the click listeners and
     * echoed back to callbacks, canModerate gates the moderation menu, canLock gates the lock
     * indicator, and isCountingOpenGraph allows the link preview.
     */
    public void bindPost(Post post, ModerationStateProvider moderationStateProvider, int position,
            boolean canModerate, boolean canLock, boolean isCountingOpenGraph, boolean isThread) {
        PostCreator creator = post.getCreator();

        avatarImage.loadAvatar(creator.getAvatarUrl(), true);
        avatarImage.loadBadge(creator.getBadge());

        // Creators without a name are shown as "Anonymous", and setOnUserProfileClickedListener
        // below leaves them untappable for the same null check.
        if (creator.getName() == null) {
            userName.setText("Anonymous");
        } else {
            userName.setText(creator.getName());
        }
        setContent(post.getContent().getBody());

        // The creation date arrives in seconds and Date expects milliseconds, e.g. 1500 becomes
        // 1,500,000; the long literal keeps the product in long arithmetic so it cannot wrap at
        // int range.
        Date dateCreation = new Date(post.getCreationDate() * 1000L);
        CharSequence relativeDate = StringUtils.getRelativeTimeSpanString(context, dateCreation);
        // Prefixes a bullet so the date reads as a continuation of the user name, e.g. " • 5
        // minutes ago".
        creationDate.setText(String.format(" \u2022 %s", relativeDate));

        // Read once and shared by all bind steps below so they render a consistent moderation
        // state for this bind.
        ModerationState moderationState = moderationStateProvider.getModerationState(post);
        bindMoreButton(post, canModerate, moderationState, position, isThread);
        bindStatusIcons(moderationState);
        bindReportedHeader(moderationState.isReported());
        bindUpVoteButton(post, moderationState.isDeleted(), position);
        bindLockIndicator(canLock, isThread, moderationState.isLocked());
        bindModerationIndicatorState(moderationState.getChangingState(), moderationState.isDeleted());
        // The image click reports the thread id for thread openers and the post id for replies, so
        // the receiver gets the identifier matching isThread.
        bindContentImage(post.getContent().getImage(), isThread ? post.getThreadId() : post.getPostId(), isThread);

        // The Open Graph preview is only shown when allowed and the post has no content image, so
        // an image and a link card never appear together.
        if (isCountingOpenGraph && post.getContent().getImage() == null) {
            String type = isThread ? "post" : "reply";
            // Tracking uses "individual post" when the context is "reply"; any other context is
            // passed through unchanged.
            String trackingAction = "reply".equals(trackingContext) ? "individual post" : trackingContext;
            openGraphPostView.bindOpenGraphData(post.getContent().getOpenGraph(), true, trackingAction, type, imageOptimizer);
        } else {
            // Passing null data with visibility off clears any preview left from a post previously
            // bound to this reused holder.
            openGraphPostView.bindOpenGraphData(null, false, null, null, imageOptimizer);
        }

        setOnUserProfileClickedListener(avatarImage, creator.getId(), creator.getName(), creator.getAvatarUrl(), creator.getBadge());
        setOnUserProfileClickedListener(userName, creator.getId(), creator.getName(), creator.getAvatarUrl(), creator.getBadge());

        // Item clicks and the touch hotspot are wired only when a post click listener exists;
        // otherwise any listener from the inflated view stays as it was.
        if (onPostClickedListener != null) {
            setOnPostItemClickedListener(itemView, post);
            initializeRipple(itemView);
        }
    }

    /**
     * Not called by bindPost; callers that want list-style truncation must call this themselves,
     * after which long bodies are cut to the resource line count and end with an ellipsis.
     */
    public void setPostMaxLines() {
        int maxLines = context.getResources().getInteger(R.integer.thread_list_item_max_content_lines);
        content.setMaxLines(maxLines);
        content.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Hides the image unless it has a non-empty URL and both sides reach MIN_IMAGE_SIZE, e.g.
     * 40x200 is hidden while 50x50 is shown; only a shown image gets a click listener.
     */
    private void bindContentImage(final ContentImage image, final String postId, final boolean isThread) {
        if (image == null
                || Strings.isNullOrEmpty(image.getImageUrl())
                || image.getWidth() < MIN_IMAGE_SIZE
                || image.getHeight() < MIN_IMAGE_SIZE) {
            contentImage.setVisibility(View.GONE);
            return;
        }

        contentImage.setVisibility(View.VISIBLE);
        displayContentImage(image);
        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPostOptionClickedListener.onImageClicked(image, postId, isThread);
            }
        });

    }

    /**
     * Overridable hook; the default keeps the image's own aspect ratio before loading it.
     */
    protected void displayContentImage(ContentImage image) {
        loadResizeableContentImage(image);
    }

    /**
     * Sets the view's aspect ratio from the image size, e.g. 800x400 gives 2.0, so the layout
     * reserves the right height before the bitmap arrives; when reached from bindContentImage the
     * height is at least MIN_IMAGE_SIZE, so the division never divides by zero.
     */
    protected void loadResizeableContentImage(ContentImage image) {
        float ratio = (float) image.getWidth() / image.getHeight();
        contentImage.setAspectRatio(ratio);
        loadContentImage(image);
    }

    /**
     * GIFs load from their original URL so animation is kept; other media types load from the
     * screen-width-optimized URL with an Accept header asking for WebP.
     */
    protected void loadContentImage(ContentImage image) {
        if (Strings.isNullOrEmpty(image.getImageUrl())) {
            return;
        }

        boolean isGif = MediaType.GIF.toString().equals(image.getMediaType());
        OptimizedImage optimizedImage = imageOptimizer.optimizeToDoubleScreenWidth(
                image.getImageUrl(),
                image.getWidth(),
                image.getHeight());

        if (isGif) {
            requestImage(image.getImageUrl());
        } else {
            LazyHeaders headers = new LazyHeaders.Builder()
                    .addHeader("Accept", MediaType.WEBP.toString())
                    .build();
            GlideUrl url = new GlideUrl(optimizedImage.getUriString(), headers);
            requestImage(url);
        }
    }

    /**
     * Source is either a plain URL string or a GlideUrl carrying headers; the original download is
     * cached on disk and the placeholder is cleared, so a recycled view shows no stale drawable
     * while loading.
     */
    private void requestImage(Object source) {
        Glide.with(context)
                .load(source)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(null)
                .into(contentImage);
    }

    /**
     * bindPost passes its canLock flag as userCanEdit; the indicator appears only for a locked
     * thread opener viewed by a user allowed to lock.
     */
    protected void bindLockIndicator(boolean userCanEdit, boolean isThread, boolean isLocked) {
        if (lockIndicator == null) {
            return;
        }

        if (userCanEdit && isThread && isLocked) {
            lockIndicator.setVisibility(View.VISIBLE);
        } else {
            lockIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a text loader while a moderation request is pending; for DELETING the text depends on
     * the current state, since deleting an already-deleted post means undeleting it. NONE and any
     * unlisted value hide the loader.
     */
    private void bindModerationIndicatorState(ModerationStateManager.ChangingState changingState, boolean isDeleted) {
        switch (changingState) {
            case REPORTING:
                moderationLoader.setVisibility(View.VISIBLE);
                moderationLoader.setText(R.string.reporting_indicator);
                break;
            case DELETING:
                moderationLoader.setVisibility(View.VISIBLE);
                moderationLoader.setText(isDeleted ? R.string.undeleting_indicator : R.string.deleting_indicator);
                break;
            case APPROVING:
                moderationLoader.setVisibility(View.VISIBLE);
                moderationLoader.setText(R.string.approving_indicator);
                break;
            case LOCKING:
                moderationLoader.setVisibility(View.VISIBLE);
                moderationLoader.setText(R.string.locking_indicator);
                break;
            case UNLOCKING:
                moderationLoader.setVisibility(View.VISIBLE);
                moderationLoader.setText(R.string.unlocking_indicator);
                break;
            case NONE:
            default:
                moderationLoader.setVisibility(View.GONE);
        }
    }

    protected void bindReportedHeader(boolean isReported) {
        moderatedMarker.setReported(isReported);
    }

    /**
     * A deleted post keeps its content visible but disabled, and its upvote group is disabled too,
     * so it cannot be voted on.
     */
    protected void bindStatusIcons(ModerationState moderationState) {
        boolean isDeleted = moderationState.isDeleted();

        ViewUtils.setEnabledViewGroup(upVoteLayout, !isDeleted);
        content.setEnabled(!isDeleted);
        moderatedMarker.setDeleted(isDeleted);
    }

    /**
     * Vote state and count come from UpVoteManager rather than the post itself, so an upvote made
     * locally is reflected after rebinding; a new click listener is attached each bind with the
     * current post and position.
     */
    private void bindUpVoteButton(Post post, boolean isDeleted, int position) {
        DisplayUpVoteState upvotesState = UpVoteManager.get().getUpVotesState(post);

        setUpVoteButtonMask(isDeleted, upvotesState.isUpVoted());
        String upVotesCountText = String.valueOf(upvotesState.getUpVotesCount());
        upVoteCountView.setText(String.valueOf(upVotesCountText));
        upVoteLayout.setOnClickListener(new OnUpvoteClickListener(post, position));
    }

    /**
     * Deleted posts always get the disabled color regardless of vote state; otherwise the color
     * shows whether the current user has upvoted.
     */
    private void setUpVoteButtonMask(boolean isDeleted, boolean isUpVoted) {
        int colorResId;
        if (isDeleted) {
            colorResId = R.color.discussion_item_disabled;
        } else {
            colorResId = isUpVoted ? R.color.discussion_item_action_checked : R.color.discussion_item_action;
        }

        int color = ContextCompat.getColor(context, colorResId);
        upVoteButton.setMaskColor(color);
    }

    /**
     * The more button is hidden for replies when the user is not a moderator; for thread openers
     * it can still offer share. While a moderation change is pending the button is disabled to
     * prevent overlapping requests.
     */
    private void bindMoreButton(final Post post, boolean isUserModerator, ModerationState moderationState, final int position,
            boolean isThread) {
        if (!isUserModerator && !isThread) {
            moreButton.setVisibility(View.GONE);
            return;
        }

        boolean isMoreMenuEnabled = moderationState.getChangingState() == ModerationStateManager.ChangingState.NONE;

        moreButton.setEnabled(isMoreMenuEnabled);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified before the menu opens, with the post id and adapter
                // position captured at bind time.
                onPostOptionClickedListener.onMoreClicked(post.getPostId(), position);
                moreMenu.show();
            }
        });

        final Menu menu = moreMenu.getMenu();
        setUpModerationMenu(menu, post, moderationState, isUserModerator, isThread);
        // Visibility is decided after the items are configured, so a button whose menu ends up
        // empty is hidden instead of opening an empty popup.
        moreButton.setVisibility(menu.hasVisibleItems() ? View.VISIBLE : View.GONE);
        setOnMoreClickedListener(moreMenu, post, position, moderationState.isDeleted());
    }

    /**
     * Sets thread or reply wording for each item and shows each one only when its conditions hold;
     * share is the only item not requiring isUserModerator, and it is shown for undeleted thread
     * openers.
     */
    protected void setUpModerationMenu(Menu menu, Post post, ModerationState moderationState, boolean isUserModerator,
            boolean isThread) {

        MenuItem shareMenuItem = menu.findItem(R.id.post_menu_share);
        shareMenuItem.setVisible(isThread && !moderationState.isDeleted());
        menu.findItem(R.id.post_menu_share).setTitle(R.string.post_layout_share_button);
        menu.findItem(R.id.post_menu_edit).setTitle(isThread ? R.string.edit_post : R.string.edit_reply);
        menu.findItem(R.id.post_menu_report).setTitle(isThread ? R.string.report_post : R.string.report_reply);
        menu.findItem(R.id.post_menu_approve).setTitle(isThread ? R.string.approve_post : R.string.approve_reply);
        menu.findItem(R.id.post_menu_delete).setTitle(isThread ? R.string.delete_post : R.string.delete_reply);
        menu.findItem(R.id.post_menu_undelete).setTitle(isThread ? R.string.undelete_post : R.string.undelete_reply);

        PostPermissions permissions = post.getPermissions();
        // Treats the post as reported by this user if either the local moderation state or the
        // server's user actions say so, which hides the report item immediately after a report.
        boolean hasReported = moderationState.hasReported() || post.getUserActions().hasReported();

        menu.findItem(R.id.post_menu_edit)
                .setVisible(isUserModerator && permissions.canEdit());
        menu.findItem(R.id.post_menu_report)
                .setVisible(isUserModerator && !hasReported);
        // Approve is offered only for posts currently reported, and delete or undelete only one at
        // a time according to the deleted state.
        menu.findItem(R.id.post_menu_approve)
                .setVisible(isUserModerator && permissions.canModerate() && moderationState.isReported());
        menu.findItem(R.id.post_menu_delete)
                .setVisible(isUserModerator && permissions.canDelete() && !moderationState.isDeleted());
        menu.findItem(R.id.post_menu_undelete)
                .setVisible(isUserModerator && permissions.canUndelete() && moderationState.isDeleted());
        // Lock and unlock apply to thread openers only and are mutually exclusive via isLocked.
        menu.findItem(R.id.post_menu_lock)
                .setVisible(isUserModerator && isThread && !moderationState.isLocked() && permissions.canLock());
        menu.findItem(R.id.post_menu_unlock)
                .setVisible(isUserModerator && isThread && moderationState.isLocked() && permissions.canUnlock());
    }

    /**
     * The menu click listener is replaced on each bind so it carries the current post, position
     * and deleted flag.
     */
    private void setOnMoreClickedListener(PopupMenu moreMenu, final Post postPosition, final int position,
            final boolean isDeleted) {
        moreMenu.setOnMenuItemClickListener(
                new OnMoreMenuItemClickListener(context, onPostOptionClickedListener, postPosition, position, isDeleted, trackingContext));
    }

    /**
     * Overridable dimension resource for extra line spacing; setContentSpacing reads it each time
     * content is set.
     */
    protected @DimenRes int getContentExtraSpacing() {
        return R.dimen.post_content_extra_line_spacing;
    }

    /**
     * Empty or null bodies hide the text view, but text, links and spacing are still applied so
     * the view holds no text from a previous post.
     */
    protected void setContent(String postContent) {
        content.setVisibility(Strings.isNullOrEmpty(postContent) ? View.GONE : View.VISIBLE);
        setContentWithLinkify(postContent);
    }

    /**
     * Text must be set before links are added, since the link helper works on the text already in
     * the view.
     */
    protected void setContentWithLinkify(String postContent) {
        content.setText(postContent);
        WikiaLinkifyHelper.addWikiaLinks(content, true);
        setContentSpacing();
    }

    private void setContentSpacing() {
        float lineSpacing = content.getResources().getDimension(getContentExtraSpacing());
        content.setLineSpacing(lineSpacing, CONTENT_SPACING_MULTIPLIER);
    }

    /**
     * Attached to both the avatar and the name; when the name is null the listener is removed so
     * anonymous authors open no profile. A tap records two tracking events before notifying the
     * listener.
     */
    private void setOnUserProfileClickedListener(View view, final String userId, final String userName, final String avatarUrl,
            final PostCreator.Badge badge) {
        if (userName == null) {
            view.setOnClickListener(null);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DiscussionsTrackerUtil.userTapped(trackingContext);
                DiscussionsTrackerUtil.discussionProfileTapped();
                onPostOptionClickedListener.onUserProfileClicked(userId, userName, avatarUrl, badge);
            }
        });
    }

    private void setOnPostItemClickedListener(View itemView, final Post response) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPostClickedListener.onPostItemClicked(response);
            }
        });
    }

    /**
     * On Lollipop and newer, moves the row's foreground drawable hotspot to the touch point so a
     * ripple starts where the finger is; this applies only when itemView is a FrameLayout with a
     * foreground.
     */
    private void initializeRipple(View root) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            root.setOnTouchListener(new View.OnTouchListener() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (itemView instanceof FrameLayout) {
                        Drawable foreground = ((FrameLayout) itemView).getForeground();
                        if (foreground != null) {
                            foreground.setHotspot(event.getX(), event.getY());
                        }
                    }

                    // Returning false leaves the event unconsumed, so the click listener on the
                    // row still fires.
                    return false;
                }
            });
        }
    }

    public interface OnPostClickedListener {

        void onPostItemClicked(Post post);
    }

    public interface OnPostOptionClickedListener {

        /**
         * Called when upvote clicked
         *
         * @param post     which was clicked
         * @param upVoted  new upvote state
         * @param position position in adapter
         *
         * @return should trigger upvote state update operation
         */
        boolean onUpVoteClicked(Post post, boolean upVoted, int position);

        /**
         * @param contentImage which was clicked
         */
        void onImageClicked(ContentImage contentImage, String parentId, boolean isThread);

        void onReportClicked(Post post, ModerationType reportModType, int position);

        void onDeleteClicked(Post post, ModerationType deleteModType, int position);

        void onMoreClicked(String postId, int position);

        void onPostShared(String postId);

        void onUserProfileClicked(String userId, String userName, String avatarUrl, @Nullable PostCreator.Badge badge);

        void onEditClicked(Post post, int position);

        void onApproveClicked(Post post, ModerationType moderationType, int position);

        void onLockClicked(Post post, ModerationType moderationType, int position);
    }

    /**
     * Toggles the upvote from the state held in UpVoteManager at click time, not at bind time, so
     * repeated taps alternate correctly without a rebind.
     */
    private final class OnUpvoteClickListener implements View.OnClickListener {

        private final Post item;
        private final int position;

        protected OnUpvoteClickListener(Post item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            boolean newUpVoteState = !UpVoteManager.get().getUpVotesState(item).isUpVoted();
            boolean shouldPerformOperation =
                    onPostOptionClickedListener.onUpVoteClicked(item, newUpVoteState, position);
            // The row is repainted only when the listener accepts the change; the count is read
            // from UpVoteManager after the callback so it shows whatever the manager holds by
            // then.
            if (shouldPerformOperation) {
                setUpVoteButtonMask(false, newUpVoteState);
                int upVotesCount = UpVoteManager.get().getUpVotesState(item).getUpVotesCount();
                upVoteCountView.setText(String.valueOf(upVotesCount));
            }
        }
    }

    /**
     * Static so it holds only the values given to it rather than the whole holder; built fresh on
     * each bind with that bind's post, position and deleted flag.
     */
    private static final class OnMoreMenuItemClickListener
            implements PopupMenu.OnMenuItemClickListener {

        private final Context context;
        private final OnPostOptionClickedListener onPostOptionClickedListener;
        private final Post post;
        private final int position;
        private final boolean isDeleted;
        private final String trackingContext;

        private OnMoreMenuItemClickListener(Context context, OnPostOptionClickedListener onPostOptionClickedListener,
                Post post, int position, boolean isDeleted, String trackingContext) {

            this.context = context;
            this.onPostOptionClickedListener = onPostOptionClickedListener;
            this.post = post;
            this.position = position;
            this.isDeleted = isDeleted;
            this.trackingContext = trackingContext;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int itemId = item.getItemId();

            if (itemId == R.id.post_menu_share) {
                DiscussionsTrackerUtil.postShare(trackingContext);
                // Sharing uses the thread id, so the shared target is the thread this post belongs
                // to.
                onPostOptionClickedListener.onPostShared(post.getThreadId());
            } else if (itemId == R.id.post_menu_report) {
                // A deleted post cannot be reported; the user gets a toast and no report callback
                // runs.
                if (isDeleted) {
                    Toast.makeText(context, R.string.post_already_deleted, Toast.LENGTH_LONG).show();
                } else {
                    onPostOptionClickedListener.onReportClicked(post, ModerationType.REPORT, position);
                }
                return true;
            } else if (itemId == R.id.post_menu_edit) {
                onPostOptionClickedListener.onEditClicked(post, position);
            } else if (itemId == R.id.post_menu_approve) {
                onPostOptionClickedListener.onApproveClicked(post, ModerationType.APPROVE, position);
                return true;
            } else if (itemId == R.id.post_menu_delete) {
                onPostOptionClickedListener.onDeleteClicked(post, ModerationType.DELETE, position);
                return true;
            } else if (itemId == R.id.post_menu_undelete) {
                // Undelete reuses the delete callback and differs only by the moderation type
                // passed.
                onPostOptionClickedListener.onDeleteClicked(post, ModerationType.UNDELETE, position);
                return true;
            } else if (itemId == R.id.post_menu_lock) {
                onPostOptionClickedListener.onLockClicked(post, ModerationType.LOCK, position);
                return true;
            } else if (itemId == R.id.post_menu_unlock) {
                onPostOptionClickedListener.onLockClicked(post, ModerationType.UNLOCK, position);
                return true;
            }

            return false;
        }
    }

}
