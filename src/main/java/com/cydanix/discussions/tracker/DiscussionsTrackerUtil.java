/*
 * Turns user actions on discussion screens into named analytics events and passes them to
 * EventTracker. Each event can carry a small string map of attributes such as context, type,
 * position or count. Public constants hold attribute values that callers pass in, and private
 * constants hold the attribute keys. Apart from the two public onEvent overloads, each method
 * fixes its own event name and builds the map in one of three ways: Guava ImmutableMap.of, the
 * private null-skipping three-argument helper, or an ArrayMap for moderation. The class keeps no
 * mutable state, so the methods can be called in any order.
 */
package com.cydanix.discussions.tracker;

import android.support.v4.util.ArrayMap;

import com.google.common.collect.ImmutableMap;
import com.cydanix.api.request.discussion.ModerationType;
import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.tracker.EventTracker;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Static-only holder; the private constructor prevents instances.
 */
public class DiscussionsTrackerUtil {

    /**
     * Context values that callers pass as the context or source argument of the methods below.
     */
    public static final String CONTEXT_POST = "post";
    public static final String CONTEXT_REPLY = "reply";
    public static final String CONTEXT_HOME_FEED = "homefeed";
    public static final String CONTEXT_SETTINGS = "settings";
    public static final String CONTEXT_USER_PROFILE = "profile";
    public static final String CONTEXT_SHARE = "share";
    /**
     * Type values for the type attribute; several share the same string as a context value.
     */
    public static final String TYPE_POST = "post";
    public static final String TYPE_REPLY = "reply";
    public static final String CONTEXT_POST_LIST = "post list";
    public static final String CONTEXT_INDIVIDUAL = "individual post";
    public static final String CONTEXT_HOME_CARD = "home card";
    public static final String CONTEXT_SOCIAL_FEED = "socialfeed";

    /**
     * Keys of the attribute maps built here.
     */
    private static final String CONTEXT = "context";
    private static final String TYPE = "type";
    private static final String POSITION = "position";
    private static final String COUNT = "count";
    private static final String DOMAIN = "domain";
    private static final String LABEL = "label";

    /*Values*/
    public static final String TYPE_ICON = "icon";
    public static final String TYPE_LABEL = "label";
    public static final String TYPE_CLOSE_BUTTON = "close button";
    public static final String TYPE_CLOSE_NATIVE_BACK = "native back";
    public static final String TYPE_PUSH = "push";
    public static final String TYPE_REPLY_PUSH = "push";
    public static final String TYPE_REPLY_BUTTON = "button";
    public static final String TYPE_REPLY_BAR = "bar";
    public static final String TYPE_MORE_BUTTON = "morebutton";
    public static final String TYPE_EDIT = "edit";
    public static final String TYPE_FOLLOW = "follow";
    public static final String TYPE_INTERNAL = "internal";
    public static final String TYPE_EXTERNAL = "external";


    /*API*/
    private DiscussionsTrackerUtil() {

    }

    /**
     * Passes the name and map to EventTracker.get() unchanged, with no filtering of entries.
     */
    public static void onEvent(String name, Map<String, String> data) {
        EventTracker.get().onEvent(name, data);
    }

    public static void onEvent(String name) {
        EventTracker.get().onEvent(name);
    }

    /**
     * Builds the attribute map and leaves out any key whose value is null, because Guava's builder
     * rejects null values. For example, context "share" with a null type gives {context=share}. If
     * both are null the map is empty, and the event is still sent.
     */
    private static void onEvent(final String name, final @Nullable String context, final @Nullable String type) {
        final ImmutableMap.Builder<String, String> builder = ImmutableMap.builder();
        if (context != null) {
            builder.put(CONTEXT, context);
        }
        if (type != null) {
            builder.put(TYPE, type);
        }
        onEvent(name, builder.build());
    }

    public static void discussionProfileTapped() {
        onEvent("DiscussionProfileTapped");
    }

    /**
     * ImmutableMap.of throws NullPointerException for a null value, so callers of this and every
     * other ImmutableMap.of method must pass non-null arguments. The three-argument helper does
     * not have this requirement.
     */
    public static void userTapped(final String context) {
        onEvent("UserTapped", ImmutableMap.of(CONTEXT, context));
    }

    public static void postCardTapped(final String context) {
        onEvent("PostCardTapped", ImmutableMap.of(CONTEXT, context));
    }

    public static void replyCardTapped() {
        onEvent("ReplyCardTapped");
    }

    public static void postMore() {
        onEvent("PostMore");
    }

    public static void myContentMore() {
        onEvent("MyContentMore");
    }


    public static void replyMore() {
        onEvent("ReplyMore");
    }


    public static void allPostTapped() {
        onEvent("AllPostTapped", ImmutableMap.of(CONTEXT, CONTEXT_POST_LIST));
    }

    public static void followingPostTapped() {
        onEvent("FollowingPostTapped", ImmutableMap.of(CONTEXT, CONTEXT_POST_LIST));
    }

    /**
     * Only two sort types produce an event: CREATION_DATE sends LatestPostTapped and TRENDING
     * sends TrendingPostTapped. Any other sort type, or null, sends nothing.
     */
    public static void sortingPostTapped(final ThreadListRequest.SortType sortType) {
        final ImmutableMap<String, String> data = ImmutableMap.of(CONTEXT, CONTEXT_POST_LIST);
        if (sortType == ThreadListRequest.SortType.CREATION_DATE) {
            onEvent("LatestPostTapped", data);
        } else if (sortType == ThreadListRequest.SortType.TRENDING) {
            onEvent("TrendingPostTapped", data);
        }
    }

    public static void postShare(final String target) {
        onEvent("PostShare", ImmutableMap.of(CONTEXT, target));
    }

    /**
     * source is sent under the context key, and a null source or type is dropped by the helper.
     */
    public static void postStart(String source, String type) {
        onEvent("PostStart", source, type);
    }

    public static void postClose(String source, String type) {
        onEvent("PostClose", source, type);
    }

    public static void postContent() {
        onEvent("PostContent");
    }

    public static void postCreate(String source, String type) {
        onEvent("PostCreate", source, type);
    }

    /**
     * Posts and replies share the same edit event names; the type attribute "post" or "reply"
     * tells them apart. Each post method below has a reply twin that works the same way for
     * content, save and close.
     */
    public static void postEdit(String source) {
        onEvent("PostEdit", source, "post");
    }

    public static void replyEdit(String source) {
        onEvent("PostEdit", source, "reply");
    }

    public static void postEditContent(String source) {
        onEvent("PostEditContent", source, "post");
    }

    public static void replyEditContent(String source) {
        onEvent("PostEditContent", source, "reply");
    }

    public static void postEditSave(String source) {
        onEvent("PostEditSave", source, "post");
    }

    public static void replyEditSave(String source) {
        onEvent("PostEditSave", source, "reply");
    }

    public static void postEditClose(String source) {
        onEvent("PostEditClose", source, "post");
    }

    public static void replyEditClose(String source) {
        onEvent("PostEditClose", source, "reply");
    }

    public static void replyStart(String source, String type) {
        onEvent("ReplyStart", source, type);
    }

    public static void replyCreate(String source, String type) {
        onEvent("ReplyCreate", source, type);
    }

    public static void replyClose(String source, String type) {
        onEvent("ReplyClose", source, type);
    }

    public static void replyContent(String type) {
        onEvent("ReplyContent", ImmutableMap.of(TYPE, type));
    }

    public static void upvotePost(String source, String type) {
        onEvent("UpvotePost", source, type);
    }

    /**
     * The type is fixed to "label" here and in the anonymous upvote below; only the context
     * varies.
     */
    public static void undoUpvotePost(String source) {
        onEvent("UndoUpvotePost", source, "label");
    }

    public static void anonUpvotePost(String source) {
        onEvent("AnonUpvotePost ", source, "label");
    }

    public static void upvoteReply(String type) {
        onEvent("UpvoteReply", ImmutableMap.of(TYPE, type));
    }

    public static void undoUpvoteReply() {
        onEvent("UndoUpvoteReply");
    }

    public static void anonUpvoteReply() {
        onEvent("AnonUpvoteReply");
    }

    /**
     * The argument is sent under the context key, and the type is fixed to "label".
     */
    public static void repliesTapped(String type) {
        onEvent("RepliesTapped", type, "label");
    }

    public static void pullToRefresh(final String source) {
        onEvent("PullToRefresh ", ImmutableMap.of(CONTEXT, source));
    }

    /**
     * The position is sent as its decimal string, so 3 becomes {position=3}.
     */
    public static void homeCardTapped(int position) {
        onEvent("DiscussionCardHomeTapped ", ImmutableMap.of(POSITION, String.valueOf(position)));
    }

    public static void homeCardViewMoreTapped() {
        onEvent("DiscussionCardHomeMore");
    }

    public static void homeTileTapped() {
        onEvent("DiscussionTileHomeTapped");
    }

    public static void morePostActions(final String context) {
        onEvent("MorePostActions", context, "morebutton");
    }

    /**
     * Uses a mutable ArrayMap sized for two entries, which also accepts a null context. DELETE and
     * UNDELETE add type "morebutton"; LOCK and UNLOCK send the context alone. Any other moderation
     * value builds the map but sends nothing.
     */
    public static void postModeration(String context, ModerationType moderation) {
        final Map<String, String> data = new ArrayMap<>(2);
        data.put("context", context);

        if (moderation == ModerationType.DELETE) {
            data.put("type", "morebutton");
            onEvent("PostDelete", data);
        } else if (moderation == ModerationType.UNDELETE) {
            data.put("type", "morebutton");
            onEvent("PostUndelete", data);
        } else if (moderation == ModerationType.LOCK) {
            onEvent("PostLocked", data);
        } else if (moderation == ModerationType.UNLOCK) {
            onEvent("PostUnlocked", data);
        }
    }

    public static void deleteAllConfirmed() {
        onEvent("DeleteAllConfirmed");
    }

    public static void deleteAllTapped() {
        onEvent("DeleteAllTapped");
    }

    public static void postReport(String context, String type) {
        onEvent("Report", context, type);
    }

    public static void postApprove(String context, String type) {
        onEvent("ApprovePost", context, type);
    }

    public static void avatarOverflow() {
        onEvent("AvatarOverflow");
    }

    public static void announcementClose() {
        onEvent("AnnouncementClose");
    }

    public static void announcementIcon() {
        onEvent("AnnouncementIcon");
    }

    public static void announcementLink() {
        onEvent("AnnouncementLink");
    }

    public static void guidelinesOpened(String context) {
        onEvent("GuidelinesOpened", ImmutableMap.of(CONTEXT, context));
    }

    public static void contentLinkCreate(String type) {
        onEvent("ContentLinkCreate", ImmutableMap.of(TYPE, type));
    }

    public static void openGraphTapped(String context, String type) {
        onEvent("OGTapped", context, type);
    }

    public static void imageDeleted(String context) {
        onEvent("ImageDeleted", ImmutableMap.of(CONTEXT, context));
    }

    public static void cardCategoryTapped(String context) {
        onEvent("CardCategoryTapped", ImmutableMap.of(CONTEXT, context));
    }

    public static void filterCategorySelect() {
        onEvent("FilterCategorySelect", ImmutableMap.of(CONTEXT, CONTEXT_POST_LIST));
    }

    public static void filterCategoryDeselect() {
        onEvent("FilterCategoryDeselect", ImmutableMap.of(CONTEXT, CONTEXT_POST_LIST));
    }

    public static void filterDrawerOpened() {
        onEvent("FilterDrawerOpened", ImmutableMap.of(CONTEXT, CONTEXT_POST_LIST));
    }

    /**
     * The category events send both source, as context, and type; each must be non-null.
     */
    public static void postCategoryDone(final String source, final String type) {
        onEvent("PostCategoryDone", ImmutableMap.of(CONTEXT, source, TYPE, type));
    }

    public static void postCategorySelect(final String source, final String type) {
        onEvent("PostCategorySelect", ImmutableMap.of(CONTEXT, source, TYPE, type));
    }

    public static void postCategoryCancel(final String source, final String type) {
        onEvent("PostCategoryCancel", ImmutableMap.of(CONTEXT, source, TYPE, type));
    }

    public static void addPostCategory(final String source, final String type) {
        onEvent("AddPostCategory", ImmutableMap.of(CONTEXT, source, TYPE, type));
    }

    /**
     * The count is sent as a string next to the fixed list context, so 2 gives {context=post list,
     * count=2}.
     */
    public static void filterDrawerClosed(final int selectedCategoriesCount) {
        onEvent("FilterDrawerClosed", ImmutableMap.of(CONTEXT, CONTEXT_POST_LIST, COUNT, String.valueOf(selectedCategoriesCount)));
    }

    public static void addMedia(String context) {
        onEvent("AddMedia", ImmutableMap.of(CONTEXT, context));
    }

    public static void follow(String context) {
        onEvent("Follow", ImmutableMap.of(CONTEXT, context));
    }

    public static void unfollow(String context) {
        onEvent("Unfollow", ImmutableMap.of(CONTEXT, context));
    }

    /**
     * Only the context comes from the caller; the type is always TYPE_FOLLOW.
     */
    public static void landingModalOpened(String context) {
        onEvent("LandingModalOpened", ImmutableMap.of(CONTEXT, context, TYPE, TYPE_FOLLOW));
    }

    /**
     * pageType is sent under the context key.
     */
    public static void tooltipDismissed(String pageType, String type) {
        onEvent("TooltipDismissed", ImmutableMap.of(CONTEXT, pageType, TYPE, type));
    }

    public static void tooltipOpened(String pageType, String type) {
        onEvent("TooltipOpened", ImmutableMap.of(CONTEXT, pageType, TYPE, type));
    }

    public static void reportCancel(String context, String type) {
        onEvent("ReportCancel", ImmutableMap.of(CONTEXT, context, TYPE, type));
    }

    public static void reportConfirm(String context, String type) {
        onEvent("ReportConfirm", ImmutableMap.of(CONTEXT, context, TYPE, type));
    }
}
