/*
 * Stand-in for the wiki-hosting company's services, written for this project.
 * The wiki's own domain (wikia.php controllers CuratedContent, ArticlesApi, SearchApi,
 * SearchSuggestionsApi, VideoHandler; api.php queries; /wiki/ pages), www.cydanix.com (WikisApi),
 * community.cydanix.com (GameGuides resources), the fandom feed, JW Player's media and core files,
 * and the image hosts, which answer a blank PNG of the asked size.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import standin.StandInServer.Call;
import standin.Store.Article;

import static standin.StandInServer.error;
import static standin.StandInServer.match;
import static standin.Store.arr;
import static standin.Store.obj;
import static standin.Store.str;

final class Wiki {

  private static final String RESOURCES_PATH = "/__am/20200101/group/gameguides";
  private static final List<String> CORE_FILES = Arrays.asList("jwplayer.html", "jwplayer.js", "html5_provider_mobile.js",
      "mobile_workarounds.js", "controlbar.js", "jw_pings.js", "skin.css");
  private static final Pattern WIDTH_HEIGHT = Pattern.compile("/width/(\\d+)/height/(\\d+)|/(\\d+)x(\\d+)(?:/|$)");
  private static final Pattern WIDTH = Pattern.compile("(?:scale-to-width(?:-down)?|/width)/(\\d+)");
  private static final Pattern VIGNETTE_FILE = Pattern.compile("/images/(.+?)/revision");

  private final Store store;
  private final Map<String, byte[]> pngs = new HashMap<>();

  Wiki(Store store) {
    this.store = store;
  }

  /** 404 with a JSON object that also has the wiki's exception shape. */
  private static void notFound(Call c, String what) {
    JsonObject o = error("not_found", what + " was not found");
    o.add("exception", obj("message", what + " was not found", "code", 404));
    c.json(404, o);
  }

  // ---------------------------------------------------------------- the wiki's own domain

  void handle(Call c) {
    String p = c.path.replaceFirst("^/[a-z]{2}(-[a-z]{2})?(?=/(wikia|api)\\.php$)", ""); // a language path
    String call = c.q("controller") + "." + c.q("method");
    if (p.equals("/wikia.php") && call.equals("CuratedContent.getList")) {
      curatedList(c);
    } else if (p.equals("/wikia.php") && call.equals("CuratedContent.getPage")) {
      page(c);
    } else if (p.equals("/wikia.php") && call.equals("ArticlesApi.getDetails")) {
      details(c);
    } else if (p.equals("/wikia.php") && call.equals("ArticlesApi.getList")) {
      articleList(c);
    } else if (p.equals("/wikia.php") && call.equals("ArticlesApi.getTop")) {
      top(c);
    } else if (p.equals("/wikia.php") && call.equals("SearchApi.getList")) {
      search(c);
    } else if (p.equals("/wikia.php") && call.equals("SearchSuggestionsApi.getList")) {
      String query = String.valueOf(c.q("query")).toLowerCase(Locale.ROOT).trim();
      JsonArray items = new JsonArray();
      for (Article a : found(query, Collections.singleton(0))) {
        if (items.size() < 10 && a.title.toLowerCase(Locale.ROOT).contains(query)) {
          items.add(obj("title", a.title));
        }
      }
      c.json(items.size() == 0 ? 404 : 200, obj("items", items));
    } else if (p.equals("/wikia.php") && call.equals("VideoHandler.getVideoList")) {
      videoList(c);
    } else if (p.equals("/api.php")) {
      apiQuery(c);
    } else if (p.equals("/") || p.startsWith("/wiki/")) {
      String title = p.equals("/") ? str(store.wiki, "mainPage") : Call.decode(p.substring(6));
      Article a = store.article(title);
      a = a == null && p.equals("/") ? store.articles.get(0) : a;
      c.text(a == null ? 404 : 200, "text/html; charset=utf-8", a == null
          ? "<html><body><p>There is no page " + title + ".</p></body></html>"
          : "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + a.title + " | " + store.wikiTitle
          + "</title></head><body>" + store.articleHtml(a) + "</body></html>");
    } else {
      notFound(c, p.endsWith(".php") ? "Controller " + call : c.path);
    }
  }

  private static String label(String title) {
    return title.startsWith("Category:") ? title.substring(9) : title;
  }

  /** An item of curated content: an article, a category (seed: type and title, maybe label) or a video (seed: its id). */
  private JsonObject curatedItem(JsonObject seed) {
    String type = str(seed, "type");
    if (type.equals("video")) {
      JsonObject v = video(str(seed, "video"));
      String thumb = store.imageUrl(str(v, "image"));
      return obj("article_id", 0, "image_id", 0, "image_url", thumb, "label", str(v, "title").replace('_', ' '),
          "type", "video", "title", "File:" + str(v, "title"),
          "video_info", obj("thumb_url", thumb, "videoId", str(v, "id"), "provider", str(v, "provider")),
          "url", embedUrl(v));
    }
    Article a = store.article(str(seed, "title"));
    return obj("article_id", a.id, "image_id", a.id + 9000, "image_url", store.imageUrl(a.image),
        "label", str(seed, "label") != null ? str(seed, "label") : label(a.title), "type", type,
        "title", a.title, "url", Store.wikiPath(a.title));
  }

  private JsonArray curatedItems(JsonArray seeds) {
    JsonArray items = new JsonArray();
    for (JsonElement e : seeds) {
      items.add(curatedItem(e.getAsJsonObject()));
    }
    return items;
  }

  private void curatedList(Call c) {
    String section = c.q("section");
    JsonArray sections = new JsonArray();
    for (JsonElement e : store.curated.getAsJsonArray("sections")) {
      JsonObject s = e.getAsJsonObject();
      if (str(s, "label").equals(section)) {
        c.json(200, obj("items", curatedItems(s.getAsJsonArray("items"))));
        return;
      }
      sections.add(obj("article_id", 0, "image_id", 0, "image_url", store.imageUrl(str(s, "image")),
          "label", str(s, "label"), "type", "section", "title", str(s, "label")));
    }
    if (section != null) {
      notFound(c, "Section " + section);
    } else {
      c.json(200, obj("sections", sections, "items", curatedItems(store.curated.getAsJsonArray("items")),
          "featured", curatedItems(store.curated.getAsJsonArray("featured"))));
    }
  }

  private void page(Call c) {
    Article a = store.article(c.q("page"));
    if (a == null) {
      notFound(c, "Page " + c.q("page"));
      return;
    }
    JsonArray related = new JsonArray();
    for (Article other : store.articles) {
      if (other != a && other.ns == 0 && related.size() < 3) {
        related.add(obj("id", other.id, "title", other.title, "url", Store.wikiPath(other.title),
            "imgUrl", store.thumbnail(other.image, 200, 200)));
      }
    }
    c.json(200, obj("html", store.articleHtml(a), "relatedPages", related));
  }

  private static Set<Integer> namespaces(Call c) {
    Set<Integer> set = new HashSet<>();
    for (String s : String.valueOf(c.q("namespaces")).split(",")) {
      if (s.trim().matches("-?\\d+")) {
        set.add(Integer.parseInt(s.trim()));
      }
    }
    return set;
  }

  private JsonObject articleJson(Article a, Call c, boolean expand) {
    // Every article reports a revision id of 5000 plus its page id and the same fixed timestamp. A
    // live wiki gives the id and time of the article's latest edit instead.
    JsonObject o = obj("id", a.id, "title", a.title, "ns", a.ns, "url", Store.wikiPath(a.title),
        "revision", obj("id", 5000 + a.id, "timestamp", "1588000000"));
    if (expand) {
      int length = c.qi("abstract", 100);
      int[] size = store.imageSize(a.image);
      o.addProperty("abstract", a.summary.length() > length ? a.summary.substring(0, length) : a.summary);
      o.addProperty("thumbnail", store.thumbnail(a.image, c.qi("width", 0), c.qi("height", 0)));
      if (size != null) {
        o.add("original_dimensions", obj("width", size[0], "height", size[1]));
      }
      // The comment count is always zero here, whatever the article.
      o.addProperty("comments", 0);
      o.addProperty("type", a.ns == 14 ? "category" : "article");
    }
    return o;
  }

  private void details(Call c) {
    JsonObject items = new JsonObject();
    for (String id : String.valueOf(c.q("ids")).split(",")) {
      Article a = id.trim().matches("\\d+") ? store.article(Integer.parseInt(id.trim())) : null;
      if (a != null) {
        items.add(String.valueOf(a.id), articleJson(a, c, true));
      }
    }
    c.json(items.size() == 0 ? 404 : 200, obj("items", items, "basepath", "https://" + store.domain));
  }

  private void articleList(Call c) {
    String category = c.q("category");
    if (category != null && store.article(category.startsWith("Category:") ? category : "Category:" + category) == null) {
      notFound(c, "Category " + category);
      return;
    }
    Set<Integer> ns = namespaces(c);
    List<Article> list = new ArrayList<>();
    for (Article a : category != null ? store.inCategory(category) : store.articles) {
      if (ns.isEmpty() || ns.contains(a.ns)) {
        list.add(a);
      }
    }
    list.sort(Comparator.comparing(a -> a.title));
    // offset is the title to start from; the answer's offset is the title of the next page
    String offset = c.q("offset") == null ? "" : Store.normalName(c.q("offset"));
    int limit = Math.max(1, c.qi("limit", 25));
    JsonArray items = new JsonArray();
    String next = null;
    for (Article a : list) {
      if (a.title.compareTo(offset) >= 0 && next == null) {
        if (items.size() == limit) {
          next = a.title;
        } else {
          JsonObject o = articleJson(a, c, c.qb("expand", false));
          o.addProperty("label", label(a.title));
          items.add(o);
        }
      }
    }
    c.json(200, obj("items", items, "offset", next, "basepath", "https://" + store.domain));
  }

  private void top(Call c) {
    Set<Integer> ns = namespaces(c);
    List<Article> list = new ArrayList<>();
    for (Article a : store.articles) {
      if (ns.isEmpty() ? a.ns == 0 : ns.contains(a.ns)) {
        list.add(a);
      }
    }
    list.sort(Comparator.comparing((Article a) -> a.views).reversed());
    JsonArray items = new JsonArray();
    for (int i = 0; i < Math.min(Math.max(1, c.qi("limit", 10)), list.size()); i++) {
      items.add(articleJson(list.get(i), c, c.qb("expand", false)));
    }
    c.json(200, obj("items", items, "basepath", "https://" + store.domain));
  }

  /** Articles whose title holds the query first, then those whose text does. */
  private List<Article> found(String query, Set<Integer> ns) {
    String q = query.toLowerCase(Locale.ROOT).trim();
    List<Article> titleHits = new ArrayList<>();
    List<Article> textHits = new ArrayList<>();
    for (Article a : store.articles) {
      if (ns.isEmpty() || ns.contains(a.ns)) {
        if (a.title.toLowerCase(Locale.ROOT).contains(q)) {
          titleHits.add(a);
        } else if (!q.isEmpty() && Store.text(a).contains(q)) {
          textHits.add(a);
        }
      }
    }
    titleHits.addAll(textHits);
    return titleHits;
  }

  private void search(Call c) {
    String query = c.q("query");
    if (query == null || query.trim().isEmpty()) {
      c.json(400, error("bad_request", "query is needed"));
      return;
    }
    List<Article> hits = found(query, namespaces(c));
    int limit = Math.max(1, c.qi("limit", 25));
    int batch = Math.max(1, c.qi("batch", 1));
    int batches = (hits.size() + limit - 1) / limit;
    JsonArray items = new JsonArray();
    for (int i = (batch - 1) * limit; i < Math.min(hits.size(), batch * limit); i++) {
      Article a = hits.get(i);
      // Every hit gets the fixed quality 100, and its snippet is the article's whole stored
      // summary.
      items.add(obj("id", a.id, "title", a.title, "url", "https://" + store.domain + Store.wikiPath(a.title),
          "ns", a.ns, "quality", 100, "snippet", a.summary));
    }
    // the real service answers 404 when nothing is found
    c.json(items.size() == 0 ? 404 : 200, obj("total", hits.size(), "batches", batches, "currentBatch", batch,
        "hasMore", batch < batches, "next", batch < batches ? batch + 1 : null, "items", items,
        "exception", items.size() == 0 ? obj("message", "No results found for " + query, "code", 404) : null));
  }

  private JsonObject video(String id) {
    for (JsonElement e : store.videos) {
      if (str(e.getAsJsonObject(), "id").equals(id)) {
        return e.getAsJsonObject();
      }
    }
    return null;
  }

  private static String embedUrl(JsonObject v) {
    return str(v, "provider").equals("jwplayer") ? "http://content.jwplatform.com/videos/" + str(v, "id") + ".mp4"
        : "https://www.youtube.com/watch?v=" + str(v, "id");
  }

  private void videoList(Call c) {
    List<String> providers = c.qs("providers[]");
    final String sort = "popular".equals(c.q("sort")) ? "views" : "trend".equals(c.q("sort")) ? "trend" : "timestamp";
    List<JsonObject> list = new ArrayList<>();
    for (JsonElement e : store.videos) {
      if (providers.isEmpty() || providers.contains(str(e.getAsJsonObject(), "provider"))) {
        list.add(e.getAsJsonObject());
      }
    }
    list.sort(Comparator.comparing((JsonObject v) -> v.get(sort).getAsLong()).reversed());
    JsonArray videos = new JsonArray();
    for (int i = 0; i < Math.min(Math.max(1, c.qi("limit", 20)), list.size()); i++) {
      JsonObject v = list.get(i);
      videos.add(obj("embedUrl", embedUrl(v), "provider", str(v, "provider"), "videoId", str(v, "id"),
          "title", str(v, "title"), "thumbUrl", store.imageUrl(str(v, "image")), "timestamp", str(v, "timestamp"),
          "viewsTotal", str(v, "views"), "userName", str(v, "user"), "duration", v.get("duration").getAsDouble()));
    }
    c.json(200, obj("videos", videos));
  }

  private void apiQuery(Call c) {
    if (!"query".equals(c.q("action"))) {
      c.json(400, obj("error", obj("code", "unknown_action", "info", "Unrecognized value for parameter 'action'")));
      return;
    }
    JsonObject query = new JsonObject();
    if (c.q("titles") != null) {
      JsonObject pages = new JsonObject();
      int missing = -1;
      for (String title : c.q("titles").split("\\|")) {
        Article a = store.article(title);
        if (a != null) {
          // Every found page reports wikitext, English and a last revision of 5000 plus its page
          // id, whatever the page is.
          pages.add(String.valueOf(a.id), obj("pageid", a.id, "ns", a.ns, "title", a.title,
              "contentmodel", "wikitext", "pagelanguage", "en", "lastrevid", 5000 + a.id));
        } else {
          pages.add(String.valueOf(missing--), obj("ns", title.startsWith("Category:") ? 14 : 0,
              "title", Store.normalName(title), "missing", ""));
        }
      }
      query.add("pages", pages);
    }
    if ("users".equals(c.q("list"))) {
      JsonArray users = new JsonArray();
      for (String name : String.valueOf(c.q("ususers")).split("\\|")) {
        Store.User u = store.userByName(name);
        users.add(u != null ? obj("userid", Integer.parseInt(u.id), "name", u.name)
            : obj("name", Store.normalName(name), "missing", ""));
      }
      query.add("users", users);
    }
    c.json(200, obj("batchcomplete", "", "query", query));
  }

  // ---------------------------------------------------------------- other hosts

  void www(Call c) {
    if (c.path.startsWith("/articles/")) { // the pages that the feed and URL modules link to
      String title = c.path.substring(10).replace('-', ' ');
      c.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title
          + "</title></head><body><h1>" + title + "</h1><p>An article of the stand-in.</p></body></html>");
      return;
    } else if (!c.path.equals("/wikia.php") || !"WikisApi.getDetails".equals(c.q("controller") + "." + c.q("method"))) {
      notFound(c, c.path);
      return;
    }
    JsonObject items = new JsonObject();
    if (Arrays.asList(String.valueOf(c.q("ids")).replace(" ", "").split(",")).contains(store.siteId)) {
      JsonObject stats = store.wiki.getAsJsonObject("stats").deepCopy();
      stats.addProperty("discussions", store.topics.size());
      items.add(store.siteId, obj("id", store.siteId, "name", store.wikiTitle, "title", store.wikiTitle,
          "url", str(store.wiki, "url"), "domain", store.domain, "lang", "en", "desc", str(store.wiki, "desc"),
          "image", str(store.wiki, "image"), "wam_score", str(store.wiki, "wam_score"), "stats", stats));
    }
    c.json(items.size() == 0 ? 404 : 200, obj("items", items));
  }

  void community(Call c) {
    if (c.path.equals("/wikia.php") && "GameGuides.getResourcesUrl".equals(c.q("controller") + "." + c.q("method"))) {
      c.json(200, obj("url", RESOURCES_PATH));
    } else if (c.path.equals(RESOURCES_PATH)) {
      c.json(200, obj("styles", "body{font-family:sans-serif;margin:0 12px}h2{border-bottom:1px solid #ccc}",
          "scripts", arr("(function(){window.standinResources=true;})();")));
    } else {
      notFound(c, c.path);
    }
  }

  void feed(Call c) {
    if (c.path.equals("/mobile-apps-fandom-feed/fandom-android.json")) {
      c.json(200, store.fandomFeed);
    } else {
      notFound(c, c.path);
    }
  }

  void jwMedia(Call c) {
    String[] media = match("/v2/media/*", c.path);
    JsonObject v = media == null ? null : video(media[0]);
    if (v != null && str(v, "provider").equals("jwplayer")) {
      JsonArray sources = new JsonArray();
      for (int height : new int[]{720, 360}) {
        sources.add(obj("file", "https://cdn.jwplayer.com/videos/" + media[0] + "-" + height + ".mp4",
            "type", "video/mp4", "width", height * 16 / 9, "height", height, "label", height + "p"));
      }
      String title = str(v, "title").replace('_', ' ');
      c.json(200, obj("title", title, "playlist", arr(obj("mediaid", media[0], "title", title,
          "image", store.imageUrl(str(v, "image")), "duration", v.get("duration").getAsDouble(), "sources", sources))));
    } else if (match("/videos/*", c.path) != null && c.path.endsWith(".mp4")) {
      // Every matching .mp4 path answers the same 16-byte ftyp box with no media data after it. A
      // player gets a file that claims the MP4 format but holds nothing to play, unlike the real
      // video CDN, which serves the encoded clip.
      c.bytes(200, "video/mp4", new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0});
    } else {
      notFound(c, media != null ? "Media " + media[0] : c.path);
    }
  }

  /** The manifest lists the core files, one URL a line; the core files are small stand-ins. */
  void jwCore(Call c) {
    String[] manifest = match("/android/*/manifest", c.path);
    String[] file = match("/android/*/core/*", c.path);
    if (manifest != null) {
      StringBuilder sb = new StringBuilder("# JW Player core files of the stand-in, SDK " + manifest[0] + "\n");
      for (String name : CORE_FILES) {
        sb.append("https://ssl.p.jwpcdn.com/android/").append(manifest[0]).append("/core/").append(name).append('\n');
      }
      c.text(200, "text/plain; charset=utf-8", sb.toString());
    } else if (file != null && file[1].endsWith(".html") && CORE_FILES.contains(file[1])) {
      c.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset='utf-8'></head><body><div id='player'></div></body></html>\n");
    } else if (file != null && file[1].endsWith(".css") && CORE_FILES.contains(file[1])) {
      c.text(200, "text/css; charset=utf-8", "#player{width:100%;height:100%;background:#000}\n");
    } else if (file != null && CORE_FILES.contains(file[1])) {
      // Here jwplayer.js only defines window.jwplayer as a function returning an empty object, so
      // none of JW Player's player API (setup, playback, events) exists. The other scripts are a
      // single comment line.
      c.text(200, "application/javascript; charset=utf-8", "/* stand-in " + file[1] + " */\n"
          + (file[1].equals("jwplayer.js") ? "window.jwplayer=window.jwplayer||function(){return {};};\n" : ""));
    } else {
      notFound(c, c.path);
    }
  }

  /** An uploaded image by its id, else a blank PNG of the size in the URL (…/width/W/height/H, …/scale-to-width/W), else 1x1. */
  void image(Call c) {
    String[] segments = c.path.split("/");
    Object[] upload = segments.length > 1 && c.host.startsWith("static.") ? store.uploads.get(segments[1]) : null;
    if (upload != null) {
      c.bytes(200, (String) upload[1], (byte[]) upload[0]);
      return;
    }
    int width = 1;
    int height = 1;
    Matcher wh = WIDTH_HEIGHT.matcher(c.path);
    Matcher w = WIDTH.matcher(c.path);
    if (wh.find()) {
      width = Integer.parseInt(wh.group(1) != null ? wh.group(1) : wh.group(3));
      height = Integer.parseInt(wh.group(2) != null ? wh.group(2) : wh.group(4));
    } else if (w.find()) {
      width = Integer.parseInt(w.group(1));
      Matcher file = VIGNETTE_FILE.matcher(c.path);
      int[] original = file.find() ? store.imageSize(file.group(1)) : null;
      height = original == null ? width : width * original[1] / original[0];
    }
    try {
      c.bytes(200, "image/png", png(Math.max(1, Math.min(2048, width)), Math.max(1, Math.min(2048, height))));
    } catch (IOException e) {
      c.json(500, error("png", String.valueOf(e)));
    }
  }

  private byte[] png(int w, int h) throws IOException {
    byte[] data = pngs.get(w + "x" + h);
    if (data == null) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB), "png", out);
      data = out.toByteArray();
      if (pngs.size() > 64) {
        pngs.clear();
      }
      pngs.put(w + "x" + h, data);
    }
    return data;
  }
}
