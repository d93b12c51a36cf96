/*
 * Reports clicks on home-feed posts to the shared EventTracker under the fixed category "home".
 * The action string comes from the post's type, and the label names the part of the card that was
 * clicked. The class holds no state, so one injected instance can serve every caller.
 */
package com.cydanix.singlewikia.social;

import com.cydanix.singlewikia.social.model.PostType;
import com.cydanix.tracker.EventTracker;

import javax.inject.Inject;

public class HomeSocialFeedTracker {

	private static final String CATEGORY = "home";

	@Inject
	public HomeSocialFeedTracker() {

	}

	/**
	 * Sends one event per call, for example a like on a TWEET post goes out as ("home",
	 * "twitter.click", "like").
	 */
	public void trackClick(PostType type, ActionLabel label) {
		EventTracker.get().onEvent(CATEGORY, getClickAction(type), label.getLabel());
	}

	private String getClickAction(PostType type) {
		switch (type) {
			case FANDOM:
				return "original.click";
			case CURATED:
				return "curated.click";
			case INSTAGRAM:
				return "instagram.click";
			case TWEET:
				return "twitter.click";
			case YOUTUBE:
				return "youtube.click";
			// Every PostType constant not listed above lands here and is reported as a discussions
			// click.
			default:
				return "discussions.click";
		}
	}

	/**
	 * Each constant carries the string sent as the event label, which can differ from the
	 * constant's name: AUTHOR sends "curator" and DESCRIPTION sends "desc".
	 */
	public enum ActionLabel {
		IMAGE("image"),
		SITE("site"),
		TITLE("title"),
		DESCRIPTION("desc"),
		AUTHOR("curator"),
		LIKE("like"),
		REPLY("reply"),
		SHARE("share"),
		CARD("card");

		private final String label;

		ActionLabel(final String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}
	}
}
