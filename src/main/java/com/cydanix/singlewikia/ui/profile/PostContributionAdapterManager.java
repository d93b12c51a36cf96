/*
 * Builds list rows for a user's post contributions on a profile screen. matches picks
 * PostContributionAdapterItem objects, and createViewHolder inflates post_contribution_item and
 * wraps its inner post area in a PostViewHolder. bind fills that post, then adds a header saying
 * who replied to whom or to which thread. Names in the header are clickable and send the creator's
 * profile data to the option listener. After layout, bind cuts the header down to its first line
 * and appends an ellipsis.
 */
package com.cydanix.singlewikia.ui.profile;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.cydanix.api.model.discussion.ContentImage;
import com.cydanix.api.model.discussion.PostContribution;
import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.commons.recycler.universal.BaseViewHolder;
import com.cydanix.commons.recycler.universal.ItemWrapper;
import com.cydanix.commons.recycler.universal.ViewHolderManager;
import com.cydanix.commons.view.AvatarView;
import com.cydanix.discussions.adapter.PostViewHolder;
import com.cydanix.discussions.listener.ModerationStateProvider;
import com.cydanix.library.ui.profile.PostContributionAdapterItem;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.R;

import javax.annotation.Nonnull;

public class PostContributionAdapterManager implements ViewHolderManager {

    /**
     * These listeners and the moderation state are shared by every holder this manager creates.
     */
    private final PostViewHolder.OnPostClickedListener onPostClickedListener;
    private final PostViewHolder.OnPostOptionClickedListener onPostOptionClickedListener;
    private final ModerationStateProvider moderationStateProvider;
    /**
     * Used for strings, colors and the PostViewHolder; the account manager is looked up from the
     * view's own context instead.
     */
    private final Context context;

    public PostContributionAdapterManager(Context context,
                                          PostViewHolder.OnPostClickedListener onPostClickedListener,
                                          PostViewHolder.OnPostOptionClickedListener onPostOptionClickedListener,
                                          ModerationStateProvider moderationStateProvider) {
        this.context = context;
        this.onPostClickedListener = onPostClickedListener;
        this.onPostOptionClickedListener = onPostOptionClickedListener;
        this.moderationStateProvider = moderationStateProvider;
    }

    @Override
    public boolean matches(@Nonnull Object object) {
        return (object instanceof PostContributionAdapterItem);
    }

    @Nonnull
    @Override
    public BaseViewHolder createViewHolder(@Nonnull ViewGroup parent, @Nonnull LayoutInflater inflater) {
        return new PostContributionViewHolder(inflater.inflate(R.layout.post_contribution_item, parent, false));
    }

    private class PostContributionViewHolder
            extends BaseViewHolder<ItemWrapper<PostContributionAdapterItem>> {

        private final TextView contributionHeaderTextView;
        private final PostViewHolder postViewHolder;
        private final WikiaAccountManager accountManager;

        @SuppressWarnings("PMD.ConstructorCallsOverridableMethod")
        public PostContributionViewHolder(@Nonnull View view) {
            super(view);
            contributionHeaderTextView = (TextView) view.findViewById(R.id.post_contribution_header);
            // The divider is hidden once at construction; no bind path shows it again.
            view.findViewById(R.id.replay_view_divider).setVisibility(View.GONE);
            View postWrapperView = view.findViewById(R.id.post_contribution_item_wrapper);
            // Anonymous subclass that gives content images a colored background before loading
            // them; the other arguments are forwarded as given.
            postViewHolder = new PostViewHolder(postWrapperView,
                    AvatarView.AvatarSize.SMALL_30, context,
                    onPostClickedListener,
                    onPostOptionClickedListener,
                    "profile") {
                @Override
                protected void displayContentImage(ContentImage contentImage) {
                    this.contentImage.setBackgroundResource(R.color.wikia_color_2);
                    loadContentImage(contentImage);
                }
            };

            // Looked up once per holder; bind reads its login state each time, so the flag stays
            // current.
            accountManager = WikiaAccountManager.get(view.getContext());
        }

        @Override
        public void bind(ItemWrapper<PostContributionAdapterItem> postContributionAdapterItemItemWrapper) {
            final PostContribution postContribution = postContributionAdapterItemItemWrapper.getItem().getPostContribution();
            boolean isThread = postContribution.isThread();
            // Binds the contribution itself. The login flag and isThread are read again on every
            // bind, so a recycled holder reflects its current item.
            postViewHolder.bindPost(postContribution.getContribution(), moderationStateProvider,
                    0, accountManager.isLoggedIn(), true, true, isThread);

            final SpannableString postContributionHeaderSpannable;
            // Owner profiles use the you_replied string resources, which need no creator name.
            // Other profiles use the user_replied ones, with the reply creator's name as the first
            // format argument.
            if (postContributionAdapterItemItemWrapper.getItem().isOwnerProfile()) {
                postContributionHeaderSpannable = getOwnerPostContributionHeaderSpannable(postContribution);
            } else {
                postContributionHeaderSpannable = getNonOwnerPostContributionHeaderSpannable(postContribution);
            }
            contributionHeaderTextView.setText(postContributionHeaderSpannable);
            // Truncation waits for a posted runnable because the TextView has no Layout until it
            // is measured. A null layout means it is not laid out yet, and the full text is left
            // as is.
            contributionHeaderTextView.post(new Runnable() {
                @Override
                public void run() {
                    if (contributionHeaderTextView.getLayout() == null) {
                        return;
                    }
                    final int lineEnd = contributionHeaderTextView.getLayout().getLineEnd(0);
                    // Runs only when the header wraps, meaning the first line ends before the full
                    // text, and that line ends past index 5. Example: a 60-character header whose
                    // first line ends at 40 gives firstCharBeforeEllipses 36; those 36 characters
                    // are trimmed, and the trimmed length sets how much is kept.
                    if (lineEnd != postContributionHeaderSpannable.length() && lineEnd > 5) {
                        int firstCharBeforeEllipses = lineEnd - 4;
                        String wrappedSubstring = postContributionHeaderSpannable.toString().substring(0, firstCharBeforeEllipses);
                        String trimmed = wrappedSubstring.trim();
                        int end = trimmed.length();
                        // The cut is taken from the SpannableString, not from the trimmed String,
                        // so the clickable name spans and the title color survive.
                        CharSequence subsequence = postContributionHeaderSpannable.subSequence(0, end);
                        contributionHeaderTextView.setText(subsequence);
                        contributionHeaderTextView.append("…");
                    }
                }
            });
            // LinkMovementMethod is what lets taps on the ClickableSpan names reach onClick;
            // without it the spans only change color.
            contributionHeaderTextView.setMovementMethod(LinkMovementMethod.getInstance());
            postViewHolder.setPostMaxLines();
        }

        @Override
        public void recycle() {
            // Forwards recycling to the inner post holder that bind filled.
            postViewHolder.recycle();
        }

        @NonNull
        private SpannableString getOwnerPostContributionHeaderSpannable(PostContribution postContribution) {
            final SpannableString postContributionHeaderSpannable;
            if (Strings.isNullOrEmpty(postContribution.getThreadTitle())) {
                String replyToUserName = getNameOrAnonymous(postContribution.getThreadCreator());
                String anonymousText = context.getString(R.string.you_replied_to_user, replyToUserName);
                postContributionHeaderSpannable = new SpannableString(anonymousText);
                linkifyUserName(postContributionHeaderSpannable, postContribution.getThreadCreator(), false);
            } else {
                String titledText = context.getString(R.string.you_replied_to_thread_titled, postContribution.getThreadTitle());
                postContributionHeaderSpannable = new SpannableString(titledText);
                setTitleHeaderSpanColor(postContribution, titledText, postContributionHeaderSpannable);
            }
            return postContributionHeaderSpannable;
        }

        @NonNull
        private SpannableString getNonOwnerPostContributionHeaderSpannable(PostContribution postContribution) {
            final SpannableString postContributionHeaderSpannable;
            String creatorUserName = getNameOrAnonymous(postContribution.getContribution().getCreator());
            if (Strings.isNullOrEmpty(postContribution.getThreadTitle())) {
                String threadCreatorName = getNameOrAnonymous(postContribution.getThreadCreator());
                String anonymousText = context.getString(R.string.user_replied_to_user, creatorUserName, threadCreatorName);
                postContributionHeaderSpannable = new SpannableString(anonymousText);
                linkifyUserName(postContributionHeaderSpannable, postContribution.getThreadCreator(), false);
            } else {
                String titledText = context.getString(R.string.user_replied_to_thread_titled, creatorUserName, postContribution.getThreadTitle());
                postContributionHeaderSpannable = new SpannableString(titledText);
                setTitleHeaderSpanColor(postContribution, titledText, postContributionHeaderSpannable);
            }
            linkifyUserName(postContributionHeaderSpannable, postContribution.getContribution().getCreator(), true);
            return postContributionHeaderSpannable;
        }

        private void setTitleHeaderSpanColor(PostContribution postContribution, String titledText, SpannableString postContributionHeaderSpannable) {
            // Locates the title at its first occurrence in the formatted text. Example: a title
            // "Maps" found at index 20 gives the span range 20 to 24.
            int titleStart = titledText.indexOf(postContribution.getThreadTitle());
            int titleEnd = titleStart + postContribution.getThreadTitle().length();
            ForegroundColorSpan foregroundColorSpan =
                    new ForegroundColorSpan(ContextCompat.getColor(context, R.color.wikia_color_6));
            postContributionHeaderSpannable.setSpan(foregroundColorSpan, titleStart, titleEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        /**
         * Falls back to the literal "Anonymous" for a null or empty name. linkifyUserName uses the
         * same fallback, so the text it searches for matches what was formatted in.
         */
        private String getNameOrAnonymous(PostCreator replyToUserName) {
            return !TextUtils.isEmpty(replyToUserName.getName()) ? replyToUserName.getName() : "Anonymous";
        }

        private void linkifyUserName(SpannableString contributionHeader, final PostCreator postCreator, boolean searchFromStart) {
            String userName = getNameOrAnonymous(postCreator);
            int indexOfUserName = searchFromStart
                    ? contributionHeader.toString().indexOf(userName)
                    : contributionHeader.toString().lastIndexOf(userName);
            int userNameLength = userName.length();
            int indexOfUserNameEnd = indexOfUserName + userNameLength;
            contributionHeader.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Taps on a creator whose name is null do nothing. Otherwise the creator's id,
                    // name, avatar URL and badge go to onUserProfileClicked.
                    if (postCreator.getName() != null) {
                        onPostOptionClickedListener.onUserProfileClicked(
                                postCreator.getId(), postCreator.getName(),
                                postCreator.getAvatarUrl(), postCreator.getBadge());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Draws the link in the active_element color with no underline, replacing the
                    // default link style.
                    if (ds != null) {
                        ds.setColor(contributionHeaderTextView.getResources().getColor(R.color.active_element));
                        ds.setUnderlineText(false);
                    }
                }
            }, indexOfUserName, indexOfUserNameEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }
}
