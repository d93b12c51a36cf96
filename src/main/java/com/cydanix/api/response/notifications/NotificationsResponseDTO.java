/*
 * Gson mapping form of a notifications page: the raw notification DTO list, plus the "next" string
 * nested in the JSON "_links" object.
 */
package com.cydanix.api.response.notifications;

import com.google.gson.annotations.SerializedName;
import com.cydanix.api.model.notifications.NotificationDTO;
import com.cydanix.api.response.BaseResponse;

import java.util.List;

public class NotificationsResponseDTO extends BaseResponse {

	public List<NotificationDTO> notifications;

	@SerializedName(value = "_links")
	public Links links;

	public static class Links {
		public String next;
	}
}
