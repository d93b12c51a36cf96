/*
 * Stand-in for the wiki-hosting company's services, written for this project.
 * A JUnit run listener (surefire property "listener" = standin.StandInListener) that starts the
 * stand-in server (StandInServer.start(), once per JVM) before the first test runs.
 */
package standin;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StandInListener extends RunListener {

  @Override
  public void testRunStarted(Description description) {
    StandInServer.start();
  }

  @Override
  public void testStarted(Description description) {
    // for runners that do not report testRunStarted; start() is idempotent
    StandInServer.start();
  }
}
