/*
 * Article list response; when the items field is absent, getItems returns a new empty mutable list
 * instead of null.
 */
package com.cydanix.api.response;

import com.cydanix.api.model.Article;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArticleListResponse extends BaseListResponse<Article> implements Serializable {
	private List<Article> items;

	@Override
	public List<Article> getItems() {
		if (items == null) {
			return new ArrayList<>();
		}
		return items;
	}
}
