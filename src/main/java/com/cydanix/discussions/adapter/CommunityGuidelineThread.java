/*
 * A marker thread that carries only the discussions domain, so the adapter can place a guidelines
 * card in the thread list. It is recognised by its class, and the domain is used to build the
 * guidelines link.
 */
package com.cydanix.discussions.adapter;

import com.cydanix.api.model.discussion.Thread;

public class CommunityGuidelineThread extends Thread {

	private final String discussionsDomain;

	public CommunityGuidelineThread(String discussionsDomain) {
		this.discussionsDomain = discussionsDomain;
	}

	public String getDiscussionsDomain() {
		return discussionsDomain;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		// The exact-class check keeps equality symmetric with subclasses, and super.equals also
		// compares the inherited Thread state.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		if (!super.equals(o)) {
			return false;
		}

		CommunityGuidelineThread that = (CommunityGuidelineThread) o;

		return discussionsDomain != null ? discussionsDomain.equals(that.discussionsDomain) : that.discussionsDomain == null;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Uses the usual 31-multiplier mix of the parent hash and the domain, with 0 for a null
		// domain, matching equals.
		result = 31 * result + (discussionsDomain != null ? discussionsDomain.hashCode() : 0);
		return result;
	}
}
