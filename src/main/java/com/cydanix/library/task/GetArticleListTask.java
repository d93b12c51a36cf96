/*
 * Runs a paged search and turns the hits into Articles built from a second details request. Each
 * call sends the current nextBatch, then stores the batch the next call should ask for. The same
 * instance must therefore be called again to page through results. Hits with a non-positive id, or
 * with no returned details, are left out, and the remaining ones keep the search order.
 */
package com.cydanix.library.task;

import com.google.common.collect.ImmutableList;
import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.model.Article;
import com.cydanix.api.model.ArticleDetail;
import com.cydanix.api.request.ArticleDetailsRequest;
import com.cydanix.api.request.SearchListRequest;
import com.cydanix.api.response.ArticlesDetailResponse;
import com.cydanix.api.response.SearchListResponse;
import com.cydanix.commons.utils.StringUtils;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;
import static com.cydanix.api.util.Preconditions.checkNotEmpty;

/**
 * Task for getting an Article List.
 * Getting articles is paginated.
 * Each time the task is ran, it will get the next batch of data, starting from the first.
 * For other pages you need te set 'nextBatch'
 */
public class GetArticleListTask implements Callable<List<Article>> {

	/**
	 * -1 asks the server for the first page. 0 marks that the last page has been read.
	 */
	private static final int FIRST_BATCH = -1;
	private static final int NO_MORE_BATCHES = 0;

	private final String query;
	private final String domain;
	private final List<Integer> namespaces;
	/**
	 * This is the only changing state, updated after every successful call.
	 */
	private int nextBatch;

	public GetArticleListTask(
			@NotNull String query,
			@NotNull String domain,
			@NotNull List<Integer> namespaces
	) {
		this(query, domain, namespaces, FIRST_BATCH);
	}

	public GetArticleListTask(
			@NotNull String query,
			@NotNull String domain,
			@NotNull List<Integer> namespaces,
			int batch
	) {
		this.query = checkNotEmpty(query);
		this.domain = checkNotEmpty(domain);
		this.namespaces = checkNotNull(namespaces);
		// An empty list passes checkNotNull, so it is rejected here separately.
		checkState(!namespaces.isEmpty(), "Namespaces list should not be empty.");
		this.nextBatch = batch;
	}

	@SuppressWarnings("unused")
	public boolean hasMoreArticles() {
		return nextBatch != NO_MORE_BATCHES;
	}

	@SuppressWarnings("unused")
	public int getNextBatch() {
		return nextBatch;
	}

	@Override
	public List<Article> call() throws ParseResponseException, IOException {
		final SearchListResponse searchListResponse = new SearchListRequest(domain, namespaces)
				.batch(nextBatch)
				.query(query)
				.call();

		// For example, a response with currentBatch 3 and more results sets nextBatch to 4. A
		// response without more results sets it to 0, so hasMoreArticles() becomes false.
		nextBatch = searchListResponse.hasMore() ? searchListResponse.getCurrentBatch() + 1 /* next batch */ : NO_MORE_BATCHES;

		return getImageUrls(searchListResponse.getItems());
	}

	private List<Article> getImageUrls(List<Article> listItems) throws ParseResponseException, IOException {
		List<Integer> getIdList = getIdList(listItems);
		Map<Integer, ArticleDetail> mappedArticleDetails = getMappedArticleDetails(getIdList);
		return createArticlesFromDetails(getIdList, mappedArticleDetails);
	}

	private List<Integer> getIdList(List<Article> listItems) {
		List<Integer> articleIds = new LinkedList<>();
		for (Article item : listItems) {
			// Ids of 0 or below are skipped, so they are never sent to the details request.
			if (item.getId() > 0) {
				articleIds.add(item.getId());
			}
		}
		return articleIds;
	}

	private Map<Integer, ArticleDetail> getMappedArticleDetails(List<Integer> articleIds) throws ParseResponseException, IOException {
		// The request asks for empty abstracts and 150x150 thumbnails for all ids at once.
		ArticlesDetailResponse response = new ArticleDetailsRequest(domain)
				.abstractEmpty()
				.imageSize(150, 150)
				.ids(articleIds)
				.call();
		return response.getItems();
	}

	private List<Article> createArticlesFromDetails(List<Integer> articleIds, Map<Integer, ArticleDetail> articleDetailsHashMap) {
		ImmutableList.Builder<Article> articles = ImmutableList.builder();
		for (Integer articleId : articleIds) {
			// Ids missing from the details map are skipped. Looping over articleIds rather than
			// the map keeps the search order.
			if (articleDetailsHashMap.containsKey(articleId)) {
				ArticleDetail articleDetail = articleDetailsHashMap.get(articleId);
				// The URL from the details is passed through StringUtils.removeWikiFromPath before
				// being stored.
				String url = StringUtils.removeWikiFromPath(articleDetail.getUrl());
				articles.add(
						new Article(
								articleDetail.getId(),
								url,
								articleDetail.getTitle(),
								articleDetail.getImageUrl(),
								articleDetail.getNamespace()
						)
				);
			}
		}
		// Returns an immutable list, so callers cannot add or remove items.
		return articles.build();
	}
}
