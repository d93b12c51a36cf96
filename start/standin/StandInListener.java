/*
 * Stand-in for the wiki-hosting company's services, written for this project.
 * A JUnit run listener (surefire property "listener" = standin.StandInListener) that starts the
 * stand-in server before the first test runs. The server runs in a JVM of its own: the Android host
 * (Robolectric) puts its own security provider into the test JVM, and the JDK's TLS server can't run beside it.
 */
package standin;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class StandInListener extends RunListener {

  private static Process process;

  @Override
  public void testRunStarted(Description description) {
    startProcess();
  }

  @Override
  public void testStarted(Description description) {
    // for runners that do not report testRunStarted
    startProcess();
  }

  /** Starts the stand-in in its own JVM, on this JVM's class path and standin.* settings, unless one serves already. */
  public static synchronized void startProcess() {
    int port = Integer.getInteger("standin.port", 443);
    // Both listener callbacks and Start.main call this; it returns early if this JVM already
    // started one or anything answers on the port.
    if (process != null || listening(port)) {
      return;
    }
    List<String> command = new ArrayList<>();
    command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
    // Forwarding standin.* settings gives the child the same port and settings as this JVM.
    for (String name : System.getProperties().stringPropertyNames()) {
      if (name.startsWith("standin.")) {
        command.add("-D" + name + "=" + System.getProperty(name));
      }
    }
    command.add("-cp");
    command.add(System.getProperty("java.class.path"));
    command.add(StandInServer.class.getName());
    // The child's stdin is a pipe from this JVM, which closes when this JVM ends.
    command.add("--until-stdin-closes");
    try {
      process = new ProcessBuilder(command).redirectErrorStream(true)
          .redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
    } catch (IOException e) {
      throw new IllegalStateException("could not start the stand-in server", e);
    }
    Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
    // Waits up to 600 × 100 ms = 60 s, plus up to 500 ms per probe. It stops early if the child
    // dies and returns without error on timeout.
    for (int i = 0; i < 600 && process.isAlive() && !listening(port); i++) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        // The interrupt flag is restored so the caller still sees it.
        Thread.currentThread().interrupt();
        return;
      }
    }
  }

  private static boolean listening(int port) {
    try (Socket socket = new Socket()) {
      // Any failure to connect within 500 ms counts as not listening; only the loopback address is
      // probed.
      socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
      return true;
    } catch (IOException e) {
      return false;
    }
  }
}
