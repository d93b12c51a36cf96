/*
 * Article details keyed by integer id; a missing map comes back as an immutable empty map, never
 * null.
 */
package com.cydanix.api.response;

import com.cydanix.api.model.ArticleDetail;

import java.util.Collections;
import java.util.Map;

public class ArticlesDetailResponse extends BaseResponse {
	private Map<Integer, ArticleDetail> items;

	public Map<Integer, ArticleDetail> getItems() {
		if (items == null) {
			return Collections.emptyMap();
		}
		return items;
	}
}
