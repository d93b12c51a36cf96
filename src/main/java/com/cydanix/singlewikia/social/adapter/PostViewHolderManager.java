/*
 * Turns social feed posts into recycler cards and turns taps on those cards into actions. The
 * manager gives the recycler its layout and makes one holder per view. Each holder fills in the
 * image, site label, text, author and counts, then builds one click stream per tappable view. Each
 * stream maps a tap to an action, reports it to the tracker and passes it on to a shared observer.
 * Up-vote and comment counts come from the two state managers, which combine server values with
 * local state. Every stream a holder opens is kept in its own subscription set until recycle
 * clears it.
 */
package com.cydanix.singlewikia.social.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.common.base.Strings;
import com.jakewharton.rxbinding.view.RxView;
import com.cydanix.api.vignette.Vignette;
import com.cydanix.commons.recycler.adapter.BaseViewHolder;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.commons.utils.StringUtils;
import com.cydanix.commons.utils.YoutubeUrlHelper;
import com.cydanix.commons.view.AvatarView;
import com.cydanix.commons.view.FixedAspectRatioImageView;
import com.cydanix.commons.view.MaskImageView;
import com.cydanix.discussions.helper.ThreadsStateManager;
import com.cydanix.discussions.helper.UpVoteManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.social.HomeSocialFeedTracker;
import com.cydanix.singlewikia.social.action.Action;
import com.cydanix.singlewikia.social.action.AuthorAction;
import com.cydanix.singlewikia.social.action.ImageAction;
import com.cydanix.singlewikia.social.action.ReplyAction;
import com.cydanix.singlewikia.social.action.ShareAction;
import com.cydanix.singlewikia.social.action.WebViewAction;
import com.cydanix.singlewikia.social.action.YoutubeAction;
import com.cydanix.singlewikia.social.model.Content;
import com.cydanix.singlewikia.social.model.Post;
import com.cydanix.singlewikia.social.model.PostType;

import java.util.Date;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

import static com.cydanix.api.vignette.Vignette.VignetteMode.ZOOM_CROP_DOWN;
import static com.cydanix.singlewikia.social.HomeSocialFeedTracker.ActionLabel.AUTHOR;
import static com.cydanix.singlewikia.social.HomeSocialFeedTracker.ActionLabel.CARD;
import static com.cydanix.singlewikia.social.HomeSocialFeedTracker.ActionLabel.DESCRIPTION;
import static com.cydanix.singlewikia.social.HomeSocialFeedTracker.ActionLabel.IMAGE;
import static com.cydanix.singlewikia.social.HomeSocialFeedTracker.ActionLabel.LIKE;
import static com.cydanix.singlewikia.social.HomeSocialFeedTracker.ActionLabel.REPLY;
import static com.cydanix.singlewikia.social.HomeSocialFeedTracker.ActionLabel.SHARE;
import static com.cydanix.singlewikia.social.HomeSocialFeedTracker.ActionLabel.SITE;
import static com.cydanix.singlewikia.social.HomeSocialFeedTracker.ActionLabel.TITLE;

/**
 * Stateless apart from its constructor arguments, so one instance serves every holder it creates;
 * all holders share the same observers and tracker.
 */
public class PostViewHolderManager implements ViewHolderManager<Post> {

    /**
     * Passed unchanged into each up-vote request, together with domain.
     */
    private final String socialId;
    private final String domain;
    private final UpVoteManager upVoteManager;
    private final ThreadsStateManager threadsStateManager;
    /**
     * Receives every up-vote request a holder builds from a tap on the up-vote button.
     */
    private final Observer<UpVoteManager.UpVoteParameters> upvoteObserver;
    /**
     * Emits the id of a post whose local up-vote state changed; each bound holder listens and
     * repaints only when the id is its own post's.
     */
    private final Observable<String> postUpvoteLocalStateObservable;
    /**
     * Receives every navigation action (reply, author, share, image, video, web page) a card
     * produces.
     */
    private final Observer<Action> actionObserver;
    private final HomeSocialFeedTracker tracker;

    /**
     * Only stores its arguments; nothing is checked or copied here.
     */
    @SuppressWarnings("PMD.ExcessiveParameterList")
    public PostViewHolderManager(String socialId, String domain,
                                 UpVoteManager upVoteManager,
                                 ThreadsStateManager threadsStateManager,
                                 Observer<UpVoteManager.UpVoteParameters> upvoteObserver,
                                 Observable<String> postUpvoteLocalStateObservable,
                                 Observer<Action> actionObserver,
                                 HomeSocialFeedTracker tracker) {
        this.socialId = socialId;
        this.domain = domain;
        this.upVoteManager = upVoteManager;
        this.threadsStateManager = threadsStateManager;
        this.upvoteObserver = upvoteObserver;
        this.postUpvoteLocalStateObservable = postUpvoteLocalStateObservable;
        this.actionObserver = actionObserver;
        this.tracker = tracker;
    }

    /**
     * Each view gets its own holder, and with it its own set of subscriptions.
     */
    @Override
    public BaseViewHolder<Post> createViewHolder(View view) {
        return new PostViewHolder(view);
    }

    /**
     * Accepts any Post instance, including subclasses; other items are left for other managers.
     */
    @Override
    public boolean handles(Object item) {
        return item instanceof Post;
    }

    /**
     * The holder looks up its children by id, so the view given to createViewHolder must carry the
     * ids of this layout.
     */
    @Override
    public int getLayout() {
        return R.layout.item_post;
    }

    /**
     * Inner rather than nested, so its click mappings can read the manager's observers, tracker
     * and ids.
     */
    private class PostViewHolder extends BaseViewHolder<Post> {

        private final FixedAspectRatioImageView image;
        private final View imageForeground;
        private final FrameLayout imageWrapper;
        private final ImageView playVideoIcon;

        private final TextView siteName;
        private final MaskImageView siteIcon;
        private final TextView title;
        private final TextView description;
        private final AvatarView avatar;
        private final TextView username;
        private final TextView date;

        private final MaskImageView upVoteIcon;
        private final View upVoteButton;
        private final TextView upVoteCount;
        private final View replyButton;
        private final TextView replyCount;
        private final View share;

        /**
         * Collects the click, local-state and image-layout streams opened by bind and loadImage;
         * clear in recycle unsubscribes them and leaves the set reusable for the next bind.
         */
        private final CompositeSubscription subscriptions = new CompositeSubscription();
        /**
         * Feed margin in pixels, used as a top margin above the title or description only when an
         * image is shown.
         */
        private final int margin;

        PostViewHolder(View itemView) {

            super(itemView);

            image = (FixedAspectRatioImageView) itemView.findViewById(R.id.image);
            imageForeground = itemView.findViewById(R.id.image_foreground);
            imageWrapper = (FrameLayout) itemView.findViewById(R.id.image_wrapper);
            playVideoIcon = (ImageView) itemView.findViewById(R.id.play_video_icon);

            siteName = (TextView) itemView.findViewById(R.id.site_name);
            siteIcon = (MaskImageView) itemView.findViewById(R.id.site_icon);
            title = (TextView) itemView.findViewById(R.id.title);
            description = (TextView) itemView.findViewById(R.id.description);
            avatar = (AvatarView) itemView.findViewById(R.id.avatar);
            username = (TextView) itemView.findViewById(R.id.username);
            date = (TextView) itemView.findViewById(R.id.date);

            upVoteIcon = (MaskImageView) itemView.findViewById(R.id.upvote_icon);
            upVoteButton = itemView.findViewById(R.id.upvote_button);
            upVoteCount = (TextView) itemView.findViewById(R.id.upvote_count);
            replyButton = itemView.findViewById(R.id.reply_button);
            replyCount = (TextView) itemView.findViewById(R.id.reply_count);
            share = itemView.findViewById(R.id.share);

            // The avatar size is fixed once per holder, not on every bind.
            avatar.setUpAvatarSize(AvatarView.AvatarSize.SMALL_30_NO_BADGE, false);

            margin = itemView.getResources().getDimensionPixelSize(R.dimen.feed_margin);
        }

        @Override
        public void bind(Post post) {
            PostType postType = post.getPostType();
            // Layout of the content area runs first, since it also starts the image load.
            bindContent(postType, post.getContent());

            username.setText(post.getAuthor().getName());
            avatar.loadAvatar(post.getAuthor().getAvatarUrl(), true);

            // Shown values come from the up-vote manager, which is given both the server count and
            // the server flag and decides which to display.
            final UpVoteManager.DisplayUpVoteState upVoteState = getUpVoteState(post);

            upVoteCount.setText(String.valueOf(upVoteState.getUpVotesCount()));
            setMaskColor(upVoteState);

            // The server reply count is a fallback; the threads state manager may return a locally
            // updated count for the same post id.
            int currentCommentCount = getCurrentCommentCount(post.getId(), post.getReplyCount());
            replyCount.setText(String.valueOf(currentCommentCount));

            // The creation time is in seconds; multiplying by 1000L gives milliseconds in long
            // arithmetic, so a value such as 1,500,000,000 becomes 1,500,000,000,000 without
            // overflowing int.
            Date creationDate = new Date(post.getCreationDate() * 1000L);
            CharSequence dateText = StringUtils.getRelativeTimeSpanString(itemView.getContext(), creationDate);
            date.setText(dateText);

            // Every stream opened for this post goes into the holder's set so recycle can stop all
            // of them at once.
            subscriptions.addAll(
                    RxView.clicks(upVoteButton)
                            .map(new Func1<Void, UpVoteManager.UpVoteParameters>() {
                                @Override
                                public UpVoteManager.UpVoteParameters call(Void click) {
                                    // The state is read again at tap time rather than reusing the
                                    // value from bind, so a change made since bind is respected.
                                    // The request asks for the opposite of the current state: an
                                    // already up-voted post produces a request with false.
                                    final UpVoteManager.DisplayUpVoteState upVoteState = getUpVoteState(post);
                                    return new UpVoteManager.UpVoteParameters(
                                            socialId,
                                            post.getThreadId(),
                                            domain,
                                            post.getId(),
                                            true,
                                            !upVoteState.isUpVoted(),
                                            "socialfeed",
                                            "icon"
                                    );
                                }
                            })
                            .doOnNext(new Action1<UpVoteManager.UpVoteParameters>() {
                                @Override
                                public void call(UpVoteManager.UpVoteParameters upVoteParameters) {
                                    // Tracking runs in doOnNext, so it happens before the observer
                                    // receives the request.
                                    tracker.trackClick(post.getPostType(), LIKE);
                                }
                            })
                            .subscribe(upvoteObserver),

                    postUpvoteLocalStateObservable.filter(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String postId) {
                            // The emitted id is the receiver of equals, so the stream must not
                            // emit null.
                            return postId.equals(post.getId());
                        }
                    }).map(new Func1<String, UpVoteManager.DisplayUpVoteState>() {
                        @Override
                        public UpVoteManager.DisplayUpVoteState call(String postId) {
                            return getUpVoteState(post);
                        }
                    }).subscribe(new Action1<UpVoteManager.DisplayUpVoteState>() {
                        @Override
                        public void call(UpVoteManager.DisplayUpVoteState state) {
                            setMaskColor(state);
                            upVoteCount.setText(String.valueOf(state.getUpVotesCount()));
                        }
                    }),

                    RxView.clicks(replyButton)
                            .map(new Func1<Void, Action>() {
                                @Override
                                public Action call(Void click) {
                                    // A reply opens the post's thread and passes its content title
                                    // along.
                                    return new ReplyAction(post.getThreadId(), post.getContent().getTitle());
                                }
                            })
                            .doOnNext(new Action1<Action>() {
                                @Override
                                public void call(Action action) {
                                    tracker.trackClick(post.getPostType(), REPLY);
                                }
                            })
                            .subscribe(actionObserver),

                    Observable.merge(
                            RxView.clicks(avatar),
                            RxView.clicks(username)
                    )
                            .filter(new Func1<Void, Boolean>() {
                                @Override
                                public Boolean call(Void click) {
                                    // A tap is dropped when there is no author or the author has
                                    // no name, so AuthorAction is only built for a named author.
                                    return post.getAuthor() != null && post.getAuthor().getName() != null;
                                }
                            })
                            .map(new Func1<Void, Action>() {
                                @Override
                                public Action call(Void click) {
                                    return new AuthorAction(post.getAuthor());
                                }
                            })
                            .doOnNext(new Action1<Action>() {
                                @Override
                                public void call(Action action) {
                                    tracker.trackClick(post.getPostType(), AUTHOR);
                                }
                            })
                            .subscribe(actionObserver),

                    RxView.clicks(share)
                            .map(new Func1<Void, Action>() {
                                @Override
                                public Action call(Void click) {
                                    // Sharing is keyed by thread id, not post id.
                                    return new ShareAction(post.getThreadId());
                                }
                            })
                            .doOnNext(new Action1<Action>() {
                                @Override
                                public void call(Action action) {
                                    tracker.trackClick(post.getPostType(), SHARE);
                                }
                            })
                            .subscribe(actionObserver),

                    RxView.clicks(itemView)
                            .map(itemClickAction(post))
                            .doOnNext(new Action1<Action>() {
                                @Override
                                public void call(Action action) {
                                    tracker.trackClick(post.getPostType(), CARD);
                                }
                            })
                            .subscribe(actionObserver),

                    RxView.clicks(imageWrapper)
                            .map(new Func1<Void, Action>() {
                                // Checked in order. A tweet or Instagram post with an image URL
                                // opens the image viewer; the same post without an image falls
                                // through to the web page. A discussion opens its thread, and a
                                // YouTube post opens the video only if its URL passes the YouTube
                                // check. Anything else, for example a YouTube post with a
                                // non-YouTube URL, opens the URL in a web view.
                                @Override
                                public Action call(Void click) {
                                    if (!Strings.isNullOrEmpty(post.getContent().getImageUrl())
                                            && (PostType.INSTAGRAM.equals(postType) || PostType.TWEET.equals(postType))) {
                                        return new ImageAction(
                                                post.getId(),
                                                post.getContent().getImageUrl(),
                                                post.getContent().getImageWidth(),
                                                post.getContent().getImageHeight());
                                    } else if (PostType.DISCUSSIONS.equals(postType)) {
                                        return new ReplyAction(post.getThreadId(), post.getContent().getTitle());
                                    } else if (PostType.YOUTUBE.equals(postType)
                                            && YoutubeUrlHelper.isYoutubeUrl(post.getContent().getUrl())) {
                                        return new YoutubeAction(post.getContent().getUrl());
                                    } else {
                                        return new WebViewAction(post.getContent().getUrl());
                                    }
                                }
                            })
                            .doOnNext(new Action1<Action>() {
                                @Override
                                public void call(Action action) {
                                    tracker.trackClick(post.getPostType(), IMAGE);
                                }
                            })
                            .subscribe(actionObserver),

                    RxView.clicks(title)
                            .map(itemClickAction(post))
                            .doOnNext(new Action1<Action>() {
                                @Override
                                public void call(Action action) {
                                    tracker.trackClick(post.getPostType(), TITLE);
                                }
                            })
                            .subscribe(actionObserver),

                    RxView.clicks(description)
                            .map(itemClickAction(post))
                            .doOnNext(new Action1<Action>() {
                                @Override
                                public void call(Action action) {
                                    tracker.trackClick(post.getPostType(), DESCRIPTION);
                                }
                            })
                            .subscribe(actionObserver),

                    RxView.clicks(siteName)
                            .map(itemClickAction(post))
                            .doOnNext(new Action1<Action>() {
                                @Override
                                public void call(Action action) {
                                    tracker.trackClick(post.getPostType(), SITE);
                                }
                            })
                            .subscribe(actionObserver)
            );
        }

        /**
         * Up-voted posts get the checked action color; others get wikia_color_5. Used both at bind
         * and by the local-state stream.
         */
        private void setMaskColor(UpVoteManager.DisplayUpVoteState state) {
            int color = ContextCompat.getColor(
                    itemView.getContext(),
                    state.isUpVoted() ?
                            R.color.discussion_item_action_checked :
                            R.color.wikia_color_5
            );
            upVoteIcon.setMaskColor(color);
        }

        /**
         * Same choice as the image tap but without the image viewer branch: a discussion opens its
         * thread, YouTube opens the video when the URL passes the check, everything else opens a
         * web view.
         */
        @android.support.annotation.NonNull
        private Func1<Void, Action> itemClickAction(final Post post) {
            return new Func1<Void, Action>() {
                @Override
                public Action call(Void click) {
                    if (PostType.DISCUSSIONS.equals(post.getPostType())) {
                        return new ReplyAction(post.getThreadId(), post.getContent().getTitle());
                    } else if (PostType.YOUTUBE.equals(post.getPostType())
                            && YoutubeUrlHelper.isYoutubeUrl(post.getContent().getUrl())) {
                        return new YoutubeAction(post.getContent().getUrl());
                    } else {
                        return new WebViewAction(post.getContent().getUrl());
                    }
                }
            };
        }

        /**
         * Sends the post id, the server response time, the server count and the server flag to the
         * up-vote manager, so it can weigh local changes against the server data.
         */
        private UpVoteManager.DisplayUpVoteState getUpVoteState(Post post) {
            UpVoteManager.UpVoteLookupParameters upVoteLookupParameters =
                    new UpVoteManager.UpVoteLookupParameters(
                            post.getId(),
                            post.getUpVoteState().getResponseTime(),
                            post.getUpVoteState().getCount(),
                            post.getUpVoteState().isUpVoted()
                    );
            return upVoteManager.getUpVotesState(upVoteLookupParameters);
        }

        /**
         * The long server count is cast to int before lookup, so values above Integer.MAX_VALUE
         * are not kept.
         */
        private int getCurrentCommentCount(String postId, long serverCommentCount) {
            return threadsStateManager.getCommentsCount(postId, (int) serverCommentCount);
        }

        private void bindContent(PostType postType, Content content) {
            // Tweets and Instagram posts show no title and keep the image's own aspect ratio
            final boolean isSocialMediaPost =
                    PostType.TWEET.equals(postType) || PostType.INSTAGRAM.equals(postType);
            // Null and empty image URLs both count as having no image.
            final boolean hasImage = !Strings.isNullOrEmpty(content.getImageUrl());

            final ViewGroup.MarginLayoutParams titleLayoutParams =
                    (ViewGroup.MarginLayoutParams) title.getLayoutParams();
            title.setVisibility(isSocialMediaPost ? View.GONE : View.VISIBLE);
            title.setText(content.getTitle());
            // The title gets the top margin only when an image is shown above it.
            titleLayoutParams.topMargin = hasImage ? margin : 0;

            final ViewGroup.MarginLayoutParams descriptionLayoutParams =
                    (ViewGroup.MarginLayoutParams) description.getLayoutParams();
            description.setText(content.getDescription());
            // Tweets and Instagram posts hide the title, so the description takes the margin
            // instead, again only when there is an image.
            descriptionLayoutParams.topMargin = isSocialMediaPost && hasImage ? margin : 0;

            // Social posts use the image's own ratio clamped to between 1 and 1.78. The extra
            // factor makes the division happen in float. A 1080x1350 image gives 0.8, raised to 1.
            // A 1920x1080 image gives about 1.78 and is kept. A 1000x500 image gives 2, cut to
            // 1.78. A zero height with a positive width gives infinity, which also ends at 1.78.
            // All other types use 1.78.
            float aspectRatio = isSocialMediaPost ?
                    Math.max(1, Math.min(1.78f,
                            content.getImageWidth() / (content.getImageHeight() * 1.0f))) :
                    1.78f;

            image.setAspectRatio(aspectRatio);
            // The image and its foreground are shown or hidden together.
            image.setVisibility(hasImage ? View.VISIBLE : View.GONE);
            imageForeground.setVisibility(hasImage ? View.VISIBLE : View.GONE);

            // No load is started without a URL, so a hidden image never opens a layout stream.
            if (hasImage) {
                loadImage(content.getImageUrl());
            }

            // The play icon needs both a YouTube post and an image to sit on.
            playVideoIcon.setVisibility(
                    PostType.YOUTUBE.equals(postType) && hasImage ?
                            View.VISIBLE : View.GONE);

            // One color is chosen for the site label and the icon mask: white when an image is
            // shown, otherwise wikia_color_6.
            int color = ContextCompat.getColor(
                    itemView.getContext(),
                    hasImage ? R.color.white : R.color.wikia_color_6
            );

            String label = getPostTypeLabel(postType, content.getSiteName());
            siteName.setText(label);
            siteName.setTextColor(color);

            Drawable icon = getPostTypeIcon(postType);
            // Only the three post types with an icon show the icon view; a null icon hides it and
            // leaves its old drawable unset.
            siteIcon.setVisibility(icon == null ? View.GONE : View.VISIBLE);

            if (icon != null) {
                siteIcon.setImageDrawable(icon);
                siteIcon.setMaskColor(color);
            }
        }

        /**
         * Waits for the first layout pass with a non-zero width, because the image request is
         * sized from the view's measured width and height. take(1) ends the stream after that one
         * pass. The stream is kept in the holder's set, so recycle before layout cancels the load.
         * Vignette URLs are asked for at 75 percent of the view size: an 800x450 view requests
         * 600x337, with the cast dropping the fraction. Other URLs are loaded unchanged. The
         * placeholder color shows until the image arrives.
         */
        private void loadImage(final String imageUrl) {
            subscriptions.add(RxView.layoutChanges(image)
                    .filter(new Func1<Void, Boolean>() {
                        @Override
                        public Boolean call(Void layoutChange) {
                            return image.getWidth() > 0;
                        }
                    })
                    .take(1)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void layoutChange) {
                            String url = imageUrl;

                            if (Vignette.isVignette(imageUrl)) {
                                url = new Vignette(imageUrl)
                                        .mode(ZOOM_CROP_DOWN)
                                        .size((int) (image.getWidth() * 0.75f), (int) (image.getHeight() * 0.75f))
                                        .getUrl();
                            }

                            Glide
                                    .with(itemView.getContext())
                                    .load(url)
                                    .placeholder(R.color.wikia_color_2)
                                    .into(image);
                        }
                    }));
            // Asks for a layout after subscribing, so a view that has already been laid out still
            // emits a layout change and the load starts.
            image.requestLayout();
        }

        /**
         * Posts of the five known types get a fixed localized label; any other type shows the site
         * name from its content, which may be null.
         */
        private String getPostTypeLabel(PostType postType, String siteName) {
            Resources res = itemView.getContext().getResources();

            switch (postType) {
                case DISCUSSIONS:
                    return res.getString(R.string.discussions_label);
                case FANDOM:
                    return res.getString(R.string.fandom_label);
                case INSTAGRAM:
                    return res.getString(R.string.instagram_label);
                case TWEET:
                    return res.getString(R.string.twitter_label);
                case YOUTUBE:
                    return res.getString(R.string.youtube_label);
                default:
                    return siteName;
            }
        }

        /**
         * Only Instagram, Twitter and YouTube posts have an icon; a null result tells bindContent
         * to hide the icon view.
         */
        private Drawable getPostTypeIcon(PostType postType) {
            switch (postType) {
                case INSTAGRAM:
                    return ContextCompat.getDrawable(itemView.getContext(),
                            R.drawable.ic_instagram_18x);
                case TWEET:
                    return ContextCompat.getDrawable(itemView.getContext(),
                            R.drawable.ic_twitter_18x);
                case YOUTUBE:
                    return ContextCompat.getDrawable(itemView.getContext(),
                            R.drawable.ic_youtube_18x);
                default:
                    return null;
            }
        }

        /**
         * Glide.clear stops any pending image request for this view. Clearing the subscriptions
         * stops streams that hold the old post, so a reused holder no longer emits actions or
         * repaints for it.
         */
        @Override
        public void recycle() {
            Glide.clear(image);
            subscriptions.clear();
        }
    }
}
