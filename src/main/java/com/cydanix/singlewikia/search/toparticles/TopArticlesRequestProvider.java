/*
 * Requests a wiki domain's top articles from the API and maps the response to a plain list of
 * articles.
 */
package com.cydanix.singlewikia.search.toparticles;

import com.google.common.collect.ImmutableList;
import com.cydanix.api.model.Article;
import com.cydanix.api.request.ArticleListTopRequest;
import com.cydanix.api.response.ArticleListResponse;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TopArticlesRequestProvider {

	private final String domain;

	public TopArticlesRequestProvider(String domain) {
		this.domain = domain;
	}

	public Observable<List<Article>> topArticlesRequest() {
		// The request is limited to 10 items and to namespace 0; the other builder options are
		// passed straight through.
		return new ArticleListTopRequest(domain)
				.abstractEmpty()
				.limit(10)
				.noExpand()
				.namespaces(ImmutableList.of(0))
				.callObservable()
				.map(new Func1<ArticleListResponse, List<Article>>() {
					@Override
					public List<Article> call(ArticleListResponse articleListResponse) {
						// A null or unsuccessful response becomes an empty list, while transport
						// errors propagate as stream errors to the caller.
						if (articleListResponse != null && articleListResponse.isSuccess()) {
							return articleListResponse.getItems();
						} else {
							return Collections.emptyList();
						}
					}
				});
	}
}
