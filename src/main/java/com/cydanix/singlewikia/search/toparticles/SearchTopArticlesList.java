/*
 * Serializable snapshot that stores a list of articles and the time in milliseconds at which it
 * was captured.
 */
package com.cydanix.singlewikia.search.toparticles;

import com.google.common.base.Objects;
import com.google.common.collect.ImmutableList;
import com.cydanix.api.model.Article;

import java.io.Serializable;
import java.util.List;

public class SearchTopArticlesList implements Serializable {
	private final List<Article> articles;
	/**
	 * TopArticlesLoader sets this from System.currentTimeMillis and compares it with the current
	 * time to decide whether the snapshot has expired.
	 */
	private final long time;

	public SearchTopArticlesList(List<Article> articles, long time) {
		this.articles = ImmutableList.copyOf(articles);
		this.time = time;
	}

	public List<Article> getArticles() {
		return ImmutableList.copyOf(articles);
	}

	public long getTime() {
		return time;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SearchTopArticlesList)) {
			return false;
		}
		SearchTopArticlesList that = (SearchTopArticlesList) o;
		// Equality needs the same timestamp and the same articles in order, so one list saved at
		// two different times yields two unequal snapshots.
		return time == that.time && Objects.equal(articles, that.articles);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(articles, time);
	}
}
