/*
 * Stand-in for the wiki-hosting company's services, written for this project.
 * One HTTPS server on 127.0.0.1:443 (system property standin.port to change it) that answers every call
 * of ../shared/ENDPOINTS.md, routed by Host header and path, from the in-memory state of Store.
 * Run it alone with: java -cp <classes>:gson.jar standin.StandInServer
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

  private static StandInServer running;

  private final HttpsServer server;
  private final ExecutorService executor;
  private final int port;
  final Store store;
  private final Services services;
  private final Wiki wiki;

  private StandInServer(Store store, File certDir, int port) throws IOException, GeneralSecurityException {
    this.store = store;
    this.port = port;
    this.services = new Services(store);
    this.wiki = new Wiki(store);
    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(Certificates.serverKeyStore(certDir))) {
      keyStore.load(in, Certificates.PASSWORD.toCharArray());
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(keyStore, Certificates.PASSWORD.toCharArray());
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(kmf.getKeyManagers(), null, null);

    HttpsServer s;
    try {
      s = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 64);
    } catch (BindException e) {
      System.err.println("[stand-in] 127.0.0.1:" + port + " is already taken (" + e.getMessage()
          + "); calls go to whatever serves it, e.g. a stand-in started alone.");
      s = null;
    }
    server = s;
    if (server == null) {
      executor = null;
      return;
    }
    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
    executor = Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "stand-in");
      t.setDaemon(true);
      return t;
    });
    server.setExecutor(executor);
    server.createContext("/", this::serve);
    // The server's dispatcher thread takes its daemon flag from the thread that starts it:
    // start it from a daemon thread so that the stand-in never keeps a JVM alive.
    Thread starter = new Thread(server::start, "stand-in-start");
    starter.setDaemon(true);
    starter.start();
    try {
      starter.join();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  /** Starts the stand-in once per JVM (certificates first) and returns the running one. */
  public static synchronized StandInServer start() {
    if (running != null) {
      return running;
    }
    try {
      File dir = Certificates.defaultDir();
      Certificates.ensure(dir);
      running = new StandInServer(Store.load(), dir, Integer.getInteger("standin.port", 443));
      return running;
    } catch (IOException | GeneralSecurityException e) {
      throw new IllegalStateException("The stand-in server could not start: " + e.getMessage(), e);
    }
  }

  public synchronized void stop() {
    if (server != null) {
      server.stop(0);
      executor.shutdownNow();
    }
    synchronized (StandInServer.class) {
      if (running == this) {
        running = null;
      }
    }
  }

  public int port() {
    return port;
  }

  /** False when the port was already taken by another process, so this one serves nothing. */
  public boolean isServing() {
    return server != null;
  }

  public static void main(String[] args) throws InterruptedException {
    StandInServer s = start();
    System.out.println("Stand-in for the company's services listening on https://127.0.0.1:" + s.port()
        + " (certificate and trust store in " + Certificates.defaultDir().getAbsolutePath() + ")");
    if (!s.isServing()) {
      System.exit(1);
    }
    if (args.length > 0 && args[0].equals("--until-stdin-closes")) {
      // started by a test or start JVM: ends with it
      try {
        while (System.in.read() != -1) {
          // nothing to read; waits for the end of the stream
        }
      } catch (java.io.IOException ignored) {
        // the parent is gone
      }
      System.exit(0);
    }
    while (true) {
      Thread.sleep(Long.MAX_VALUE);
    }
  }

  // ---------------------------------------------------------------- routing

  private void serve(HttpExchange exchange) {
    Call call = null;
    try {
      call = new Call(exchange);
      synchronized (store) {
        route(call);
      }
    } catch (Throwable t) {
      t.printStackTrace();
      if (call != null) {
        call.json(500, error("server_error", String.valueOf(t)));
      }
    } finally {
      if (call != null) {
        call.send();
      } else {
        exchange.close();
      }
    }
  }

  private void route(Call c) {
    if (c.path.equals("/__standin/state")) {
      JsonObject o = new JsonObject();
      o.add("counters", new Gson().toJsonTree(store.counters));
      o.addProperty("users", store.users.size());
      o.addProperty("threads", store.topics.size());
      o.addProperty("posts", store.postsById.size());
      o.addProperty("devices", store.devices.size());
      c.json(200, o);
      return;
    }
    String h = c.host;
    if (h.equals("services.cydanix.com") || h.equals("services.wikia-dev.us") || h.equals("services.example")
        || h.equals("services.dev.example") || h.equals("localhost") || h.equals("127.0.0.1")) {
      services.handle(c);
    } else if (h.equals("services.prod-host.example") || h.equals("services.dev-host.example")) {
      services.registry(c);
    } else if (h.equals("services.analytics.example")) {
      services.tracker(c);
    } else if (h.equals(store.domain) || h.endsWith(".wikia.com") || h.endsWith(".fandom.com")) {
      wiki.handle(c);
    } else if (h.equals("www.cydanix.com")) {
      wiki.www(c);
    } else if (h.equals("community.cydanix.com")) {
      wiki.community(c);
    } else if (h.equals("mobile-apps-fandom-feed.nocookie.net")) {
      wiki.feed(c);
    } else if (h.equals("cdn.jwplayer.com")) {
      wiki.jwMedia(c);
    } else if (h.equals("ssl.p.jwpcdn.com")) {
      wiki.jwCore(c);
    } else if (h.endsWith(".nocookie.net")) {
      wiki.image(c);
    } else {
      c.json(404, error("unknown_host", "The stand-in does not serve " + h));
    }
  }

  static JsonObject error(String error, String description) {
    return Store.obj("error", error, "error_description", description);
  }

  /** The captures of the '*' segments when the path has the pattern's segments, else null. */
  static String[] match(String pattern, String path) {
    String[] p = pattern.split("/", -1);
    String[] s = path.split("/", -1);
    if (p.length != s.length) {
      return null;
    }
    List<String> captures = new ArrayList<>();
    for (int i = 0; i < p.length; i++) {
      if (p[i].equals("*")) {
        if (s[i].isEmpty()) {
          return null;
        }
        captures.add(s[i]);
      } else if (!p[i].equals(s[i])) {
        return null;
      }
    }
    return captures.toArray(new String[0]);
  }

  // ---------------------------------------------------------------- one request and its answer

  static final class Call {
    final HttpExchange exchange;
    final String method, host, path;
    final List<String[]> rawQuery = new ArrayList<>();
    final Map<String, List<String>> query = new LinkedHashMap<>();
    final byte[] body;
    private int status = 404;
    private String type = "application/json; charset=utf-8";
    private byte[] out = "{}".getBytes(StandardCharsets.UTF_8);

    Call(HttpExchange exchange) throws IOException {
      this.exchange = exchange;
      method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
      String h = exchange.getRequestHeaders().getFirst("Host");
      h = h == null ? "localhost" : h.toLowerCase(Locale.ROOT);
      host = h.contains(":") ? h.substring(0, h.indexOf(':')) : h;
      String p = exchange.getRequestURI().getPath();
      path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
      String raw = exchange.getRequestURI().getRawQuery();
      if (raw != null) {
        for (String pair : raw.split("&")) {
          if (pair.isEmpty()) {
            continue;
          }
          int eq = pair.indexOf('=');
          String k = eq < 0 ? pair : pair.substring(0, eq);
          String v = eq < 0 ? "" : pair.substring(eq + 1);
          rawQuery.add(new String[]{k, v});
          String key = decode(k);
          if (!query.containsKey(key)) {
            query.put(key, new ArrayList<String>());
          }
          query.get(key).add(decode(v));
        }
      }
      body = Certificates.readAll(exchange.getRequestBody());
    }

    static String decode(String s) {
      try {
        return URLDecoder.decode(s, "UTF-8");
      } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        return s;
      }
    }

    String q(String name) {
      List<String> values = query.get(name);
      return values == null || values.isEmpty() ? null : values.get(0);
    }

    List<String> qs(String name) {
      List<String> values = query.get(name);
      return values == null ? new ArrayList<String>() : values;
    }

    int qi(String name, int fallback) {
      try {
        return Integer.parseInt(q(name).trim());
      } catch (RuntimeException e) {
        return fallback;
      }
    }

    void setQuery(String name, String value) {
      query.put(name, new ArrayList<>(java.util.Collections.singletonList(value)));
    }

    boolean qb(String name, boolean fallback) {
      String v = q(name);
      return v == null ? fallback : Boolean.parseBoolean(v) || "1".equals(v);
    }

    String header(String name) {
      return exchange.getRequestHeaders().getFirst(name);
    }

    String cookie(String name) {
      List<String> headers = exchange.getRequestHeaders().get("Cookie");
      if (headers != null) {
        for (String header : headers) {
          for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
              return part.substring(eq + 1).trim();
            }
          }
        }
      }
      return null;
    }

    String text() {
      return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object, or null when it is none. */
    JsonObject jsonBody() {
      try {
        JsonElement e = new JsonParser().parse(text());
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
      } catch (RuntimeException e) {
        return null;
      }
    }

    /** A form body (application/x-www-form-urlencoded). */
    Map<String, String> form() {
      Map<String, String> form = new LinkedHashMap<>();
      for (String pair : text().split("&")) {
        if (!pair.isEmpty()) {
          int eq = pair.indexOf('=');
          form.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
      }
      return form;
    }

    /** The bytes and content type of the named part of a multipart body, or null. */
    Object[] part(String name) {
      String type = String.valueOf(header("Content-Type"));
      String boundary = type.replaceFirst("(?s).*boundary=\"?([^\";]+).*", "$1");
      java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?is)name=\"" + name + "\"[^\r\n]*\r\n"
          + "(?:content-type: *([^\r\n]*)\r\n|[^\r\n]+\r\n)*\r\n(.*?)\r\n--" + java.util.regex.Pattern.quote(boundary))
          .matcher(new String(body, StandardCharsets.ISO_8859_1));
      return !type.contains("boundary=") || !m.find() ? null : new Object[]{m.group(2).getBytes(StandardCharsets.ISO_8859_1),
          m.group(1) == null ? "application/octet-stream" : m.group(1).trim()};
    }

    void json(int code, JsonElement json) {
      status = code;
      type = "application/json; charset=utf-8";
      out = json.toString().getBytes(StandardCharsets.UTF_8);
    }

    void text(int code, String contentType, String text) {
      bytes(code, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    void bytes(int code, String contentType, byte[] data) {
      status = code;
      type = contentType;
      out = data;
    }

    void noContent() {
      status = 204;
      out = null;
    }

    void send() {
      try {
        Headers headers = exchange.getResponseHeaders();
        if (out == null || status == 204 || "HEAD".equals(method)) {
          exchange.sendResponseHeaders(status, -1);
        } else {
          headers.set("Content-Type", type);
          exchange.sendResponseHeaders(status, out.length);
          OutputStream os = exchange.getResponseBody();
          os.write(out);
          os.close();
        }
      } catch (IOException e) {
        // the client went away
      } finally {
        exchange.close();
      }
    }
  }
}
