/*
 * Bridges the article page's JavaScript to the app. The page calls the annotated methods with a
 * target, a method and JSON data. request parses the data and routes first by its title:
 * discussion list and post paths come first, then Linker goto and Article data requests, each
 * ending in a PontoCallback call. After removeCallback, every bridge entry point does nothing, and
 * responses from the page are ignored.
 */
package com.cydanix.library.ponto;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.cydanix.api.model.Section;
import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.api.util.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PontoProtocol {

    private static final String TAG = PontoProtocol.class.getCanonicalName();

    private static final String JSON_KEY_ID = "id";
    private static final String JSON_KEY_NAME = "name";
    private static final String JSON_KEY_TOC = "toc";
    private static final String JSON_KEY_TITLE = "title";
    private static final String JSON_KEY_NS = "ns";

    /**
     * A goto whose ns is in this collection opens a category instead of an article.
     */
    private final Collection<Integer> categoryNamespaces;
    /**
     * Not final so that removeCallback can clear it; each public entry point checks it for null
     * first.
     */
    private PontoCallback pontoCallback;

    public PontoProtocol(PontoCallback pontoCallback, Collection<Integer> categoryNamespaces) {
        this.pontoCallback = pontoCallback;
        this.categoryNamespaces = Preconditions.checkNotEmpty(categoryNamespaces);
    }

    public void removeCallback() {
        pontoCallback = null;
    }

    @JavascriptInterface
    public void response(String responseId, int execId, String value) {
        // response not supported
    }

    @JavascriptInterface
    public void request(String requestId, String target, String method, String data, String
            callback) {
        if (pontoCallback != null) {
            JSONObject jsonData = getJsonData(data);
            // Unparseable JSON has already been logged by getJsonData, so the request is dropped;
            // requestId and callback are never used, and nothing answers the page.
            if (jsonData == null) {
                return;
            }
            // The title doubles as a path and is tested before target and method, so a Linker goto
            // whose title is a discussion path opens the discussion rather than an article.
            String url = jsonData.optString("title", "");
            if (isDiscussionListLink(url)) {
                performDiscussionListAction(url);
            } else if (isDiscussionsPostLink(url)) {
                performDiscussionPostAction(url);
            } else if (isGoAction(target, method)) {
                performGoAction(jsonData);
            } else if (isDataAction(target, method)) {
                performDataAction(jsonData);
            }
        }
    }

    /**
     * The delay flag is ignored, so this behaves exactly like the five-argument form.
     */
    @JavascriptInterface
    public void request(String ponto, String target, String method, String data,
                        String callback, boolean delay) {
        if (pontoCallback != null) {
            request(ponto, target, method, data, callback);
        }
    }

    private void performDiscussionListAction(String url) {
        String forumId = getDiscussionForumId(url);
        ThreadListRequest.SortType sortType = getDiscussionSortType(url);

        pontoCallback.openPostList(forumId, sortType);
    }

    private void performDiscussionPostAction(String url) {
        String postId = getDiscussionPostId(url);
        pontoCallback.openIndividualPost(postId);
    }

    private boolean isDiscussionListLink(String url) {
        // matches() requires the whole string to fit the pattern, so a title with anything before
        // or after the path is not treated as a discussion link.
        return DISCUSSION_POST_LIST_URL_PATTERN.matcher(url).matches();
    }

    private boolean isDiscussionsPostLink(String url) {
        return DISCUSSION_INDIVIDUAL_POST_URL_PATTERN.matcher(url).matches();
    }

    /**
     * Splitting "/d/p/45" on "/" gives "", "d", "p", "45", so index 3 holds the post id.
     */
    private String getDiscussionPostId(final String link) {
        String[] parts = link.split("/");
        return parts[POST_ID_POSITION];
    }

    /**
     * For "/d/f/123/latest", split gives "", "d", "f", "123", "latest", so index 3 is the forum id
     * "123".
     */
    private String getDiscussionForumId(String url) {
        String[] parts = url.split("/");
        return parts[FORUM_ID_POSITION];
    }

    /**
     * Once the list pattern has matched, index 4 is "latest" or "trending"; latest maps to
     * CREATION_DATE and anything else maps to TRENDING.
     */
    private ThreadListRequest.SortType getDiscussionSortType(final String link) {
        String[] parts = link.split("/");
        return DISCUSSION_LATEST_SORT_TYPE.equals(parts[SORT_TYPE_POSITION]) ?
                ThreadListRequest.SortType.CREATION_DATE :
                ThreadListRequest.SortType.TRENDING;
    }

    private static final Pattern DISCUSSION_INDIVIDUAL_POST_URL_PATTERN = Pattern.compile("/d/p/(\\d+)");

    private static final Pattern DISCUSSION_POST_LIST_URL_PATTERN = Pattern.compile("/d/f/(\\d+)/(latest|trending)");

    private static final String DISCUSSION_LATEST_SORT_TYPE = "latest";

    /**
     * These indexes count the empty string that split yields before the leading slash.
     */
    private static final int FORUM_ID_POSITION = 3;
    private static final int POST_ID_POSITION = 3;
    private static final int SORT_TYPE_POSITION = 4;

    /**
     * Both names are compared ignoring case, so "linker" with "GOTO" also matches.
     */
    private boolean isGoAction(String target, String method) {
        return !TextUtils.isEmpty(target)
                && !TextUtils.isEmpty(method)
                && "Linker".equalsIgnoreCase(target)
                && "goto".equalsIgnoreCase(method);
    }

    private boolean isDataAction(String target, String method) {
        return !TextUtils.isEmpty(target)
                && !TextUtils.isEmpty(method)
                && "Article".equalsIgnoreCase(target)
                && "data".equalsIgnoreCase(method);
    }

    /**
     * Returns null instead of throwing, so request can drop bad data quietly.
     */
    private JSONObject getJsonData(String data) {
        JSONObject jsonData;

        try {
            jsonData = new JSONObject(data);
        } catch (JSONException e) {
            Log.e(TAG, "JSONException while parsing article data", e);
            return null;
        }
        return jsonData;
    }

    private void performGoAction(JSONObject jsonData) {
        String title = jsonData.optString(JSON_KEY_TITLE, "");
        // optInt yields 0 when ns is missing or not numeric, so such links open as articles unless
        // 0 is one of the category namespaces.
        int namespace = jsonData.optInt(JSON_KEY_NS);

        // An empty or missing title leaves nothing to open, so the request is dropped.
        if (!TextUtils.isEmpty(title)) {
            if (categoryNamespaces.contains(namespace)) {
                pontoCallback.openCategory(title);
            } else {
                pontoCallback.openArticle(title);
            }
        }
    }

    private void performDataAction(JSONObject jsonData) {
        List<Section> sections = extractSectionList(jsonData);
        // onData runs before onMenuRefresh, so the callback already holds the new sections when it
        // is asked to refresh.
        pontoCallback.onData(sections);
        pontoCallback.onMenuRefresh();
    }

    /**
     * Each toc entry becomes a Section from its id and name, with missing keys read as empty
     * strings; data without a toc yields an empty list.
     */
    private List<Section> extractSectionList(JSONObject jsonData) {
        List<Section> sections = new ArrayList<>();
        if (jsonData.has(JSON_KEY_TOC)) {
            JSONArray tocArray = jsonData.optJSONArray(JSON_KEY_TOC);
            for (int i = 0; i < tocArray.length(); i++) {
                JSONObject object = tocArray.optJSONObject(i);
                String id = object.optString(JSON_KEY_ID, "");
                String name = object.optString(JSON_KEY_NAME, "");
                sections.add(new Section(id, name));
            }
        }
        return sections;
    }

    @JavascriptInterface
    public void ignoreScroll(boolean ignore) {
        // Passes the page's scroll-ignore flag straight to the callback.
        if (pontoCallback != null) {
            pontoCallback.onScrollIgnore(ignore);
        }
    }
}
