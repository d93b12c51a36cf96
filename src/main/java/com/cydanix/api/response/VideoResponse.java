/*
 * Video list with the HTTP status code set at construction. A null list reads back as an immutable
 * empty list.
 */
package com.cydanix.api.response;

import com.cydanix.api.model.Video;

import java.util.Collections;
import java.util.List;

public class VideoResponse extends BaseResponse {
	private final List<Video> videos;

	public VideoResponse(List<Video> videos, int statusCode) {
		this.videos = videos;
		setStatusCode(statusCode);
	}

	public List<Video> getItems() {
		if (videos == null) {
			return Collections.emptyList();
		}

		return videos;
	}
}
