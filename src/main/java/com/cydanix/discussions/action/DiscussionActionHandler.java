/*
 * Turns discussion click callbacks into activity launches. A post tap opens the individual thread
 * screen, and a reply tap opens the add-reply screen, started from the caller's Context. The class
 * is abstract and does not implement the user-profile callback itself. Subclasses therefore supply
 * what OnUserProfileClickedListener requires.
 */
package com.cydanix.discussions.action;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cydanix.discussions.listener.OnPostItemClickedListener;
import com.cydanix.discussions.listener.OnReplyButtonClickedListener;
import com.cydanix.discussions.listener.OnUserProfileClickedListener;
import com.cydanix.discussions.ui.DiscussionsReplyActivity;
import com.cydanix.discussions.utils.IntentUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DiscussionActionHandler implements OnPostItemClickedListener,
		OnReplyButtonClickedListener,
		OnUserProfileClickedListener {

	@Override
	public void onPostItemClicked(@NotNull Context context,
			@NotNull String threadId, @NotNull String postId, @NotNull String discussionDomain, @Nullable String referer) {
		// referer may be null here and is forwarded as is to the intent builder.
		context.startActivity(IntentUtils.getIndividualThreadIntent(context, threadId, postId, discussionDomain, referer));
	}

	@Override
	public void onReplyButtonClicked(@NonNull Context context,
			@NonNull String threadId, @NonNull String postId, @NonNull String discussionDomain, @NonNull String referer) {
		// Argument order differs from this method's parameters: postId comes before
		// discussionDomain and threadId. The constant "button" is passed as the last argument.
		context.startActivity(DiscussionsReplyActivity.getAddReplyIntent(context, postId, discussionDomain, threadId, false, referer, "button"));
	}

}
