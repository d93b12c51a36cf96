/*
 * Shows the dismissible community-guidelines card. The body text has its link phrase turned into a
 * clickable span that opens the guidelines page in a web view. The close icon reports a tracking
 * event and then hands dismissal to the listener, which is the adapter. The link click is
 * debounced through lastButtonClickTime, which the span reads and writes on the holder. Because of
 * that, repeated clicks within one second on the same holder are ignored.
 */
package com.cydanix.discussions.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.cydanix.commons.utils.IntentUtils;
import com.cydanix.commons.utils.StringUtils;
import com.cydanix.discussions.R;
import com.cydanix.discussions.tracker.DiscussionsTrackerUtil;
import com.cydanix.discussions.utils.DiscussionsUtils;

import java.util.Locale;

public class CommunityGuidelinesViewHolder extends RecyclerView.ViewHolder {

	private static final long BUTTONS_CLICK_BLOCKING_TIME = 1000L;

	private TextView bodyTextView;
	/**
	 * Starts at 0, so the first click is never blocked.
	 */
	private long lastButtonClickTime;

	public CommunityGuidelinesViewHolder(final View view, final CommunityGuidelinesListener listener) {
		super(view);
		view.findViewById(R.id.community_guidelines_close_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				DiscussionsTrackerUtil.announcementClose();
				listener.onCommunityGuidelinesCloseClicked();
			}
		});
		view.findViewById(R.id.community_guidelines_icon_wrapper).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				DiscussionsTrackerUtil.announcementIcon();
			}
		});
		bodyTextView = (TextView) view.findViewById(R.id.community_guidelines_body);
	}

	public void bind(CommunityGuidelineThread guideline) {
		bodyTextView.setText(getBodyText(itemView.getContext(), guideline.getDiscussionsDomain()));
		bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private SpannableString getBodyText(final Context context, final String discussionsDomain) {
		String bodyTextFormat = context.getString(R.string.community_guidelines_body);
		String linkText = context.getString(R.string.community_guidelines_link);
		// The link text is substituted into the format first, and the span is then placed where
		// that text ends up. For example, link length 10 found at index 20 gives span [20, 30).
		String bodyText = String.format(Locale.getDefault(), bodyTextFormat, linkText);
		int spanBegin = StringUtils.safeIndexOf(bodyText, linkText);
		int spanEnd = spanBegin + linkText.length();

		SpannableString spannable = new SpannableString(bodyText);
		spannable.setSpan(getClickableSpan(context, DiscussionsUtils.getCommunityGuidelinesUrl(discussionsDomain)), spanBegin, spanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		return spannable;
	}

	private ClickableSpan getClickableSpan(final Context context, final String communityGuidelinesLink) {
		return new ClickableSpan() {

			private final int textColor;

			{
				textColor = ContextCompat.getColor(context, R.color.active_element);
			}

			@Override
			public void onClick(final View view) {
				// Clicks at t and t+400 ms: the second is dropped and does not reset the timer, so
				// a click at t+1200 opens the link.
				if (!shouldBlockClickAction()) {
					lastButtonClickTime = System.currentTimeMillis();
					startLinkActivity(view.getContext(), communityGuidelinesLink);
				}
			}

			@Override
			public void updateDrawState(final TextPaint ds) {
				// Colour comes from active_element, resolved once when the span is created, and
				// underlining is turned off so the link reads as plain coloured text.
				if (ds != null) {
					ds.setColor(textColor);
					ds.setUnderlineText(false);
				}
			}
		};
	}

	/**
	 * Reports two tracking events before opening the web view; the method is protected so
	 * subclasses can change what the link does.
	 */
	protected void startLinkActivity(final Context context, final String communityGuidelinesLink) {
		DiscussionsTrackerUtil.announcementLink();
		DiscussionsTrackerUtil.guidelinesOpened("post list");
		IntentUtils.startWebViewActivity(context, communityGuidelinesLink, false);
	}

	private boolean shouldBlockClickAction() {
		return System.currentTimeMillis() - lastButtonClickTime < BUTTONS_CLICK_BLOCKING_TIME;
	}

	/**
	 * Implemented by BaseThreadListAdapter, which removes the card from its list.
	 */
	public interface CommunityGuidelinesListener {

		void onCommunityGuidelinesCloseClicked();
	}
}
