/*
 * Stand-in for the wiki-hosting company's services, written for this project.
 * Makes the TLS key and the trust store of the stand-in server on the machine with the JDK's keytool:
 * a self-signed RSA certificate whose names cover every host the app calls.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class Certificates {

  public static final String PASSWORD = "changeit";
  public static final String ALIAS = "standin";

  /** Every host name the app calls (see ENDPOINTS.md), all served by the stand-in. */
  public static final List<String> HOSTS = Arrays.asList(
      "services.cydanix.com", "services.wikia-dev.us",
      "subnautica.wikia.com", "subnautica.fandom.com",
      "www.cydanix.com", "community.cydanix.com",
      "services.example", "services.dev.example",
      "services.prod-host.example", "services.dev-host.example",
      "services.analytics.example",
      "mobile-apps-fandom-feed.nocookie.net",
      "cdn.jwplayer.com", "ssl.p.jwpcdn.com",
      "vignette.wikia.nocookie.net", "static.wikia.nocookie.net",
      "localhost");

  private Certificates() {
  }

  /** The folder for server.p12 and truststore.p12: system property standin.dir, else target/standin. */
  public static File defaultDir() {
    return new File(System.getProperty("standin.dir", "target/standin"));
  }

  public static File serverKeyStore(File dir) {
    return new File(dir, "server.p12");
  }

  public static File trustStore(File dir) {
    return new File(dir, "truststore.p12");
  }

  /** Makes dir/server.p12 and dir/truststore.p12 when they are missing. */
  public static synchronized void ensure(File dir) throws IOException {
    if (!dir.isDirectory() && !dir.mkdirs()) {
      throw new IOException("Cannot create " + dir);
    }
    File server = serverKeyStore(dir);
    File trust = trustStore(dir);
    if (!server.isFile()) {
      trust.delete();
      StringBuilder san = new StringBuilder();
      for (String host : HOSTS) {
        san.append(san.length() == 0 ? "" : ",").append("dns:").append(host);
      }
      san.append(",ip:127.0.0.1");
      keytool("-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048",
          "-validity", "36500", "-dname", "CN=services.cydanix.com, OU=Stand-in, O=Project",
          "-ext", "SAN=" + san,
          "-keystore", server.getPath(), "-storetype", "PKCS12",
          "-storepass", PASSWORD, "-keypass", PASSWORD);
    }
    if (!trust.isFile()) {
      File cert = new File(dir, "server.crt");
      keytool("-exportcert", "-rfc", "-alias", ALIAS, "-keystore", server.getPath(),
          "-storetype", "PKCS12", "-storepass", PASSWORD, "-file", cert.getPath());
      keytool("-importcert", "-noprompt", "-alias", ALIAS, "-file", cert.getPath(),
          "-keystore", trust.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
    }
  }

  private static void keytool(String... args) throws IOException {
    List<String> command = new ArrayList<>();
    File bin = new File(new File(System.getProperty("java.home"), "bin"), "keytool");
    command.add(bin.isFile() ? bin.getPath() : "keytool");
    command.addAll(Arrays.asList(args));
    ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
    Process process = builder.start();
    byte[] output = readAll(process.getInputStream());
    try {
      if (!process.waitFor(120, TimeUnit.SECONDS)) {
        process.destroy();
        throw new IOException("keytool timed out");
      }
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new IOException("Interrupted while running keytool", e);
    }
    if (process.exitValue() != 0) {
      throw new IOException("keytool " + args[0] + " failed: " + new String(output, "UTF-8"));
    }
  }

  static byte[] readAll(java.io.InputStream in) throws IOException {
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    int n;
    while ((n = in.read(buffer)) != -1) {
      out.write(buffer, 0, n);
    }
    in.close();
    return out.toByteArray();
  }
}
