/*
 * Immutable notifications result: the status code goes to BaseResponse, the list is stored as a
 * frozen copy, and a nullable next-page string is kept as given.
 */
package com.cydanix.api.response.notifications;

import com.google.common.collect.ImmutableList;
import com.cydanix.api.model.notifications.Notification;
import com.cydanix.api.response.BaseResponse;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class NotificationsResponse extends BaseResponse {

	private final List<Notification> notifications;
	@Nullable
	private final String nextPage;

	public NotificationsResponse(int responseStatusCode, List<Notification> notifications, @Nullable String nextPage) {
		super(responseStatusCode);
		// copyOf throws NullPointerException for a null list or a null element, and later edits to
		// the caller's list don't appear here.
		this.notifications = ImmutableList.copyOf(notifications);
		this.nextPage = nextPage;
	}

	public List<Notification> getNotifications() {
		return notifications;
	}

	@Nullable
	public String getNextPage() {
		return nextPage;
	}
}
