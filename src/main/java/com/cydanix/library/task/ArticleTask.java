/*
 * Fills in an ArticlePage in two network steps. First it fetches the page for the title and stores
 * its HTML and related pages. If HTML is present, it finds the numeric article id embedded there
 * and fetches the article details. From those it sets the description, the deep link and, for
 * Vignette image URLs, the image size, base URL and file name. The same ArticlePage passed in is
 * changed in place and returned.
 */
package com.cydanix.library.task;

import android.util.Log;

import com.google.common.base.Strings;
import com.cydanix.api.exception.ParseResponseException;
import com.cydanix.api.model.ArticleDetail;
import com.cydanix.api.model.Page;
import com.cydanix.api.request.ArticleDetailsRequest;
import com.cydanix.api.request.PageRequest;
import com.cydanix.api.response.ArticlesDetailResponse;
import com.cydanix.api.vignette.Vignette;
import com.cydanix.library.model.ArticlePage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleTask implements Callable<ArticlePage> {
	private static final String TAG = ArticleTask.class.getSimpleName();
	private static final int ID_GROUP = 1;
	/**
	 * Captures the shortest run of non-space characters between "wgArticleId=" and the next comma.
	 * For example, "wgArticleId=1234," yields "1234".
	 */
	private static final Pattern PATTERN_ARTICLE_ID = Pattern.compile("wgArticleId=([^\\s]*?),");

	private final ArticlePage articlePage;
	private final String articleTitle;
	private final String wikiDomain;

	public ArticleTask(ArticlePage articlePage, String articleTitle, String wikiDomain) {
		this.articlePage = articlePage;
		this.articleTitle = articleTitle;
		this.wikiDomain = wikiDomain;
	}

	@Override
	public ArticlePage call() throws ParseResponseException, IOException {
		loadArticlePageData(articlePage);

		if (articlePage.hasHtml()) {
			String articleId = extractArticleId(articlePage.getHtml());
			// An empty result means no id was found, so the details request is skipped and the
			// page keeps only its HTML and related pages.
			if (!Strings.isNullOrEmpty(articleId)) {
				loadArticleDetails(articlePage, Integer.parseInt(articleId));
			}
		}

		return articlePage;
	}

	private void loadArticlePageData(ArticlePage articlePage) throws ParseResponseException, IOException {
		Page page = new PageRequest(wikiDomain)
				.page(articleTitle)
				.call();

		articlePage.setHtml(page.getHtml());
		articlePage.setRelatedPages(page.getRelatedPages());
	}

	private void loadArticleDetails(ArticlePage articlePage, int articleId) throws IOException {
		ArticleDetail articleDetail = getArticleDetail(articleId);

		// getArticleDetail returns null when the response cannot be parsed or has no entry for
		// this id. In that case the page keeps no details.
		if (articleDetail != null) {
			loadImageDetails(articlePage, articleDetail);
			articlePage.setDescription(articleDetail.getDescription());
			articlePage.setDeepLink(wikiDomain, articleDetail.getUrl());
		}
	}

	private void loadImageDetails(ArticlePage articlePage, ArticleDetail articleDetail) {
		String imageUrl = articleDetail.getImageUrl();
		// Non-Vignette or empty image URLs leave all three image fields unset.
		if (!Strings.isNullOrEmpty(imageUrl) && Vignette.isVignette(imageUrl)) {
			articlePage.setImageDimensions(articleDetail.getWidth(), articleDetail.getHeight());
			setBaseImageUrl(articlePage, imageUrl);
			setImageFilename(articlePage, imageUrl);
		}
	}

	private String extractArticleId(String html) {
		Matcher matcher = PATTERN_ARTICLE_ID.matcher(html);
		if (matcher.find()) {
			return matcher.group(ID_GROUP);
		}

		// The empty string tells call() that no id was found.
		return "";
	}

	private ArticleDetail getArticleDetail(final int articleId) throws IOException {
		try {
			ArticlesDetailResponse articleDetailsListResponse = new ArticleDetailsRequest(wikiDomain).id(articleId).call();
			Map<Integer, ArticleDetail> items = articleDetailsListResponse.getItems();

			// The response is a map keyed by article id, so a missing id gives null.
			return items.get(articleId);
		} catch (ParseResponseException e) {
			Log.e(TAG, "ParseResponseException for " + articleTitle, e);
			return null;
		}
	}

	private void setBaseImageUrl(ArticlePage articlePage, String imageUrl) {
		articlePage.setImageBaseUrl(imageUrl);
	}

	private void setImageFilename(ArticlePage articlePage, String imageUrl) {
		String imageBaseUrl = extractImageBaseUrl(imageUrl);
		// The file name is whatever follows the last '/'. For example, ".../images/a/ab/Hero.png"
		// gives "Hero.png". With no '/', lastIndexOf returns -1 and the whole string is kept.
		int startIndex = imageBaseUrl.lastIndexOf((int) '/');
		articlePage.setImageFileName(imageBaseUrl.substring(startIndex + 1));
	}

	private String extractImageBaseUrl(String imageUrl) {
		for (Matcher matcher : Patterns.getMatchers(imageUrl)) {
			if (matcher.find()) {
				return matcher.group();
			}
		}

		// A URL without a known extension is used whole.
		return imageUrl;
	}

	private enum Patterns {
		/**
		 * The second '.' is not escaped, so it matches any character before the extension letters.
		 */
		PNG(".*?.[pP][nN][gG]"),
		JPG(".*?.[jJ][pP][gG]"),
		JPEG(".*?.[jJ][pP][eE][gG]");

		private final Pattern mPattern;

		Patterns(String regExp) {
			mPattern = Pattern.compile(regExp);
		}

		public static List<Matcher> getMatchers(String url) {
			List<Matcher> matchers = new ArrayList<>();
			for (Patterns pattern : Patterns.values()) {
				matchers.add(pattern.mPattern.matcher(url));
			}
			return matchers;
		}
	}
}
