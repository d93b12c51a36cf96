/*
 * Turns reply-screen UI events into analytics calls, picking the DiscussionsTrackerUtil method
 * from the action type fixed at construction. Each event method switches over four action types:
 * creating a thread, editing a thread, adding a reply and editing a reply. Every type needs the
 * tracking context, but only adding a reply needs a non-empty tracking type; create-thread calls
 * pass the type through even when it is null. Close events differ only in their reason string,
 * "close button" for the up button and "native back" for the back key, and only create-thread and
 * add-reply send that reason.
 */
package com.cydanix.discussions.helper;

import com.google.common.base.Preconditions;
import com.cydanix.discussions.java.presenter.ReplyPresenter;
import com.cydanix.discussions.java.presenter.ReplyTracker;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ReplyTrackerProvider implements ReplyTracker {
	@Nonnull
	private final ReplyPresenter.ActionType actionType;

	@Nonnull
	private final String trackingContext;

	@Nullable
	private final String trackingType;

	/**
	 * Fails fast: a null action type or an empty context throws here, so the event methods never
	 * receive them.
	 */
	public ReplyTrackerProvider(@Nonnull ReplyPresenter.ActionType actionType, @Nonnull String trackingContext, @Nullable String trackingType) {
		this.actionType = Preconditions.checkNotNull(actionType);
		this.trackingContext = com.cydanix.api.util.Preconditions.checkNotEmpty(trackingContext);
		this.trackingType = trackingType;
		// ADD_REPLY needs a type because its content, start and create events pass it to the
		// tracker.
		if (actionType == ReplyPresenter.ActionType.ADD_REPLY) {
			com.cydanix.api.util.Preconditions.checkNotEmpty(trackingType);
		}
	}

	@Override
	public void onContentEntered() {
		// For content entry, edits are keyed by the tracking context and a new reply by the
		// tracking type; creating a thread passes neither.
		switch (actionType) {
			case CREATE_THREAD:
				DiscussionsTrackerUtil.postContent();
				break;
			case EDIT_THREAD:
				DiscussionsTrackerUtil.postEditContent(trackingContext);
				break;
			case ADD_REPLY:
				DiscussionsTrackerUtil.replyContent(trackingType);
				break;
			case EDIT_REPLY:
				DiscussionsTrackerUtil.replyEditContent(trackingContext);
				break;
			// The four current constants never reach this branch; an ActionType added later
			// without its own case throws here.
			default:
				throw new IllegalArgumentException("Wrong ActionType");
		}
	}

	@Override
	public void onPostButtonClicked() {
		switch (actionType) {
			case CREATE_THREAD:
				DiscussionsTrackerUtil.postCreate(trackingContext, trackingType);
				break;
			case EDIT_THREAD:
				DiscussionsTrackerUtil.postEditSave(trackingContext);
				break;
			case ADD_REPLY:
				// Repeats at the call site the non-empty check that the constructor already made
				// for ADD_REPLY.
				DiscussionsTrackerUtil.replyCreate(trackingContext, Preconditions.checkNotNull(trackingType));
				break;
			case EDIT_REPLY:
				DiscussionsTrackerUtil.replyEditSave(trackingContext);
				break;
			default:
				throw new IllegalArgumentException("Wrong ActionType");
		}
	}

	@Override
	public void onReplyViewOpened() {
		switch (actionType) {
			case CREATE_THREAD:
				DiscussionsTrackerUtil.postStart(trackingContext, trackingType);
				break;
			case EDIT_THREAD:
				DiscussionsTrackerUtil.postEdit(trackingContext);
				break;
			case ADD_REPLY:
				DiscussionsTrackerUtil.replyStart(trackingContext, Preconditions.checkNotNull(trackingType));
				break;
			case EDIT_REPLY:
				DiscussionsTrackerUtil.replyEdit(trackingContext);
				break;
			default:
				throw new IllegalArgumentException("Wrong ActionType");
		}
	}

	@Override
	public void onUpButtonClicked() {
		switch (actionType) {
			case CREATE_THREAD:
				// The up button sends the "close button" reason, while the back-key method below
				// sends "native back" for the same events.
				DiscussionsTrackerUtil.postClose(trackingContext, "close button");
				break;
			case EDIT_THREAD:
				DiscussionsTrackerUtil.postEditClose(trackingContext);
				break;
			case ADD_REPLY:
				DiscussionsTrackerUtil.replyClose(trackingContext, "close button");
				break;
			case EDIT_REPLY:
				DiscussionsTrackerUtil.replyEditClose(trackingContext);
				break;
			default:
				throw new IllegalArgumentException("Wrong ActionType");
		}
	}

	@Override
	public void onBackButtonClicked() {
		switch (actionType) {
			case CREATE_THREAD:
				DiscussionsTrackerUtil.postClose(trackingContext, "native back");
				break;
			case EDIT_THREAD:
				DiscussionsTrackerUtil.postEditClose(trackingContext);
				break;
			case ADD_REPLY:
				DiscussionsTrackerUtil.replyClose(trackingContext, "native back");
				break;
			case EDIT_REPLY:
				DiscussionsTrackerUtil.replyEditClose(trackingContext);
				break;
			default:
				throw new IllegalArgumentException("Wrong ActionType");
		}
	}

	@Override
	public void contentLinkCreate() {
		// Thread actions report the entity as "post", and reply actions report it as "reply".
		String entityType = (actionType == ReplyPresenter.ActionType.CREATE_THREAD || actionType == ReplyPresenter.ActionType.EDIT_THREAD) ?
				"post" : "reply";
		DiscussionsTrackerUtil.contentLinkCreate(entityType);
	}

	@Override
	public void onPostImageDeleted() {
		// Image deletion ignores the action type; the entity depends only on which method is
		// called.
		DiscussionsTrackerUtil.imageDeleted("post");
	}

	@Override
	public void onReplyImageDeleted() {
		DiscussionsTrackerUtil.imageDeleted("reply");
	}
}
