/*
 * Robolectric tests of the library's content tasks: loading an article, the page bridge protocol,
 * paged search, the random-article history and cache, and the video tabs. Most tests install a
 * Canned client, run a task synchronously through call(), then check both the result and the URLs
 * recorded in order. The random-article tests use the application Context, so what one call stores
 * in preferences is seen by the calls after it.
 */
package com.cydanix.library;

import android.app.Application;
import android.content.Context;

import com.cydanix.api.model.Article;
import com.cydanix.api.model.RandomItem;
import com.cydanix.api.model.Section;
import com.cydanix.api.request.VideoListRequest;
import com.cydanix.api.request.discussion.ThreadListRequest;
import com.cydanix.commons.model.WikiData;
import com.cydanix.library.adapter.VideoPagerAdapter;
import com.cydanix.library.model.ArticlePage;
import com.cydanix.library.ponto.PontoCallback;
import com.cydanix.library.ponto.PontoProtocol;
import com.cydanix.library.task.AddToRandomHistoryTask;
import com.cydanix.library.task.ArticleTask;
import com.cydanix.library.task.GetArticleListTask;
import com.cydanix.library.task.GetRandomArticlesTask;
import com.cydanix.library.task.GetRandomHistory;
import com.cydanix.library.task.SelectRandomArticleTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentTest {
    private static final String WIKI = "subnautica.wikia.com";
    /**
     * Image URL whose file-name segment is Cyclops.png; the page is expected to split off that
     * name from the full URL.
     */
    private static final String IMAGE = "https://vignette.wikia.nocookie.net/subnautica/images/a/ab/Cyclops.png/revision/latest?cb=1";

    @Test
    public void articleTaskReadsThePageThenTheDetailsOfItsArticleId() throws Exception {
        // Answers in call order: page HTML whose script sets wgArticleId=42, then details keyed by
        // "42".
        Canned server = new Canned(
                "{\"html\":\"<p>Sub</p><script>var wgArticleId=42,x=1;</script>\",\"relatedPages\":[{\"id\":7,\"title\":\"Seamoth\"}]}",
                "{\"items\":{\"42\":{\"id\":42,\"title\":\"Cyclops\",\"thumbnail\":\"" + IMAGE + "\",\"abstract\":\"A submarine.\","
                        + "\"url\":\"/wiki/Cyclops\",\"original_dimensions\":{\"width\":640,\"height\":480}}}}");

        // The task takes the article id from the page's script and uses it as ids=42 in its second
        // request; the details fill in image, description and deep link.
        ArticlePage page = new ArticleTask(new ArticlePage(), "Cyclops", WIKI).call();

        assertTrue(server.urls.get(0).startsWith("https://subnautica.wikia.com/wikia.php?"));
        assertTrue(server.urls.get(0).contains("page=Cyclops"));
        assertTrue(server.urls.get(1).contains("ids=42"));
        assertTrue(page.getHtml().contains("<p>Sub</p>"));
        assertEquals("Seamoth", page.getRelatedPages().get(0).getTitle());
        assertTrue(page.hasValidImage());
        assertEquals(IMAGE, page.getImageBaseUrl());
        assertEquals("Cyclops.png", page.getImageFileName());
        assertEquals("A submarine.", page.getDescription());
        // The deep link is the host joined with the details' url, giving the host plus
        // /wiki/Cyclops.
        assertEquals(WIKI + "/wiki/Cyclops", page.getDeepLink());
    }

    @Test
    public void pontoArticleDataGivesTheSectionsAndGotoLinksOpenArticlesOrCategories() {
        final List<Object> calls = new ArrayList<>();
        // Each callback appends to calls, so the assertions check both which callbacks ran and in
        // what order.
        PontoProtocol protocol = new PontoProtocol(new PontoCallback() {
            public void openCategory(String categoryTitle) { calls.add("category " + categoryTitle); }
            public void onData(List<Section> sections) { calls.addAll(sections); }
            public void onMenuRefresh() { calls.add("menu"); }
            public void openPostList(String forumId, ThreadListRequest.SortType sortType) { calls.add(forumId + " " + sortType); }
            public void openIndividualPost(String postId) { calls.add("post " + postId); }
            public void openArticle(String title) { calls.add("article " + title); }
            public void onScrollIgnore(boolean ignore) { }
        }, Collections.singletonList(14));

        // An Article data request with a toc produces the sections through onData, then a menu
        // refresh.
        protocol.request("1", "Article", "data", "{\"toc\":[{\"id\":\"Story\",\"name\":\"Story\"},{\"id\":\"Uses\",\"name\":\"Uses\"}]}", null);
        protocol.request("2", "Linker", "goto", "{\"title\":\"Seamoth\",\"ns\":0}", null);
        protocol.request("3", "Linker", "goto", "{\"title\":\"Category:Vehicles\",\"ns\":14}", null);
        // A title of the form /d/f/<id>/latest with no ns opens the post list of forum 5 sorted by
        // creation date.
        protocol.request("4", "Linker", "goto", "{\"title\":\"/d/f/5/latest\"}", null);

        // The first two recorded entries are the Section objects; the string entries follow them.
        assertEquals("Story", ((Section) calls.get(0)).getId());
        assertEquals("Uses", ((Section) calls.get(1)).getName());
        assertEquals(Arrays.<Object>asList("menu", "article Seamoth", "category Category:Vehicles", "5 CREATION_DATE"),
                calls.subList(2, calls.size()));
    }

    @Test
    public void searchPagesThroughBatchesUntilTheLast() throws Exception {
        String details = "{\"items\":{\"3\":{\"id\":3,\"title\":\"Peeper\",\"url\":\"/wiki/Peeper\",\"ns\":0}}}";
        // Four answers in order: batch 1 of the search, its details, batch 2, its details. The
        // item with id 0 is dropped, so the details ask only for ids=3 and the first result holds
        // one article.
        Canned server = new Canned(
                "{\"items\":[{\"id\":3,\"title\":\"Peeper\"},{\"id\":0,\"title\":\"No id\"}],\"batches\":2,\"currentBatch\":1}", details,
                "{\"items\":[{\"id\":3,\"title\":\"Peeper\"}],\"batches\":2,\"currentBatch\":2}", details);
        GetArticleListTask task = new GetArticleListTask("peeper", WIKI, Collections.singletonList(0));

        List<Article> first = task.call();
        assertTrue(task.hasMoreArticles());
        // batches 2 with currentBatch 1 leaves one more batch, numbered 2.
        assertEquals(2, task.getNextBatch());
        task.call();

        assertFalse(task.hasMoreArticles());
        // The first search sends no batch parameter; the second search, the third request, asks
        // for batch=2.
        assertFalse(server.urls.get(0).contains("batch="));
        assertTrue(server.urls.get(0).contains("query=peeper"));
        assertTrue(server.urls.get(1).contains("ids=3"));
        assertTrue(server.urls.get(2).contains("batch=2"));
        assertEquals(1, first.size());
        assertEquals("Peeper", first.get(0).getTitle());
    }

    @Test
    public void randomHistoryKeepsTheLast25AndSelectionSkipsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Adds 26 items, A0 through A25; the history keeps 25, so the oldest, A0, is dropped and
        // A1 comes first.
        for (int i = 0; i <= 25; i++) {
            new AddToRandomHistoryTask(context, new RandomItem(i, "A" + i, null)).call();
        }
        List<RandomItem> history = new GetRandomHistory(context).call();

        assertEquals(25, history.size());
        assertEquals("A1", history.get(0).getTitle());
        RandomItem seen = new RandomItem(5, "A5", null);
        RandomItem unseen = new RandomItem(99, "New", null);
        // Selection returns the candidate not yet in the history; when every candidate has been
        // seen it returns null.
        assertEquals(unseen, new SelectRandomArticleTask(context, new ArrayList<>(Arrays.asList(seen, unseen))).call());
        assertNull(new SelectRandomArticleTask(context, new ArrayList<>(Collections.singletonList(seen))).call());
    }

    @Test
    public void randomArticlesAreCachedForAWeek() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only one answer is queued; any later request would get an empty object.
        Canned server = new Canned("{\"items\":[{\"id\":1,\"title\":\"Stalker\"}]}");
        GetRandomArticlesTask task = new GetRandomArticlesTask(context, WIKI, Collections.singletonList(0));

        assertEquals("Stalker", task.call().get(0).getTitle());
        assertEquals("Stalker", task.call().get(0).getTitle());
        // The second call is served from the stored result, so only one request went out, asking
        // for up to 250 items.
        assertEquals(1, server.urls.size());
        assertTrue(server.urls.get(0).contains("limit=250"));

        // Backdating the stored fetch time to 8 days ago makes the cache older than a week, so the
        // next call requests again.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(GetRandomArticlesTask.KEY_CACHE_TIME, System.currentTimeMillis() - 8L * 24 * 3600 * 1000).commit();
        task.call();
        assertEquals(2, server.urls.size());
    }

    @Test
    public void videoTabsGiveTheirListsTheSortOrderOfTheirTitle() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WikiData wikiData = new WikiData(1, WIKI, "Main", "en", "subnautica",
                Collections.singleton(0), Collections.singleton(14));
        Map<Integer, VideoListRequest.SortType> tabs = new HashMap<>();
        tabs.put(0, VideoListRequest.SortType.SORT_LATEST);
        tabs.put(1, VideoListRequest.SortType.SORT_TRENDING);
        tabs.put(2, VideoListRequest.SortType.SORT_POPULAR);
        // The adapter passes each tab's sort type to its fragment under the argument key "type".
        VideoPagerAdapter adapter = new VideoPagerAdapter(null, context, wikiData, tabs);
        String[] titles = {"Latest", "Trending", "Popular"};
        String[] sorts = {"recent", "trend", "popular"};

        for (int tab = 0; tab < 3; tab++) {
            VideoListRequest.SortType sortType =
                    (VideoListRequest.SortType) adapter.getItem(tab).getArguments().getSerializable("type");
            // A fresh client per tab, so urls.get(0) is always the request made for this tab.
            Canned server = new Canned("{\"videos\":[]}");
            new VideoListRequest(WIKI, sortType).limit(5).call();

            assertEquals(titles[tab], adapter.getPageTitle(tab));
            // Sort types map to query values: latest to recent, trending to trend, popular to
            // popular.
            assertTrue(server.urls.get(0), server.urls.get(0).contains("sort=" + sorts[tab]));
        }
    }
}
