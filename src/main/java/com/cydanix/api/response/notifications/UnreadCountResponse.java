/*
 * Authenticated response whose single public field holds an unread count.
 */
package com.cydanix.api.response.notifications;

import com.cydanix.api.response.BaseAuthResponse;

public class UnreadCountResponse extends BaseAuthResponse {
	public int unreadCount;
}
