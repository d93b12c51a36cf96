/*
 * Hosts the invite-friends dialog. Callers build a launch intent with the static factory methods,
 * which store a non-null source context and invite label as serializable extras. The activity
 * reads those extras back and adds an InviteFriendsFragment built from them. It enters with a
 * slide-up animation and leaves with a slide-down one. InviteLabel pairs each label with a title
 * and a content string resource, and the fragment reads these to fill the dialog.
 */
package com.cydanix.library.ui.invitefriends;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.google.common.base.Preconditions;
import com.cydanix.commons.ui.BaseDialogActivity;
import com.cydanix.commons.utils.OnBackPressedUtils;
import com.cydanix.library.R;
import com.cydanix.library.ui.invitefriends.InviteFriendsPresenter.SourceContext;

import org.jetbrains.annotations.NotNull;

public class InviteFriendsActivity extends BaseDialogActivity {

	/**
	 * These extra keys are the same strings the fragment uses for its argument bundle.
	 */
	public static final String SOURCE_CONTEXT = "source_context";
	public static final String INVITE_LABEL = "invite_label";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The intent is handled only on a fresh start; after recreation the saved state already
		// holds the fragment, so handling the intent again is skipped.
		if (savedInstanceState == null) {
			handleIntent(getIntent());
		}

		setDialogContainerGravity(ContainerGravity.CENTER_VERTICAL);
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
		// Replace the handled intent with an empty one
		setIntent(new Intent());
	}

	private void handleIntent(final Intent intent) {
		overridePendingTransition(R.anim.enter_transition_slide_up, 0);
		addFragment(InviteFriendsFragment.newInstance(
				(SourceContext) intent.getSerializableExtra(SOURCE_CONTEXT),
				(InviteLabel) intent.getSerializableExtra(INVITE_LABEL)));
	}

	/**
	 * Empty override, so no ad load is requested for this dialog.
	 */
	@Override
	protected void initAdLoad() {
	}

	@Override
	public void onBackPressed() {
		// Fragments get their back-press callback first. The exit animation is set after
		// super.onBackPressed so that it replaces the default transition for the finishing
		// activity.
		OnBackPressedUtils.callFragmentsOnBackPressed(getSupportFragmentManager());
		super.onBackPressed();

		overridePendingTransition(
				0, R.anim.exit_transition_slide_down);
	}

	@Override
	public String getTrackingName() {
		return "InviteFriendsActivity";
	}

	public static Intent getInviteFriendsIntent(Context context, @NotNull SourceContext
			sourceContext) {

		// The one-argument form defaults the label to STANDARD; checkNotNull throws
		// NullPointerException on a null source context before any intent is built.
		return getInviteFriendsIntent(context, Preconditions.checkNotNull(sourceContext),
				InviteLabel.STANDARD);
	}

	public static Intent getInviteFriendsIntent(Context context,
			@NotNull SourceContext sourceContext, @NotNull InviteLabel inviteLabel) {
		Intent intent =
				new Intent(context, InviteFriendsActivity.class);

		intent.putExtra(SOURCE_CONTEXT, Preconditions.checkNotNull(sourceContext));
		intent.putExtra(INVITE_LABEL, Preconditions.checkNotNull(inviteLabel));

		return intent;
	}

	public enum InviteLabel {
		STANDARD(R.string.invite_friends_title,
				R.string.invite_friends_content),

		FAMILIAR_FACES(R.string.invite_friends_title_familiar_faces,
				R.string.invite_friends_content_familiar_faces),

		BIG_DEAL(R.string.invite_friends_title_big_deal,
				R.string.invite_friends_content_big_deal),

		LIKE_APP(R.string.invite_friends_title_like,
				R.string.invite_friends_content_like);

		@StringRes
		private final int titleResId;

		@StringRes
		private final int contentResId;

		/**
		 * Both values are string resource ids, resolved only when getTitle or getContent is called
		 * with a Resources instance.
		 */
		InviteLabel(@StringRes int titleResId, @StringRes int contentResId) {
			this.titleResId = titleResId;
			this.contentResId = contentResId;
		}

		public String getTitle(Resources resources) {
			return resources.getString(titleResId);
		}

		public String getContent(Resources resources) {
			return resources.getString(contentResId);
		}
	}
}
