/*
 * Stand-in for the wiki-hosting company's services, written for this project.
 * The in-memory state of the stand-in server (users and tokens, discussions, notifications, devices,
 * wiki content), seeded from subnautica.json, and the JSON shapes the app's request classes parse.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Holds the whole server state in memory for the life of the process: users, session tokens,
 * forums, threads and posts, notifications, devices, uploads and wiki articles, all seeded once
 * from a JSON file and lost when the process ends, unlike the hosted services, which keep their
 * data. Ids for new threads, posts and users continue above the largest seeded ones. Objects link
 * to each other directly, and the JSON helpers build the response shapes from them.
 */
final class Store {

  static final String DEFAULT_AVATAR =
      "https://vignette.wikia.nocookie.net/messaging/images/1/19/Avatar.jpg/revision/latest/scale-to-width-down/150";

  /** A user; the seed's users are read by Gson (a "blocked" reason makes the user blocked). */
  static final class User {
    String id, name, password, email, avatar = DEFAULT_AVATAR, bio = "", location = "";
    @SerializedName("blocked") String blockReason;
    boolean moderator;
    final Map<String, String> globalPrefs = new LinkedHashMap<>();
    List<JsonObject> localPrefs = new ArrayList<>();

    {
      globalPrefs.put("enotifdiscussions", "1");
    }
  }

  static final class Forum {
    String id, name;
  }

  static final class Topic {
    String id, title, source = "DISCUSSIONS";
    Forum forum;
    boolean locked;
    final List<Post> posts = new ArrayList<>(); // posts.get(0) is the first post, the rest are replies
    final Set<String> followers = new LinkedHashSet<>();

    Post first() {
      return posts.get(0);
    }
  }

  static final class Post {
    String id, body;
    Topic topic;
    User author, lastEditor;
    long created;
    boolean deleted;
    JsonObject openGraph;
    JsonArray images = new JsonArray();
    final Set<String> upvoters = new LinkedHashSet<>();
    final Set<String> reporters = new LinkedHashSet<>();

    boolean isFirst() {
      return topic.first() == this;
    }
  }

  /** An article, or (ns 14) a category page; read by Gson from the seed. */
  static final class Article {
    int id, ns, views;
    String title, image, html;
    @SerializedName("abstract") String summary;
    List<String> categories = new ArrayList<>();
  }

  static final class Note {
    User user;
    String type; // discussion-reply or discussion-upvote
    Topic topic;
    Post post;
    final List<User> actors = new ArrayList<>();
    long at;
    boolean read;
    int total;
  }

  final SecureRandom random = new SecureRandom();
  String siteId, domain, wikiTitle;
  JsonObject wiki, curated, fandomFeed, config, imageSizes;
  JsonArray videos, apps;
  final Map<String, User> users = new LinkedHashMap<>();
  final Map<String, String> tokens = new HashMap<>();
  final Map<String, String> externalLinks = new HashMap<>();
  final Map<String, Forum> forums = new LinkedHashMap<>();
  final List<Topic> topics = new ArrayList<>();
  final Map<String, Topic> topicsById = new HashMap<>();
  final Map<String, Post> postsById = new HashMap<>();
  final List<Article> articles = new ArrayList<>();
  final List<Note> notes = new ArrayList<>();
  final Map<String, JsonObject> devices = new LinkedHashMap<>();
  final Map<String, Object[]> uploads = new HashMap<>(); // id -> {bytes, content type}
  final Map<String, Integer> counters = new TreeMap<>();
  final Set<String> challenges = new HashSet<>(); // proof-of-work challenges given and not yet used
  long nextId;
  int nextUserId = 27200;

  // ---------------------------------------------------------------- JSON helpers

  /** A JSON object of key, value pairs; null values are left out. */
  static JsonObject obj(Object... kv) {
    JsonObject o = new JsonObject();
    for (int i = 0; i + 1 < kv.length; i += 2) {
      Object v = kv[i + 1];
      String k = (String) kv[i];
      if (v instanceof JsonElement) {
        o.add(k, (JsonElement) v);
      } else if (v instanceof Number) {
        o.addProperty(k, (Number) v);
      } else if (v instanceof Boolean) {
        o.addProperty(k, (Boolean) v);
      } else if (v != null) {
        o.addProperty(k, v.toString());
      }
    }
    return o;
  }

  static JsonArray arr(Object... items) {
    JsonArray a = new JsonArray();
    for (Object item : items) {
      if (item instanceof JsonElement) {
        a.add((JsonElement) item);
      } else {
        a.add(String.valueOf(item));
      }
    }
    return a;
  }

  static String str(JsonObject o, String key) {
    JsonElement e = o == null ? null : o.get(key);
    return e == null || e.isJsonNull() ? null : e.getAsString();
  }

  static int num(JsonObject o, String key) {
    JsonElement e = o.get(key);
    return e == null || e.isJsonNull() ? 0 : e.getAsInt();
  }

  static boolean flag(JsonObject o, String key) {
    return o.has(key) && o.get(key).getAsBoolean();
  }

  // ---------------------------------------------------------------- seed

  static Store load() throws IOException {
    String text = null;
    File file = new File(System.getProperty("standin.data", "stubs/standin/subnautica.json"));
    if (file.isFile()) {
      text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    } else {
      InputStream in = Store.class.getResourceAsStream("/standin/subnautica.json");
      if (in != null) {
        text = new String(Certificates.readAll(in), StandardCharsets.UTF_8);
      }
    }
    if (text == null) {
      throw new IOException("Seed data not found at " + file.getAbsolutePath()
          + " (-Dstandin.data) nor as classpath resource /standin/subnautica.json");
    }
    Store store = new Store();
    store.seed(new JsonParser().parse(text).getAsJsonObject());
    return store;
  }

  private void seed(JsonObject seed) {
    siteId = str(seed, "siteId");
    wiki = seed.getAsJsonObject("wiki");
    domain = str(wiki, "domain");
    wikiTitle = str(wiki, "title");
    curated = seed.getAsJsonObject("curated");
    videos = seed.getAsJsonArray("videos");
    apps = seed.getAsJsonArray("apps");
    fandomFeed = seed.getAsJsonObject("fandomFeed");
    config = seed.getAsJsonObject("config");
    imageSizes = seed.getAsJsonObject("images");
    Gson gson = new Gson();
    articles.addAll(Arrays.asList(gson.fromJson(seed.get("articles"), Article[].class)));
    for (Article c : gson.fromJson(seed.get("categories"), Article[].class)) {
      c.ns = 14;
      c.summary = "Pages in the category " + c.title + ".";
      c.title = "Category:" + c.title;
      articles.add(c);
    }
    for (User u : gson.fromJson(seed.get("users"), User[].class)) {
      users.put(u.id, u);
      nextUserId = Math.max(nextUserId, Integer.parseInt(u.id) + 1);
    }
    for (Forum f : gson.fromJson(seed.get("forums"), Forum[].class)) {
      forums.put(f.id, f);
    }
    for (JsonElement e : seed.getAsJsonArray("threads")) {
      JsonObject o = e.getAsJsonObject();
      Topic t = new Topic();
      t.id = str(o, "id");
      t.forum = forums.get(str(o, "forumId"));
      t.title = str(o, "title");
      t.locked = flag(o, "locked");
      addAll(t.followers, o.getAsJsonArray("followers"));
      for (JsonElement pe : o.getAsJsonArray("posts")) {
        JsonObject po = pe.getAsJsonObject();
        Post p = new Post();
        p.id = str(po, "id");
        p.topic = t;
        p.author = users.get(str(po, "by"));
        p.created = po.get("at").getAsLong();
        p.body = str(po, "body");
        p.deleted = flag(po, "deleted");
        p.openGraph = po.getAsJsonObject("openGraph");
        if (po.has("contentImages")) {
          p.images = po.getAsJsonArray("contentImages");
        }
        addAll(p.upvoters, po.getAsJsonArray("upvotes"));
        addAll(p.reporters, po.getAsJsonArray("reporters"));
        t.posts.add(p);
        postsById.put(p.id, p);
        nextId = Math.max(nextId, Long.parseLong(p.id) + 1);
      }
      topics.add(t);
      topicsById.put(t.id, t);
      nextId = Math.max(nextId, Long.parseLong(t.id) + 1);
    }
    for (JsonElement e : seed.getAsJsonArray("notifications")) {
      JsonObject o = e.getAsJsonObject();
      Note n = new Note();
      n.user = users.get(str(o, "user"));
      n.type = str(o, "type");
      n.topic = topicsById.get(str(o, "threadId"));
      n.post = postsById.get(str(o, "postId"));
      for (JsonElement a : o.getAsJsonArray("actors")) {
        n.actors.add(users.get(a.getAsString()));
      }
      n.total = n.actors.size();
      n.at = o.get("at").getAsLong();
      n.read = flag(o, "read");
      notes.add(n);
    }
  }

  private static void addAll(Set<String> set, JsonArray array) {
    for (int i = 0; array != null && i < array.size(); i++) {
      set.add(array.get(i).getAsString());
    }
  }

  void count(String what) {
    Integer n = counters.get(what);
    counters.put(what, n == null ? 1 : n + 1);
  }

  String randomHex(int bytes) {
    byte[] b = new byte[bytes];
    random.nextBytes(b);
    StringBuilder sb = new StringBuilder();
    for (byte x : b) {
      sb.append(String.format("%02x", x & 0xff));
    }
    return sb.toString();
  }

  static long now() {
    return System.currentTimeMillis() / 1000;
  }

  // ---------------------------------------------------------------- users and sessions

  User userByToken(String token) {
    String id = token == null ? null : tokens.get(token);
    return id == null ? null : users.get(id);
  }

  /** A MediaWiki name: underscores are spaces and the first letter is upper case. */
  static String normalName(String name) {
    String n = name == null ? "" : name.replace('_', ' ').trim();
    return n.isEmpty() ? n : Character.toUpperCase(n.charAt(0)) + n.substring(1);
  }

  User userByName(String name) {
    for (User u : users.values()) {
      if (normalName(u.name).equals(normalName(name))) {
        return u;
      }
    }
    return null;
  }

  JsonObject session(User u) {
    String token = randomHex(20);
    tokens.put(token, u.id);
    JsonObject blocked = u.blockReason == null ? null
        : obj("reason", u.blockReason, "blockId", "block-" + u.id, "expireDate", "2099-01-01T00:00:00.000+0000");
    return obj("access_token", token, "user_id", u.id, "blocked", blocked);
  }

  /** Null when the name may be registered, else why not. */
  String usernameProblem(String name) {
    if (name == null || name.trim().isEmpty()) {
      return "username_empty";
    } else if (!name.equals(name.trim())) {
      return "username_contains_invalid_characters";
    } else if (name.length() > 50) {
      return "username_too_long";
    } else if (!name.matches("[^#<>\\[\\]|{}/@:%]+")) {
      return "username_contains_invalid_characters";
    }
    return userByName(name) != null ? "username_exists" : null;
  }

  User register(String name, String password, String email) {
    User u = new User();
    u.id = String.valueOf(nextUserId++);
    u.name = name;
    u.password = password;
    u.email = email;
    users.put(u.id, u);
    return u;
  }

  // ---------------------------------------------------------------- discussion shapes

  static JsonObject creator(User u) {
    return u == null ? null : obj("id", u.id, "name", u.name, "avatarUrl", u.avatar,
        "badgePermission", u.moderator ? "badge:threadmoderator" : "");
  }

  static boolean canModerate(User viewer) {
    return viewer != null && viewer.moderator && viewer.blockReason == null;
  }

  /** Deleted posts are seen by moderators and their authors only, and only when not asking for viewable ones only. */
  static boolean visible(Post p, User viewer, boolean viewableOnly) {
    return !p.deleted || (!viewableOnly && viewer != null && (viewer.moderator || viewer == p.author));
  }

  JsonObject userData(Post p, User viewer) {
    JsonArray perms = new JsonArray();
    if (viewer != null && viewer.blockReason == null) {
      boolean own = viewer == p.author;
      boolean mod = viewer.moderator;
      for (String perm : new String[]{"canEdit", "canModerate", "canDelete", "canUndelete", "canLock", "canUnlock", "canMove"}) {
        boolean lockOrMove = perm.equals("canLock") || perm.equals("canUnlock") || perm.equals("canMove");
        if (perm.equals("canEdit") || perm.equals("canDelete") ? own || mod : mod && (!lockOrMove || p.isFirst())) {
          perms.add(perm);
        }
      }
    }
    return obj("hasUpvoted", viewer != null && p.upvoters.contains(viewer.id),
        "hasReported", viewer != null && p.reporters.contains(viewer.id), "permissions", perms);
  }

  int replyCount(Topic t) {
    int n = 0;
    for (int i = 1; i < t.posts.size(); i++) {
      n += t.posts.get(i).deleted ? 0 : 1;
    }
    return n;
  }

  private JsonObject embedded(Post p, User viewer) {
    return obj("userData", arr(userData(p, viewer)), "openGraph", p.openGraph == null ? null : arr(p.openGraph),
        "contentImages", p.images);
  }

  JsonObject threadJson(Topic t, User viewer) {
    Post first = t.first();
    return obj("id", t.id, "siteId", siteId, "firstPostId", first.id, "forumId", t.forum.id,
        "forumName", t.forum.name, "title", t.title, "rawContent", first.body,
        "creationDate", obj("epochSecond", first.created), "source", t.source,
        "postCount", replyCount(t), "upvoteCount", first.upvoters.size(), "isDeleted", first.deleted,
        "isReported", !first.reporters.isEmpty(), "isLocked", t.locked,
        "isFollowed", viewer != null && t.followers.contains(viewer.id),
        "createdBy", creator(first.author), "lastEditedBy", creator(first.lastEditor),
        "_embedded", embedded(first, viewer));
  }

  JsonObject postJson(Post p, User viewer) {
    Topic t = p.topic;
    JsonObject embedded = embedded(p, viewer);
    embedded.add("thread", arr(obj("isFollowed", viewer != null && t.followers.contains(viewer.id),
        "isLocked", t.locked, "postCount", String.valueOf(replyCount(t)), "title", t.title)));
    return obj("id", p.id, "siteId", siteId, "forumId", t.forum.id, "threadId", t.id, "rawContent", p.body,
        "creationDate", obj("epochSecond", p.created), "upvoteCount", p.upvoters.size(),
        "isDeleted", p.deleted, "isReported", !p.reporters.isEmpty(), "isLocked", t.locked,
        "isReply", !p.isFirst(), "createdBy", creator(p.author), "lastEditedBy", creator(p.lastEditor),
        "_embedded", embedded);
  }

  /** A post of a user's contributions: the post with its thread's title, forum name and creator. */
  JsonObject contributionJson(Post p, User viewer) {
    JsonObject o = postJson(p, viewer);
    o.addProperty("title", p.topic.title);
    o.addProperty("forumName", p.topic.forum.name);
    o.add("threadCreatedBy", creator(p.topic.first().author));
    return o;
  }

  /** The threads of the site that the viewer sees, filtered and in the asked order. */
  List<Topic> threads(User viewer, Set<String> forumIds, String sortKey, boolean ascending,
            boolean viewableOnly, String followedBy) {
    List<Topic> list = new ArrayList<>();
    for (Topic t : topics) {
      if ((forumIds.isEmpty() || forumIds.contains(t.forum.id))
          && (followedBy == null || t.followers.contains(followedBy)) && visible(t.first(), viewer, viewableOnly)) {
        list.add(t);
      }
    }
    Comparator<Topic> newest = Comparator.comparing((Topic t) -> t.first().created).thenComparing(t -> t.id).reversed();
    list.sort("trending".equals(sortKey) ? Comparator.comparing(this::score).reversed().thenComparing(newest) : newest);
    if (ascending) {
      Collections.reverse(list);
    }
    return list;
  }

  private int score(Topic t) {
    return t.first().upvoters.size() + 2 * replyCount(t);
  }

  /** The replies of a thread that the viewer sees, newest first unless ascending. */
  List<Post> replies(Topic t, User viewer, boolean viewableOnly, boolean ascending) {
    List<Post> list = new ArrayList<>();
    for (int i = t.posts.size() - 1; i >= 1; i--) {
      if (visible(t.posts.get(i), viewer, viewableOnly)) {
        list.add(t.posts.get(i));
      }
    }
    if (ascending) {
      Collections.reverse(list);
    }
    return list;
  }

  // ---------------------------------------------------------------- discussion changes

  Post newPost(Topic t, User author, String body, JsonObject og, JsonArray images) {
    Post p = new Post();
    p.id = String.valueOf(nextId++);
    p.topic = t;
    p.author = author;
    p.body = body == null ? "" : body;
    p.created = now();
    p.openGraph = og;
    p.images = images;
    postsById.put(p.id, p);
    t.posts.add(p);
    if (!p.isFirst() && t.first().author != author) {
      notify(t.first().author, "discussion-reply", t, p, author);
    }
    return p;
  }

  Topic createThread(User author, Forum forum, String title, String body, JsonObject og, JsonArray images,
           String source) {
    Topic t = new Topic();
    t.id = String.valueOf(nextId++);
    t.forum = forum;
    t.title = title == null ? "" : title;
    t.source = source == null ? "DISCUSSIONS" : source;
    newPost(t, author, body, og, images);
    topics.add(t);
    topicsById.put(t.id, t);
    return t;
  }

  void upvote(Post p, User voter) {
    if (p.upvoters.add(voter.id) && p.author != voter) {
      notify(p.author, "discussion-upvote", p.topic, p, voter);
    }
  }

  /** Adds an event to the user's unread notification about the same thread (reply) or post (upvote), or a new one. */
  private void notify(User user, String type, Topic t, Post p, User actor) {
    Note note = null;
    for (Note n : notes) {
      if (!n.read && n.user == user && n.type.equals(type) && (type.equals("discussion-reply") ? n.topic == t : n.post == p)) {
        note = n;
      }
    }
    if (note == null) {
      note = new Note();
      note.user = user;
      note.type = type;
      note.topic = t;
      notes.add(note);
    }
    note.post = p;
    note.actors.remove(actor);
    note.actors.add(actor);
    note.total++;
    note.at = now();
  }

  // ---------------------------------------------------------------- notifications

  String uri(Post p) {
    String thread = "https://" + domain + "/d/p/" + p.topic.id;
    return p.isFirst() ? thread : thread + "/r/" + p.id;
  }

  static String snippet(String text) {
    return text.length() > 100 ? text.substring(0, 100) : text;
  }

  static String when(long seconds) {
    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
    f.setTimeZone(TimeZone.getTimeZone("UTC"));
    return f.format(new java.util.Date(seconds * 1000));
  }

  List<Note> notesOf(User u, String site) {
    List<Note> list = new ArrayList<>();
    for (Note n : notes) {
      if (n.user == u && (site == null || site.equals(siteId))) {
        list.add(n);
      }
    }
    list.sort(Comparator.comparing((Note n) -> n.at).reversed());
    return list;
  }

  JsonObject noteJson(Note n) {
    // a reply refers to the thread; an upvote to the upvoted post (discussion-post for a first post, else discussion-reply)
    Post referred = n.type.equals("discussion-reply") ? n.topic.first() : n.post;
    User latest = n.actors.get(n.actors.size() - 1);
    JsonObject actor = obj("id", latest.id, "name", latest.name, "avatarUrl", latest.avatar);
    return obj("type", n.type, "community", obj("id", siteId, "name", wikiTitle),
        "refersTo", obj("uri", uri(referred), "createdBy", referred.author.id,
            "type", referred.isFirst() ? "discussion-post" : "discussion-reply",
            "title", n.topic.title, "snippet", snippet(referred.body)),
        "events", obj("total", String.valueOf(n.total), "totalUniqueActors", String.valueOf(n.actors.size()),
            "latestActor", actor, "latestEvent", obj("when", when(n.at), "causedBy", actor,
                "uri", uri(n.post), "type", n.type, "snippet", snippet(n.post.body))),
        "read", n.read);
  }

  // ---------------------------------------------------------------- wiki content

  Article article(String title) {
    for (Article a : articles) {
      if (a.title.equals(normalName(title))) {
        return a;
      }
    }
    return null;
  }

  Article article(int id) {
    for (Article a : articles) {
      if (a.id == id) {
        return a;
      }
    }
    return null;
  }

  List<Article> inCategory(String category) {
    String name = normalName(category.startsWith("Category:") ? category.substring(9) : category);
    List<Article> list = new ArrayList<>();
    for (Article a : articles) {
      if (a.categories.contains(name)) {
        list.add(a);
      }
    }
    return list;
  }

  String imageUrl(String path) {
    return path == null ? null : "https://vignette.wikia.nocookie.net/subnautica/images/" + path + "/revision/latest?cb=20200101";
  }

  String thumbnail(String path, int width, int height) {
    return path == null || width <= 0 || height <= 0 ? imageUrl(path) : "https://vignette.wikia.nocookie.net/subnautica/images/"
        + path + "/revision/latest/zoom-crop/width/" + width + "/height/" + height + "?cb=20200101";
  }

  /** The original size of a seeded image, by its path or file name, or null. */
  int[] imageSize(String path) {
    String file = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
    JsonArray a = imageSizes.getAsJsonArray(file);
    return a == null ? null : new int[]{a.get(0).getAsInt(), a.get(1).getAsInt()};
  }

  static String wikiPath(String title) {
    return "/wiki/" + title.replace(' ', '_');
  }

  /** The article HTML that CuratedContent getPage gives: the page config (wgArticleId) and the content. */
  String articleHtml(Article a) {
    String body = a.html;
    if (body == null) {
      StringBuilder sb = new StringBuilder("<p>" + a.summary + "</p><ul>");
      for (Article member : inCategory(a.title)) {
        sb.append("<li><a href='").append(wikiPath(member.title)).append("'>").append(member.title).append("</a></li>");
      }
      body = sb.append("</ul>").toString();
    }
    return "<script>var wgArticleId=" + a.id + ",wgNamespaceNumber=" + a.ns + ",wgTitle=\"" + a.title.replace("\"", "\\\"")
        + "\",wgSiteName=\"" + wikiTitle + "\";</script><div id=\"mw-content-text\"><h1 id=\""
        + a.title.replace(' ', '_') + "\">" + a.title + "</h1>" + body + "</div>";
  }

  /** Plain lower-case text of an article, for search. */
  static String text(Article a) {
    return (a.title + " " + a.summary + " " + (a.html == null ? "" : a.html.replaceAll("<[^>]*>", " "))).toLowerCase(Locale.ROOT);
  }
}
