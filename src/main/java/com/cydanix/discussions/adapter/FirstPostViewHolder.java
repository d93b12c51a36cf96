/*
 * Renders a thread's opening post at the top of its reply list. The shared thread binding comes
 * from ThreadViewHolder, and this holder adds three extras: an italic "edited by" notice, a
 * load-more bar that switches between a button, a progress view and a retry view, and a row of
 * recent repliers' avatars with an overflow count. bindFirstPost is the entry point and runs these
 * steps in a fixed order after bindThread. Clicking load more or retry only calls the
 * LoadMoreInterface. The bar's displayed state changes only on a later bindFirstPost call with a
 * new LoadMoreButtonState.
 */
package com.cydanix.discussions.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.Post;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.commons.utils.RxUiUtil;
import com.cydanix.commons.view.AvatarView;
import com.cydanix.discussions.R;
import com.cydanix.discussions.helper.ModerationStateManager;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;

import java.util.List;

import rx.functions.Action1;

public class FirstPostViewHolder extends ThreadViewHolder {

    /**
     * These three constants are child indexes passed to setDisplayedChild, so they follow the
     * order of the ViewAnimator's children.
     */
    private static final int VIEW_LOAD_MORE_BUTTON = 0;
    private static final int VIEW_LOAD_MORE_PROGRESS = 1;
    private static final int VIEW_LOAD_MORE_RETRY = 2;

    /**
     * This caps the number of reply avatars drawn. It is also the threshold above which the
     * overflow count is added.
     */
    private static final int NUMBER_OF_AVATARS = 6;
    /**
     * Any excess count greater than this is shown as "99+" instead of the exact number.
     */
    private static final int EXCESS_COMMENTS_LIMIT = 99;
    private final ViewAnimator loadMoreViewAnimator;

    private final Context context;

    private final PostListAdapter.LoadMoreInterface loadMoreInterface;

    private final TextView editedByInfoView;

    private final LinearLayout userAvatarsLinearLayout;
    private final FrameLayout divider;

    private final ThreadViewHolder.OnThreadOptionClickedListener onThreadOptionClickedListener;

    public FirstPostViewHolder(View itemView, Context context,
                               PostListAdapter.LoadMoreInterface loadMoreInterface,
                               ThreadViewHolder.OnThreadOptionClickedListener onThreadOptionClickedListener, CategoryManager categoryManager) {
        super(itemView, context, null, onThreadOptionClickedListener, "individual post", categoryManager);

        this.context = context;
        this.loadMoreInterface = loadMoreInterface;
        this.onThreadOptionClickedListener = onThreadOptionClickedListener;

        editedByInfoView = (TextView) itemView.findViewById(R.id.edited_by_info);

        loadMoreViewAnimator = (ViewAnimator) itemView.findViewById(R.id.view_animator_view_more_comments);

        userAvatarsLinearLayout = (LinearLayout) itemView.findViewById(R.id.users_avatars_list);

        divider = (FrameLayout) itemView.findViewById(R.id.first_post_divider);
        FrameLayout loadMoreButton = (FrameLayout) itemView.findViewById(R.id.button_view_more_comments);
        FrameLayout retryLoadMoreButton = (FrameLayout) itemView.findViewById(R.id.button_view_more_retry);

        // One action serves both the load-more button and the retry button, so a retry sends the
        // same request as a first load.
        Action1 clickAction = new Action1() {
            @Override
            public void call(Object o) {
                FirstPostViewHolder.this.loadMoreInterface.onLoadMoreClicked();
            }
        };
        // Subscriptions are made once, at construction, and not on each bind. A reused holder
        // therefore never stacks click handlers.
        RxUiUtil.clicks(loadMoreButton).subscribe(clickAction);
        RxUiUtil.clicks(retryLoadMoreButton).subscribe(
                clickAction);
    }

    /**
     * postList is the adapter's full item list with the first post at index 0, and the avatar row
     * reads replies from it. bindThread runs first so the shared fields are set before the extras
     * below are applied.
     */
    public void bindFirstPost(Thread firstPost, ModerationStateProvider moderationStateProvider,
                              PostListAdapter.LoadMoreButtonState loadMoreButtonState, List<Post> postList, int position,  boolean isLoggedIn) {
        bindThread(firstPost, moderationStateProvider, position, isLoggedIn, true, true);
        bindEditedByInfo(firstPost);
        // The thread's reported post count is used here, not postList's size. It decides whether
        // the divider shows when there is no older data.
        setLoadMoreButton(loadMoreButtonState, firstPost.getPostCount());
        setUsersAvatarsList(postList, firstPost.getPostCount());
    }

    /**
     * super runs first, so hiding the share item here overrides whatever visibility the superclass
     * gave it.
     */
    protected void setUpModerationMenu(Menu menu, Post post, ModerationStateManager.ModerationState moderationState,
                                       boolean isItemAuthor, boolean canUserUnflag) {
        super.setUpModerationMenu(menu, post,  moderationState,
                isItemAuthor, canUserUnflag);
        menu.findItem(R.id.post_menu_share).setVisible(false);
    }

    /**
     * The first post's text is always shown with links made clickable.
     */
    protected void setContent(String content) {
        setContentWithLinkify(content);
    }

    /**
     * The first post's image always goes through the resizeable loader.
     */
    protected void displayContentImage(ContentImage contentImage) {
        loadResizeableContentImage(contentImage);
    }

    /**
     * The notice is hidden when there is no last editor or the editor has no badge. Otherwise the
     * notice names the editor only if the post's permissions allow moderation and the name is
     * non-empty. In every other case it shows the generic administrators string. Example:
     * canModerate false and name "Sam" gives the administrators text.
     */
    private void bindEditedByInfo(Thread firstPost) {
        PostCreator editor = firstPost.getLastEditor();
        if (editor == null || editor.getBadge() == null) {
            editedByInfoView.setVisibility(View.GONE);
        } else {
            editedByInfoView.setVisibility(View.VISIBLE);
            String editorName = editor.getName();
            String text;
            if (!firstPost.getPermissions().canModerate() || TextUtils.isEmpty(editorName)) {
                text = editedByInfoView.getContext().getString
                        (R.string.edited_by_administrators);
            } else {
                text = editedByInfoView.getContext().getString(R.string.edited_by_user,
                        editorName);
            }
            editedByInfoView.setText(toItalicSpannable(text));
        }
    }

    /**
     * One italic StyleSpan covers the whole text, from 0 to its length. An empty string gets a
     * zero-length span and shows nothing.
     */
    public CharSequence toItalicSpannable(CharSequence text) {
        StyleSpan italicSpan = new StyleSpan(Typeface.ITALIC);
        SpannableString italicString = new SpannableString(text);
        italicString.setSpan(italicSpan, 0, text.length(), 0);

        return italicString;
    }

    /**
     * With older data, the animator is shown on the child that matches the state and the divider
     * is hidden. Without older data, the animator is hidden and the divider appears only when
     * postCount is above zero. Example: hasOlderData false and postCount 0 hides both views.
     */
    private void setLoadMoreButton(PostListAdapter.LoadMoreButtonState loadMoreButtonState, int postCount) {
        if (this.loadMoreInterface.hasOlderData()) {
            switch (loadMoreButtonState) {
                case LOAD_MORE:
                    showView(VIEW_LOAD_MORE_BUTTON);
                    break;
                case LOADING:
                    showView(VIEW_LOAD_MORE_PROGRESS);
                    break;
                case RETRY:
                    showView(VIEW_LOAD_MORE_RETRY);
                    break;
                default:
                    // Guards against an enum value that this switch does not handle.
                    throw new IllegalStateException("Unknown button state");
            }
            loadMoreViewAnimator.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        } else {
            loadMoreViewAnimator.setVisibility(View.GONE);
            if (postCount > 0) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches the bar by child index, using the VIEW_LOAD_MORE_* values.
     */
    protected void showView(int viewPosition) {
        loadMoreViewAnimator.setDisplayedChild(viewPosition);
    }

    /**
     * The row is hidden when the thread reports no posts. Otherwise it is rebuilt from the end of
     * postList backwards. Index 0 (the first post) is always skipped, and at most six avatars are
     * drawn. Example: size 4 draws indexes 3, 2, 1, and size 10 draws indexes 9 down to 4.
     */
    private void setUsersAvatarsList(List<Post> postList, int numOfPosts) {
        if (numOfPosts <= 0) {
            userAvatarsLinearLayout.setVisibility(View.GONE);
        } else {
            userAvatarsLinearLayout.setVisibility(View.VISIBLE);
            // Holders are reused, so old avatars must be cleared or they would pile up across
            // binds.
            userAvatarsLinearLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(context);
            final int posts = postList.size();
            for (int i=0; i < NUMBER_OF_AVATARS && i < posts - 1; i++) {
                // creator is final so the click listener below can capture it.
                final PostCreator creator = postList.get(posts - 1 - i).getCreator();
                AvatarView avatar = (AvatarView) inflater.inflate(R.layout.item_avatar_post,
                        userAvatarsLinearLayout,
                        false);
                avatar.setUpAndLoadAvatar(creator.getAvatarUrl(), AvatarView.AvatarSize.SMALL_30, false, true);
                avatar.loadBadge(creator.getBadge());
                // A tap logs the tracking event and then passes the creator's id, name, avatar URL
                // and badge to the listener.
                avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DiscussionsTrackerUtil.discussionProfileTapped();
                        onThreadOptionClickedListener.
                                onUserProfileClicked(creator.getId(), creator.getName(),
                                        creator.getAvatarUrl(), creator.getBadge());
                    }
                });
                userAvatarsLinearLayout.addView(avatar);
            }
            // The count compares the thread total with six, not with the number of avatars drawn.
            // Example: 8 posts shows "2", and 150 posts gives 144, which shows "99+".
            if (numOfPosts > NUMBER_OF_AVATARS) {
                TextView postCount = (TextView) inflater.inflate(R.layout.item_post_count, userAvatarsLinearLayout,
                        false);
                int excessComments = numOfPosts - NUMBER_OF_AVATARS;
                if (excessComments > EXCESS_COMMENTS_LIMIT) {
                    postCount.setText("99+");
                } else {
                    postCount.setText(String.valueOf(excessComments));
                }
                // Tapping the overflow count only records a tracking event.
                postCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DiscussionsTrackerUtil.avatarOverflow();
                    }
                });
                userAvatarsLinearLayout.addView(postCount);
            }
        }
    }
}
