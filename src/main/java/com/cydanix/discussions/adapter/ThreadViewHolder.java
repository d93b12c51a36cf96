/*
 * Binds one thread card in a discussion list. On top of the shared post binding it fills in the
 * title, category label, comment count and follow button. It also wires reply, category, card and
 * follow taps to the listeners given at construction. Each bindThread call replaces the click
 * handlers and opens a new category-visibility subscription, which recycle ends. Follow state is
 * read from the option listener on bind and again on each tap, and deleted or locked moderation
 * states disable the matching controls.
 */
package com.cydanix.discussions.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.Thread;
import com.cydanix.commons.utils.FontManager;
import com.cydanix.commons.utils.TabletUtils;
import com.cydanix.commons.utils.ViewUtils;
import com.cydanix.commons.view.AvatarView;
import com.cydanix.commons.view.MaskImageView;
import com.cydanix.discussions.R;
import com.cydanix.discussions.helper.ModerationStateManager;
import com.cydanix.discussions.helper.ThreadsStateManager;
import com.cydanix.discussions.java.categories.CategoryManager;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.login.WikiaAccountManager;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import rx.Subscription;
import rx.functions.Action1;

public class ThreadViewHolder extends PostViewHolder {
    private final TextView titleTextView;
    private final ViewGroup replyButton;
    private final ViewGroup threadFollowButton;
    private final OnThreadClickedListener onThreadClickedListener;
    private final OnThreadOptionClickedListener onThreadOptionClickedListener;
    private final TextView commentsCount;
    private final TextView categoryTextView;
    private final MaskImageView followIcon;
    private final WikiaAccountManager wikiaAccountManager;
    private final CategoryManager categoryManager;
    /**
     * Subscription to the site's category-visibility stream from the most recent bindThread, kept
     * so recycle can end it.
     */
    private Subscription categoriesVisibilitySubscription;

    public ThreadViewHolder(View view, Context context, @Nullable OnThreadClickedListener onThreadClickedListener,
            OnThreadOptionClickedListener onThreadOptionClickedListener, String discussionDomain,
            CategoryManager categoryManager) {
        // Tablets get the MEDIUM_40 avatar size; other devices get SMALL_30.
        super(view, TabletUtils.isInTabletMode(context) ? AvatarView.AvatarSize.MEDIUM_40 : AvatarView.AvatarSize.SMALL_30,
                context,
                onThreadClickedListener,
                onThreadOptionClickedListener,
                discussionDomain);

        this.onThreadClickedListener = onThreadClickedListener;
        this.onThreadOptionClickedListener = onThreadOptionClickedListener;
        this.categoryManager = categoryManager;

        wikiaAccountManager = WikiaAccountManager.get(context);

        titleTextView = (TextView) view.findViewById(R.id.thread_title);
        titleTextView.setTypeface(FontManager.getMediumTypeface(context));

        replyButton = (ViewGroup) view.findViewById(R.id.thread_comments_button);
        commentsCount = (TextView) view.findViewById(R.id.thread_comments_count);

        threadFollowButton = (ViewGroup) view.findViewById(R.id.thread_follow_button);

        categoryTextView = (TextView) view.findViewById(R.id.thread_category_name);

        followIcon = (MaskImageView) view.findViewById(R.id.follow_button);
    }

    public void bindThread(final Thread thread, ModerationStateProvider moderationStateProvider,
             int itemPosition, boolean isPinned, boolean isGuidelinesVisible, boolean isListAuthor) {
        // The base class binds the shared post fields before the thread-specific ones below.
        bindPost(thread, moderationStateProvider, itemPosition, isPinned, isGuidelinesVisible, isListAuthor, true);
        bindCategoryName(thread.getSiteId(), thread.getCategory().getName());
        bindTitle(thread);

        // The displayed value is whatever ThreadsStateManager returns for this post id given the
        // thread's post count, not necessarily the post count itself.
        int commentsCount = ThreadsStateManager.get().getCommentsCount(thread.getPostId(), thread.getPostCount());
        this.commentsCount.setText(String.valueOf(commentsCount));

        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscussionsTrackerUtil.repliesTapped(trackingContext);
                // The string "button" tells the listener where the reply request came from.
                onThreadOptionClickedListener.onReplyButtonClicked(thread.getThreadId(), "button");
            }
        });

        categoryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscussionsTrackerUtil.cardCategoryTapped(trackingContext);
                // Tapping the category opens the thread, the same as tapping the card; with no
                // click listener the tap is only tracked.
                if (onThreadClickedListener != null) {
                    onThreadClickedListener.onThreadItemClicked(thread);
                }
            }
        });

        setOnThreadItemClickedListener(itemView, thread);
        bindFollowButton(thread, moderationStateProvider);
    }

    private void bindFollowButton(final Thread thread, ModerationStateProvider moderationStateProvider) {
        ModerationStateManager.ModerationState moderationState = moderationStateProvider.getModerationState(thread);
        // The initial color uses the listener's current follow state, and the button group is then
        // disabled for deleted threads.
        setFollowButtonMask(moderationState.isDeleted(), onThreadOptionClickedListener.isThreadFollowed(thread));
        setOnFollowClickListener(threadFollowButton, thread, moderationState);
        ViewUtils.setEnabledViewGroup(threadFollowButton, !moderationState.isDeleted());
    }

    private void bindTitle(Thread thread) {
        // A null title becomes empty and whitespace is trimmed, so a title of only spaces hides
        // the view instead of showing a blank line.
        final String title = Strings.nullToEmpty(thread.getContent().getTitle()).trim();
        if (!title.isEmpty()) {
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
    }

    private void bindCategoryName(String siteId, final String categoryName) {
        // The label is set whenever the stream emits for this site, which can happen after this
        // method returns.
        categoriesVisibilitySubscription = categoryManager.categoriesVisibilityObservable(siteId)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean shouldDisplayCategory) {
                        // Null clears the label when categories are hidden, so the view does not
                        // keep the previous thread's category text.
                        String threadCategoryText = null;
                        if (shouldDisplayCategory) {
                            // For example, with categoryName "News" the label is the
                            // post_layout_category_in_prefix string formatted with "News".
                            threadCategoryText = context.getString(R.string.post_layout_category_in_prefix,
                                    categoryName);
                        }
                        categoryTextView.setText(threadCategoryText);
                    }
                });
    }

    @Override
    protected void setContent(String content) {
        // Null or empty content hides the text view; otherwise the text is capped at the
        // thread_list_item_max_content_lines resource and ends with an ellipsis when longer.
        this.content.setVisibility(Strings.isNullOrEmpty(content) ? View.GONE : View.VISIBLE);
        int maxLines = context.getResources().getInteger(R.integer.thread_list_item_max_content_lines);
        this.content.setMaxLines(maxLines);
        this.content.setEllipsize(TextUtils.TruncateAt.END);
        this.content.setText(content);
    }

    @Override
    protected void displayContentImage(ContentImage contentImage) {
        loadContentImage(contentImage);
    }

    @Override
    protected int getContentExtraSpacing() {
        return R.dimen.thread_content_extra_line_spacing;
    }

    @Override
    protected void bindStatusIcons(ModerationStateManager.ModerationState moderationState) {
        super.bindStatusIcons(moderationState);

        // Replies are allowed only when the thread is neither deleted nor locked. The title is
        // greyed out only for deleted threads, so a locked thread keeps a normal title.
        final boolean enabled = !moderationState.isDeleted() && !moderationState.isLocked();
        ViewUtils.setEnabledViewGroup(replyButton, enabled);
        titleTextView.setEnabled(!moderationState.isDeleted());
    }

    @Override
    public void recycle() {
        super.recycle();

        // Stop receiving category visibility updates once the holder is recycled
        if (categoriesVisibilitySubscription != null && !categoriesVisibilitySubscription.isUnsubscribed()) {
            categoriesVisibilitySubscription.unsubscribe();
        }
    }

    private void setOnThreadItemClickedListener(View itemView, final Thread thread) {
        // Without a click listener the card gets no new click handler, so any handler set earlier
        // on this view stays in place.
        if (onThreadClickedListener == null) {
            return;
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onThreadClickedListener.onThreadItemClicked(thread);
            }
        });
    }

    private void setOnFollowClickListener(final @NotNull View followIcon,
            final Thread thread, final ModerationStateManager.ModerationState moderationState) {
        RxView.clicks(followIcon)
                .throttleFirst(200L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Logged-out users are sent to login, and the icon is left unchanged.
                        if (!wikiaAccountManager.isLoggedIn()) {
                            onThreadOptionClickedListener.onThreadFollowRequestLogin(thread);
                        } else if (onThreadOptionClickedListener.isThreadFollowed(thread)) {
                            // The icon is recolored before the listener is told, so the card shows
                            // the new state at once; moderationState is the one captured at bind
                            // time.
                            setFollowButtonMask(moderationState.isDeleted(), false);
                            onThreadOptionClickedListener.onThreadUnfollowClicked(thread);
                        } else {
                            setFollowButtonMask(moderationState.isDeleted(), true);
                            onThreadOptionClickedListener.onThreadFollowClicked(thread);
                        }
                    }
                });
    }

    private void setFollowButtonMask(boolean isDeleted, boolean isFollowed) {
        int activeElement;
        // Deleted wins over followed: a deleted thread gets the disabled color even when
        // isFollowed is true.
        if (isDeleted) {
            activeElement = ContextCompat.getColor(context, R.color.discussion_item_disabled);
        } else {
            activeElement = ContextCompat.getColor(context, isFollowed?
                    R.color.active_element: R.color.discussion_item_action);
        }
        followIcon.setMaskColor(activeElement);
    }

    /**
     * isThreadFollowed is queried on each bind and on each follow tap, so it must reflect the
     * latest follow and unfollow calls for the icon to toggle correctly.
     */
    public interface OnThreadOptionClickedListener extends OnPostOptionClickedListener {
        void onReplyButtonClicked(String threadId, String source);
        void onThreadFollowRequestLogin(@NotNull Thread thread);
        void onThreadFollowClicked(@NotNull Thread thread);
        void onThreadUnfollowClicked(@NotNull Thread thread);
        boolean isThreadFollowed(@NotNull Thread thread);
    }

    /**
     * Receives taps on the card and on its category label.
     */
    public interface OnThreadClickedListener extends OnPostClickedListener {
        void onThreadItemClicked(Thread thread);
    }
}
