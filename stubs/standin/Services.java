/*
 * Stand-in for the wiki-hosting company's services, written for this project.
 * The calls to https://services.cydanix.com (and services.example, the Retrofit base): discussion, auth,
 * user registration, external auth, user attributes and avatar, following, open graph, permissions,
 * on-site notifications, user preferences, GeoIP, apps, configuration, stats; plus the push registry
 * (services.prod-host.example) and the tracker (services.analytics.example).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer.Call;
import standin.Store.Article;
import standin.Store.Forum;
import standin.Store.Note;
import standin.Store.Post;
import standin.Store.Topic;
import standin.Store.User;

import static standin.StandInServer.error;
import static standin.StandInServer.match;
import static standin.Store.arr;
import static standin.Store.obj;
import static standin.Store.str;

final class Services {

  private static final int PROOF_BITS = 10;
  private static final Pattern WIKI_URL = Pattern.compile("https?://([^/]+)/wiki/([^?#]+).*");
  private static final String[] MOD_PERMISSIONS = {"canModerate", "canDelete", "canUndelete", "canLock", "canUnlock", "canMove"};

  private final Store store;

  Services(Store store) {
    this.store = store;
  }

  private User viewer(Call c) {
    return store.userByToken(c.cookie("access_token"));
  }

  /** The logged-in user, or null after answering 401. */
  private User needUser(Call c) {
    User u = viewer(c);
    if (u == null) {
      c.json(401, error("unauthorized", c.cookie("access_token") == null ? "No access token" : "The access token is not valid"));
    }
    return u;
  }

  /** The logged-in user that may write, or null after answering 401 or 403 (blocked). */
  private User needWriter(Call c) {
    User u = needUser(c);
    if (u != null && u.blockReason != null) {
      c.json(403, error("user_blocked", "The user is blocked: " + u.blockReason));
      return null;
    }
    return u;
  }

  /** The logged-in moderator, or null after answering 401 or 403. */
  private User needModerator(Call c, String what) {
    User u = needUser(c);
    if (u != null && !Store.canModerate(u)) {
      forbidden(c, "Only moderators can " + what);
      return null;
    }
    return u;
  }

  static void notFound(Call c, String what) {
    c.json(404, error("not_found", what + " was not found"));
  }

  private static void forbidden(Call c, String why) {
    c.json(403, error("forbidden", why));
  }

  private static void badRequest(Call c, String why) {
    c.json(400, error("bad_request", why));
  }

  private static void ok(Call c) {
    c.json(200, new JsonObject());
  }

  private static boolean isEmpty(String s) {
    return s == null || s.trim().isEmpty();
  }

  void handle(Call c) {
    String p = c.path;
    String m = c.method;
    if (p.startsWith("/discussion/")) {
      discussion(c, p.substring("/discussion".length()), m);
    } else if (p.startsWith("/auth/")) {
      auth(c, p.substring("/auth".length()));
    } else if (p.startsWith("/user-registration/") && m.equals("POST")) {
      registration(c, p.substring("/user-registration".length()));
    } else if (p.startsWith("/external-auth/") && m.equals("POST")) {
      externalAuth(c, p.substring("/external-auth".length()));
    } else if (p.startsWith("/user-attribute/") || p.startsWith("/user-avatar/")) {
      attributes(c, p);
    } else if (match("/following/followers/*/type/*/items/*", p) != null && (m.equals("PUT") || m.equals("DELETE"))) {
      following(c, match("/following/followers/*/type/*/items/*", p));
    } else if (p.equals("/opengraph/data")) {
      openGraph(c);
    } else if (match("/user-permissions/permissions/wiki/*/scope/*/bulkUsers", p) != null) {
      permissions(c, match("/user-permissions/permissions/wiki/*/scope/*/bulkUsers", p));
    } else if (p.startsWith("/on-site-notifications/notifications")) {
      notifications(c, p.substring("/on-site-notifications/notifications".length()));
    } else if (p.startsWith("/user-preference/")) {
      preferences(c, p.substring("/user-preference".length()));
    } else if (p.equals("/mobile-fandom-app/geoip")) {
      boolean eea = !"false".equalsIgnoreCase(System.getProperty("standin.eea", "true"));
      c.json(200, obj("countryCode", eea ? "DE" : "US", "continentCode", eea ? "EU" : "NA", "isEea", eea));
    } else if (p.equals("/mobile-applications/platform/android")) {
      c.json(200, obj("apps", store.apps));
    } else if (match("/mobile-configurations/platform/android/app/*", p) != null) {
      c.json(200, config());
    } else if ((p.equals("/notification-stats/device-event") || p.equals("/clickstream/events/mobile_apps")) && m.equals("POST")) {
      store.count(p.substring(1));
      ok(c);
    } else if (p.startsWith("/mobile-app-registry/")) {
      registry(c);
    } else {
      notFound(c, m + " " + p);
    }
  }

  /** The app's assets/modules.json when it is there (or -Dstandin.modules), else the configuration of the seed. */
  private JsonElement config() {
    File file = new File(System.getProperty("standin.modules", "src/main/assets/modules.json"));
    try {
      if (file.isFile()) {
        return new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
      }
    } catch (Exception e) {
      System.err.println("[stand-in] cannot read " + file + ": " + e);
    }
    return store.config;
  }

  // ---------------------------------------------------------------- discussion

  private void discussion(Call c, String p, String m) {
    String[] seg = p.split("/");
    if (seg.length < 3 || !seg[1].equals(store.siteId)) {
      notFound(c, seg.length < 3 ? p : "Site " + seg[1]);
      return;
    }
    String[] a;
    User viewer = viewer(c);
    if (match("/*/forums", p) != null && m.equals("GET")) {
      JsonArray list = new JsonArray();
      for (Forum f : store.forums.values()) {
        list.add(obj("id", f.id, "name", f.name, "siteId", store.siteId, "parentId", store.siteId));
      }
      c.json(200, obj("_embedded", obj("doc:forum", list)));
    } else if (match("/*/threads", p) != null && m.equals("GET")) {
      threadList(c, p, viewer, null);
    } else if ((a = match("/*/threads/followed-by/*", p)) != null && m.equals("GET")) {
      threadList(c, p, viewer, a[1]);
    } else if ((a = match("/*/threads/*", p)) != null || (a = match("/*/threads/*/*", p)) != null) {
      Topic t = store.topicsById.get(a[1]);
      String action = a.length > 2 ? a[2] : "";
      if (t == null) {
        notFound(c, "Thread " + a[1]);
      } else if (action.isEmpty() && m.equals("GET")) {
        threadPage(c, t, null, viewer);
      } else if (action.isEmpty() && m.equals("POST")) {
        edit(c, t.first(), true);
      } else if (action.equals("lock") && (m.equals("PUT") || m.equals("DELETE"))) {
        if (needModerator(c, "lock threads") != null) {
          t.locked = m.equals("PUT");
          ok(c);
        }
      } else if ((action.equals("delete") || action.equals("undelete")) && m.equals("PUT")) {
        moderateDelete(c, t.first(), action.equals("delete"));
      } else {
        notFound(c, m + " " + p);
      }
    } else if ((a = match("/*/permalinks/posts/*", p)) != null && m.equals("GET")) {
      Post post = store.postsById.get(a[1]);
      if (post == null) {
        notFound(c, "Post " + a[1]);
      } else {
        threadPage(c, post.topic, post, viewer);
      }
    } else if ((a = match("/*/users/*/posts", p)) != null && m.equals("GET")) {
      contributions(c, p, a[1], viewer);
    } else if ((a = match("/*/users/*/posts/delete", p)) != null && m.equals("PUT")) {
      User target = store.users.get(a[1]);
      if (needModerator(c, "delete all posts of a user") == null) {
        return;
      } else if (target == null) {
        notFound(c, "User " + a[1]);
      } else {
        for (Post post : store.postsById.values()) {
          post.deleted |= post.author == target;
        }
        c.noContent();
      }
    } else if ((a = match("/*/forums/*/threads", p)) != null && m.equals("POST")) {
      create(c, a[1]);
    } else if (match("/*/posts", p) != null && m.equals("POST")) {
      create(c, null);
    } else if ((a = match("/*/posts/*", p)) != null || (a = match("/*/posts/*/*", p)) != null
        || (a = match("/*/posts/*/report/valid", p)) != null) {
      Post post = store.postsById.get(a[1]);
      String action = p.endsWith("/report/valid") ? "approve" : a.length > 2 ? a[2] : "";
      if (post == null) {
        notFound(c, "Post " + a[1]);
      } else if (action.isEmpty() && m.equals("POST")) {
        edit(c, post, false);
      } else if ((action.equals("report") || action.equals("approve")) && m.equals("PUT")) {
        report(c, post, action.equals("approve"));
      } else if ((action.equals("delete") || action.equals("undelete")) && m.equals("PUT")) {
        moderateDelete(c, post, action.equals("delete"));
      } else {
        notFound(c, m + " " + p);
      }
    } else if ((a = match("/*/votes/post/*", p)) != null && (m.equals("POST") || m.equals("DELETE"))) {
      Post post = store.postsById.get(a[1]);
      User u = needWriter(c);
      if (u == null) {
        return;
      } else if (post == null || post.deleted) {
        notFound(c, "Post " + a[1]);
      } else {
        if (m.equals("POST")) {
          store.upvote(post, u);
        } else {
          post.upvoters.remove(u.id);
        }
        c.json(200, obj("id", post.id, "threadId", post.topic.id, "upvoteCount", post.upvoters.size(),
            "hasUpvoted", post.upvoters.contains(u.id)));
      }
    } else if (match("/*/images", p) != null && m.equals("POST")) {
      Object[] part = c.part("data");
      if (needUser(c) == null) {
        return;
      } else if (part == null) {
        badRequest(c, "A multipart part 'data' is needed");
      } else {
        c.json(200, obj("url", upload(part)));
      }
    } else {
      notFound(c, m + " /discussion" + p);
    }
  }

  private String upload(Object[] part) {
    String id = store.randomHex(4) + "-" + store.randomHex(2) + "-" + store.randomHex(2) + "-" + store.randomHex(6);
    store.uploads.put(id, part);
    return "https://static.wikia.nocookie.net/" + id;
  }

  /** _links of a page of a list: self, next when there are more, previous when not on the first page. */
  private static JsonObject links(Call c, String path, int page, int limit, boolean hasNext) {
    StringBuilder base = new StringBuilder(path).append('?');
    for (String[] kv : c.rawQuery) {
      if (!kv[0].equals("page") && !kv[0].equals("limit") && !kv[1].isEmpty() && !kv[1].contains("=")) {
        base.append(kv[0]).append('=').append(kv[1]).append('&');
      }
    }
    base.append("limit=").append(limit).append("&page=");
    return obj("self", obj("href", base + String.valueOf(page)),
        "next", hasNext ? arr(obj("href", base + String.valueOf(page + 1))) : null,
        "previous", page > 0 ? arr(obj("href", base + String.valueOf(page - 1))) : null);
  }

  private static int limit(Call c) {
    return Math.max(1, Math.min(100, c.qi("limit", 20)));
  }

  /** The items of one page, as JSON, and the page's _links. */
  private static <T> JsonObject page(Call c, String path, List<T> all, String listName, Function<T, JsonObject> render) {
    int limit = limit(c);
    int page = Math.max(0, c.qi("page", 0));
    JsonArray items = new JsonArray();
    for (int i = page * limit; i < Math.min(all.size(), (page + 1) * limit); i++) {
      items.add(render.apply(all.get(i)));
    }
    return obj("_embedded", obj(listName, items), "_links", links(c, path, page, limit, (page + 1) * limit < all.size()));
  }

  private void threadList(Call c, String path, final User viewer, String followedBy) {
    if (followedBy != null && !store.users.containsKey(followedBy)) {
      notFound(c, "User " + followedBy);
      return;
    }
    Set<String> forumIds = new HashSet<>(c.qs("forumId"));
    forumIds.remove(store.siteId); // the site's root forum holds all
    List<Topic> all = store.threads(viewer, forumIds, c.q("sortKey"), "ascending".equals(c.q("sortDirection")),
        c.qb("viewableOnly", false), followedBy);
    JsonObject o = page(c, path, all, "threads", t -> store.threadJson(t, viewer));
    o.addProperty("threadCount", all.size());
    c.json(200, o);
  }

  /** A thread with a page of its replies; with an anchor post (permalink), the page that holds that post. */
  private void threadPage(Call c, Topic t, Post anchor, final User viewer) {
    if (!Store.visible(t.first(), viewer, false) || (anchor != null && !Store.visible(anchor, viewer, false))) {
      notFound(c, anchor == null ? "Thread " + t.id : "Post " + anchor.id);
      return;
    }
    boolean ascending = "ascending".equals(c.q("sortDirection"));
    List<Post> replies = store.replies(t, viewer, c.qb("viewableOnly", false) && anchor == null, ascending);
    if (anchor != null && !anchor.isFirst()) {
      c.setQuery("page", String.valueOf(replies.indexOf(anchor) / limit(c)));
    }
    JsonObject o = store.threadJson(t, viewer);
    JsonObject paged = page(c, "/" + store.siteId + "/threads/" + t.id, replies, "doc:posts", p -> store.postJson(p, viewer));
    o.getAsJsonObject("_embedded").add("doc:posts", paged.getAsJsonObject("_embedded").get("doc:posts"));
    o.add("_links", paged.get("_links"));
    c.json(200, o);
  }

  private void contributions(Call c, String path, String userId, final User viewer) {
    User author = store.users.get(userId);
    if (author == null) {
      notFound(c, "User " + userId);
      return;
    }
    List<Post> mine = new ArrayList<>();
    for (Post p : store.postsById.values()) {
      if (p.author == author && Store.visible(p, viewer, c.qb("viewableOnly", false))) {
        mine.add(p);
      }
    }
    mine.sort(Comparator.comparing((Post p) -> p.created).thenComparing(p -> p.id).reversed());
    JsonObject o = page(c, path, mine, "doc:posts", p -> store.contributionJson(p, viewer));
    o.addProperty("postCount", mine.size());
    c.json(200, o);
  }

  private static JsonObject openGraphOf(JsonObject body) {
    JsonElement e = body.get("openGraph");
    if (e == null || !e.isJsonObject() || str(e.getAsJsonObject(), "url") == null) {
      return null;
    }
    JsonObject in = e.getAsJsonObject();
    return obj("url", str(in, "url"), "siteName", str(in, "siteName"), "title", str(in, "title"),
        "description", str(in, "description"), "imageUrl", str(in, "imageUrl"),
        "imageWidth", Store.num(in, "imageWidth"), "imageHeight", Store.num(in, "imageHeight"));
  }

  private static JsonArray imagesOf(JsonObject body) {
    JsonArray images = new JsonArray();
    JsonElement e = body.get("contentImages");
    for (int i = 0; e != null && e.isJsonArray() && i < e.getAsJsonArray().size(); i++) {
      JsonElement item = e.getAsJsonArray().get(i);
      if (item.isJsonObject() && str(item.getAsJsonObject(), "url") != null) {
        JsonObject in = item.getAsJsonObject();
        images.add(obj("url", str(in, "url"), "width", Store.num(in, "width"), "height", Store.num(in, "height"),
            "mediaType", str(in, "mediaType")));
      }
    }
    return images;
  }

  /** The JSON body of a write by u, or null after answering 400 or 403. */
  private static JsonObject writeBody(Call c, User u) {
    JsonObject body = c.jsonBody();
    if (body == null) {
      badRequest(c, "A JSON body is needed");
    } else if (str(body, "creatorId") != null && !str(body, "creatorId").equals(u.id)) {
      forbidden(c, "creatorId is not the logged-in user");
      body = null;
    }
    return body;
  }

  /** A new thread in the forum, or (forumId null) a new reply to the thread of the body. */
  private void create(Call c, String forumId) {
    User u = needWriter(c);
    JsonObject body = u == null ? null : writeBody(c, u);
    if (body == null) {
      return;
    }
    JsonObject og = openGraphOf(body);
    JsonArray images = imagesOf(body);
    boolean empty = isEmpty(str(body, "body")) && og == null && images.size() == 0;
    if (forumId != null) {
      Forum forum = forumId.equals(store.siteId) ? store.forums.values().iterator().next() : store.forums.get(forumId);
      if (forum == null) {
        notFound(c, "Forum " + forumId);
      } else if (empty && isEmpty(str(body, "title"))) {
        badRequest(c, "A thread needs a title, a body, a link or an image");
      } else {
        Topic t = store.createThread(u, forum, str(body, "title"), str(body, "body"), og, images, str(body, "source"));
        JsonObject o = store.threadJson(t, u);
        o.addProperty("threadId", t.id);
        o.addProperty("creatorId", u.id);
        c.json(200, o);
      }
      return;
    }
    Topic t = store.topicsById.get(String.valueOf(str(body, "threadId")));
    if (t == null || t.first().deleted) {
      notFound(c, "Thread " + str(body, "threadId"));
    } else if (t.locked && !Store.canModerate(u)) {
      forbidden(c, "The thread is locked");
    } else if (empty) {
      badRequest(c, "A reply needs a body, a link or an image");
    } else {
      JsonObject o = store.postJson(store.newPost(t, u, str(body, "body"), og, images), u);
      o.addProperty("creatorId", u.id);
      c.json(200, o);
    }
  }

  /** Edits a thread (its title, forum and first post) or a post. */
  private void edit(Call c, Post p, boolean asThread) {
    User u = needWriter(c);
    if (u != null && p.author != u && !Store.canModerate(u)) {
      forbidden(c, "Only the author or a moderator can edit this");
      return;
    } else if (u != null && p.deleted) {
      notFound(c, "Post " + p.id);
      return;
    }
    JsonObject body = u == null ? null : writeBody(c, u);
    if (body == null) {
      return;
    }
    Topic t = p.topic;
    String forumId = str(body, "forumId");
    if (asThread && forumId != null && !forumId.equals(store.siteId) && !forumId.equals(t.forum.id)) {
      if (!store.forums.containsKey(forumId)) {
        notFound(c, "Forum " + forumId);
        return;
      }
      t.forum = store.forums.get(forumId);
    }
    if (p.isFirst() && str(body, "title") != null) {
      t.title = str(body, "title");
    }
    if (body.has("body")) {
      p.body = str(body, "body") == null ? "" : str(body, "body");
    }
    p.openGraph = openGraphOf(body);
    p.images = imagesOf(body);
    p.lastEditor = u;
    c.json(200, obj("id", asThread ? t.id : p.id, "firstPostId", asThread ? p.id : null, "forumId", t.forum.id,
        "forumName", t.forum.name, "creatorId", p.author.id, "threadId", t.id, "title", t.title,
        "rawContent", p.body, "lastEditedBy", Store.creator(u), "_embedded",
        obj("openGraph", p.openGraph == null ? new JsonArray() : arr(p.openGraph), "contentImages", p.images)));
  }

  private void report(Call c, Post p, boolean approve) {
    User u = approve ? needModerator(c, "approve reports") : needUser(c);
    if (u == null) {
      return;
    } else if (approve && p.reporters.isEmpty()) {
      c.json(400, error("not_reported", "The post is not reported, or its report was already approved"));
    } else if (!approve && p.reporters.contains(u.id)) {
      c.json(400, error("already_reported", "The post was already reported"));
    } else {
      if (approve) {
        p.reporters.clear();
      } else {
        p.reporters.add(u.id);
      }
      ok(c);
    }
  }

  /** Deleting a first post deletes its thread. */
  private void moderateDelete(Call c, Post p, boolean delete) {
    User u = delete ? needUser(c) : needModerator(c, "undelete");
    if (u == null) {
      return;
    } else if (delete && p.author != u && !Store.canModerate(u)) {
      forbidden(c, "Only the author or a moderator can delete this");
    } else if (delete && p.deleted) {
      notFound(c, "Post " + p.id + " (already deleted)");
    } else {
      p.deleted = delete;
      ok(c);
    }
  }

  // ---------------------------------------------------------------- following, open graph, permissions

  private void following(Call c, String[] a) {
    User u = needUser(c);
    Topic t = store.topicsById.get(a[2]);
    if (u == null) {
      return;
    } else if (!a[0].equals(u.id)) {
      forbidden(c, "Users follow for themselves only");
    } else if (t == null) {
      notFound(c, "Thread " + a[2]);
    } else {
      if (c.method.equals("PUT")) {
        t.followers.add(u.id);
      } else {
        t.followers.remove(u.id);
      }
      ok(c);
    }
  }

  private void openGraph(Call c) {
    String uri = c.q("uri");
    if (uri == null || !uri.matches("https?://[^/\\s]+.*")) {
      c.json(uri == null ? 400 : 404, error("no_open_graph", "No open graph data for " + uri));
      return;
    }
    Matcher m = WIKI_URL.matcher(uri);
    Article a = m.matches() && (m.group(1).equals(store.domain) || m.group(1).endsWith(".fandom.com"))
        ? store.article(Call.decode(m.group(2))) : null;
    if (a != null) {
      int[] size = store.imageSize(a.image);
      c.json(200, obj("url", uri, "siteName", store.wikiTitle, "title", a.title, "description", a.summary,
          "imageUrl", store.imageUrl(a.image), "imageWidth", size == null ? 0 : size[0], "imageHeight", size == null ? 0 : size[1]));
    } else {
      String host = uri.replaceFirst("https?://", "").replaceFirst("[/?#].*", "");
      c.json(200, obj("url", uri, "siteName", host, "title", host, "description", "", "imageWidth", 0, "imageHeight", 0));
    }
  }

  /** Answers a JSON array, the shape UserPermissionsRequest parses. */
  private void permissions(Call c, String[] a) {
    JsonArray list = new JsonArray();
    for (String uid : String.valueOf(c.q("uid")).split(",")) {
      User u = store.users.get(uid.trim());
      if (u != null && a[0].equals(store.siteId)) {
        boolean blocked = u.blockReason != null;
        JsonArray perms = new JsonArray();
        if (!blocked) {
          perms.add("canEdit");
          for (int i = 0; u.moderator && i < MOD_PERMISSIONS.length; i++) {
            perms.add(MOD_PERMISSIONS[i]);
          }
        }
        list.add(obj("userId", u.id, "userIsBlocked", blocked, "blockReason", u.blockReason,
            "blockedBy", blocked ? "Moderator" : null, "blockExpiry", blocked ? 4070908800L : 0L,
            "permissions", obj(a[1], perms)));
      }
    }
    c.json(200, list);
  }

  // ---------------------------------------------------------------- auth and registration

  private void auth(Call c, String p) {
    Map<String, String> form = c.form();
    if (p.equals("/token") && c.method.equals("POST")) {
      User u = store.userByName(form.get("username"));
      if (!"password".equals(form.get("grant_type"))) {
        c.json(400, error("unsupported_grant_type", "Only grant_type=password is supported"));
      } else if (u == null || !u.password.equals(form.get("password"))) {
        c.json(401, error("invalid_grant", "invalid_credentials"));
      } else {
        c.json(200, store.session(u));
      }
    } else if (p.equals("/username/validation") && c.method.equals("POST")) {
      String problem = store.usernameProblem(form.get("username"));
      c.json(problem == null ? 200 : 400, problem == null ? new JsonObject() : fieldError("username", problem));
    } else if (match("/token/*", p) != null && c.method.equals("DELETE")) {
      store.tokens.remove(match("/token/*", p)[0]);
      c.noContent();
    } else {
      notFound(c, c.method + " /auth" + p);
    }
  }

  private static JsonObject fieldError(String field, String description) {
    return obj("errors", arr(obj("description", description, "additional", obj("field", field))));
  }

  private void registration(Call c, String p) {
    Map<String, String> form = c.form();
    JsonObject body = p.equals("/google/users") ? c.jsonBody() : null;
    JsonObject data = body == null ? null : body.getAsJsonObject("registrationData");
    String username = data != null ? str(data, "username") : form.get("username");
    String password = data != null ? str(data, "password") : form.get("password");
    String email = data != null ? str(data, "email") : form.get("email");
    String link = data != null ? "google:" + str(body, "idToken") : p.equals("/facebook/users") ? "facebook:" + c.q("access_token") : null;
    String problem = store.usernameProblem(username);
    if (!p.equals("/users") && !p.equals("/facebook/users") && !p.equals("/google/users")) {
      notFound(c, "/user-registration" + p);
    } else if (link != null && (link.endsWith(":null") || link.endsWith(":"))) {
      badRequest(c, p.equals("/google/users") ? "idToken and registrationData are needed" : "access_token is needed");
    } else if (problem != null) {
      c.json(400, fieldError("username", problem));
    } else if (isEmpty(password) || password.equals(username)) {
      c.json(400, fieldError("password", "password_equal_name"));
    } else if (email == null || !email.matches("[^@\\s]+@[^@\\s]+")) {
      c.json(400, fieldError("email", "email_invalid"));
    } else if (p.equals("/users") && !proofOfWork(c.header("X-Proof-Of-Work"))) {
      // the client works out a proof for these bits and this challenge and sends the request again
      String challenge = store.randomHex(16);
      store.challenges.add(challenge);
      c.json(429, obj("bits", PROOF_BITS, "challenge", challenge, "error", "proof_of_work_required",
          "error_description", "Send the request again with an X-Proof-Of-Work header"));
    } else {
      User u = store.register(username, password, email);
      if (link != null) {
        store.externalLinks.put(link, u.id);
      }
      c.json(200, store.session(u));
    }
  }

  /**
   * A proof is "challenge:nonce" for a challenge this server gave (each serves once) whose SHA-256
   * starts with PROOF_BITS zero bits, as com.cydanix.api.util.ProofOfWork makes it.
   */
  private boolean proofOfWork(String proof) {
    int colon = proof == null ? -1 : proof.lastIndexOf(':');
    if (colon < 0 || !store.challenges.contains(proof.substring(0, colon))) {
      return false;
    }
    try {
      byte[] hash = MessageDigest.getInstance("SHA-256").digest(proof.getBytes(StandardCharsets.UTF_8));
      for (int bit = 0; bit < PROOF_BITS; bit++) {
        if ((hash[bit / 8] & (0x80 >> (bit % 8))) != 0) {
          return false;
        }
      }
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
    return store.challenges.remove(proof.substring(0, colon));
  }

  /** /{facebook|google}/token logs in a connected account; /{facebook|google}/users/{id} connects one. */
  private void externalAuth(Call c, String p) {
    String[] token = match("/*/token", p);
    String[] connect = match("/*/users/*", p);
    String provider = token != null ? token[0] : connect != null ? connect[0] : "";
    String value = c.form().get(provider.equals("google") ? "id_token" : "access_token");
    if (token != null && store.externalLinks.containsKey(provider + ":" + value)) {
      c.json(200, store.session(store.users.get(store.externalLinks.get(provider + ":" + value))));
    } else if (token != null) {
      c.json(403, error("not_linked", "No account is connected to this " + provider + " login"));
    } else if (connect != null && !store.users.containsKey(connect[1])) {
      notFound(c, "User " + connect[1]);
    } else if (connect != null && !isEmpty(value)) {
      store.externalLinks.put(provider + ":" + value, connect[1]);
      ok(c);
    } else {
      c.json(connect == null ? 404 : 400, error("bad_request", "/external-auth" + p + " needs a token"));
    }
  }

  // ---------------------------------------------------------------- user attributes, avatar, preferences

  private static JsonObject attributesJson(User u) {
    JsonArray properties = new JsonArray();
    String[] values = {"username", u.name, "avatar", u.avatar, "bio", u.bio, "location", u.location};
    for (int i = 0; i < values.length; i += 2) {
      properties.add(obj("name", values[i], "value", values[i + 1] == null ? "" : values[i + 1]));
    }
    return obj("_embedded", obj("properties", properties));
  }

  private void attributes(Call c, String p) {
    String[] a = match("/user-attribute/user/*", p);
    String[] avatar = match("/user-avatar/user/*/avatar", p);
    User target = store.users.get(a != null ? a[0] : avatar != null ? avatar[0] : "");
    boolean change = (a != null && c.method.equals("PATCH")) || (avatar != null && c.method.equals("PUT"));
    Object[] part = avatar != null ? c.part("file") : null;
    User u;
    if (target == null) {
      notFound(c, a == null && avatar == null ? p : "User");
    } else if (a != null && c.method.equals("GET")) {
      c.json(200, attributesJson(target));
    } else if (!change) {
      notFound(c, c.method + " " + p);
    } else if ((u = needUser(c)) == null) {
      return;
    } else if (u != target) {
      forbidden(c, "Users change their own profile only");
    } else if (avatar != null && part == null) {
      badRequest(c, "A multipart part 'file' is needed");
    } else if (avatar != null) {
      u.avatar = upload(part);
      c.json(200, obj("imageUrl", u.avatar));
    } else {
      Map<String, String> form = c.form();
      u.bio = form.containsKey("bio") ? form.get("bio") : u.bio;
      u.location = form.containsKey("location") ? form.get("location") : u.location;
      u.avatar = form.containsKey("avatar") ? form.get("avatar") : u.avatar;
      c.json(200, attributesJson(u));
    }
  }

  private static JsonObject preferencesJson(User u) {
    JsonArray global = new JsonArray();
    for (Map.Entry<String, String> e : u.globalPrefs.entrySet()) {
      global.add(obj("name", e.getKey(), "value", e.getValue()));
    }
    JsonArray local = new JsonArray();
    for (JsonObject o : u.localPrefs) {
      local.add(o);
    }
    return obj("globalPreferences", global, "localPreferences", local);
  }

  private void preferences(Call c, String p) {
    String[] all = match("/*", p);
    String[] one = match("/*/global/*", p);
    User u = all != null || one != null ? needUser(c) : null;
    JsonObject body = all != null && c.method.equals("PUT") ? c.jsonBody() : null;
    if (all == null && one == null) {
      notFound(c, "/user-preference" + p);
    } else if (u == null) {
      return;
    } else if (!u.id.equals(all != null ? all[0] : one[0])) {
      forbidden(c, "Users read and change their own preferences only");
    } else if (one != null && c.method.equals("GET")) {
      String value = u.globalPrefs.get(one[1]);
      c.json(value == null ? 404 : 200, value == null ? error("not_found", "No preference " + one[1]) : obj("value", value));
    } else if (all != null && c.method.equals("GET")) {
      c.json(200, preferencesJson(u));
    } else if (body != null) {
      JsonArray global = body.has("globalPreferences") ? body.getAsJsonArray("globalPreferences") : new JsonArray();
      for (JsonElement e : global) {
        u.globalPrefs.put(str(e.getAsJsonObject(), "name"), str(e.getAsJsonObject(), "value"));
      }
      if (body.has("localPreferences")) { // the local preferences are replaced
        u.localPrefs.clear();
        for (JsonElement e : body.getAsJsonArray("localPreferences")) {
          JsonObject in = e.getAsJsonObject();
          u.localPrefs.add(obj("name", str(in, "name"), "value", str(in, "value"), "wikiId", Store.num(in, "wikiId")));
        }
      }
      c.json(200, preferencesJson(u));
    } else {
      c.json(c.method.equals("PUT") ? 400 : 404, error("bad_request", c.method + " /user-preference" + p));
    }
  }

  // ---------------------------------------------------------------- on-site notifications

  private void notifications(Call c, String p) {
    User u = needUser(c);
    if (u == null) {
      return;
    }
    String site = c.q("siteId");
    List<Note> mine = store.notesOf(u, site);
    if (p.isEmpty() && c.method.equals("GET")) {
      int limit = limit(c);
      int page = Math.max(0, c.qi("page", 0));
      JsonArray list = new JsonArray();
      for (int i = page * limit; i < Math.min(mine.size(), (page + 1) * limit); i++) {
        list.add(store.noteJson(mine.get(i)));
      }
      String next = (page + 1) * limit >= mine.size() ? null
          : "/notifications?limit=" + limit + "&page=" + (page + 1) + (site == null ? "" : "&siteId=" + site);
      c.json(200, obj("notifications", list, "_links", obj("next", next)));
    } else if (p.equals("/unread-count") && c.method.equals("GET")) {
      int unread = 0;
      for (Note n : mine) {
        unread += n.read ? 0 : 1;
      }
      c.json(200, obj("unreadCount", unread));
    } else if (p.equals("/mark-all-as-read") && c.method.equals("POST")) {
      JsonObject body = c.jsonBody();
      JsonArray sites = body != null && body.has("siteIds") ? body.getAsJsonArray("siteIds") : new JsonArray();
      for (int i = 0; i <= sites.size(); i++) {
        if (i < sites.size() ? sites.get(i).getAsString().equals(store.siteId) : sites.size() == 0) {
          for (Note n : mine) {
            n.read = true;
          }
        }
      }
      ok(c);
    } else {
      notFound(c, c.method + " /on-site-notifications/notifications" + p);
    }
  }

  // ---------------------------------------------------------------- push registry and tracker

  void registry(Call c) {
    String p = c.path.replaceFirst("^/mobile-app-registry", "");
    String[] launch = match("/devices/*/launch", p);
    String[] token = match("/tokens/*", p);
    JsonObject in = c.jsonBody();
    if (p.equals("/devices") && c.method.equals("POST")) {
      if (in == null || isEmpty(str(in, "token"))) {
        badRequest(c, "A device with a token is needed");
        return;
      }
      User u = viewer(c);
      JsonObject device = obj("siteIds", in.has("siteIds") ? in.get("siteIds") : new JsonArray(),
          "appId", str(in, "appId"), "appVersion", str(in, "appVersion"), "countryCode", str(in, "countryCode"),
          "languageCode", str(in, "languageCode"), "timeZone", str(in, "timeZone"), "token", str(in, "token"),
          "userId", u == null ? null : u.id);
      store.devices.put(str(in, "token"), device);
      c.json(200, device);
    } else if (launch != null && c.method.equals("PUT")) {
      if (store.devices.containsKey(launch[0])) {
        store.count("mobile-app-registry/launch");
        ok(c);
      } else {
        notFound(c, "Device " + launch[0]);
      }
    } else if (token != null && c.method.equals("PUT")) {
      String newToken = in == null ? null : str(in, "token");
      if (!store.devices.containsKey(token[0])) {
        notFound(c, "Device " + token[0]);
      } else if (isEmpty(newToken)) {
        badRequest(c, "A new token is needed");
      } else {
        JsonObject device = store.devices.remove(token[0]);
        device.addProperty("token", newToken);
        store.devices.put(newToken, device);
        ok(c);
      }
    } else {
      notFound(c, c.method + " " + c.path);
    }
  }

  void tracker(Call c) {
    if (c.path.equals("/clickstream/mobile_apps") && c.method.equals("POST")) {
      store.count("tracker/clickstream/mobile_apps");
      c.json(202, new JsonObject());
    } else {
      notFound(c, c.method + " " + c.path);
    }
  }
}
