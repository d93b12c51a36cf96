/*
 * Holds a batch of articles together with the offset string it was built with. getItems returns a
 * new empty list when items is null, while getOffset may return null.
 */
package com.cydanix.api.response;

import com.cydanix.api.model.Article;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArticlesResponse extends BaseListResponse<Article> implements Serializable {
	private List<Article> items;
	private String offset;

	public String getOffset() {
		return offset;
	}

	public ArticlesResponse(String offset, List<Article> items) {
		this.offset = offset;
		this.items = items;
	}

	@Override
	public List<Article> getItems() {
		if (items == null) {
			return new ArrayList<>();
		}
		return items;
	}
}
