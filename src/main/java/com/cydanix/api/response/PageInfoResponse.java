/*
 * Finds the namespace of a page by exact title among the query's pages, returning -1 when no title
 * matches.
 */
package com.cydanix.api.response;

import com.cydanix.api.model.PageInfoQuery;

import java.io.Serializable;
import java.util.Collection;

public class PageInfoResponse extends BaseResponse implements Serializable {
	private static final int INVALID_NAMESPACE = -1;

	private PageInfoQuery query;

	public int getNamespaceForTitle(String title) {
		// A null query throws a NullPointerException here.
		Collection<PageInfoQuery.PageInfo> pages = query.getPages().values();

		for (PageInfoQuery.PageInfo page : pages) {
			if (title.equals(page.getTitle())) {
				return page.getNamespace();
			}
		}

		return INVALID_NAMESPACE;
	}
}
