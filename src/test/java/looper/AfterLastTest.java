package looper;

import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Surefire listener (pom.xml): once a test JVM has run its tests, the app's CrashHandler, which
 * ends the process with status 1, gives way to the JVM's default handler. A background thread of
 * the last test that fails while the JVM closes then prints its stack instead of ending the JVM
 * with status 1, which surefire reports as a fork that failed although every test passed.
 */
public class AfterLastTest extends RunListener {
    @Override
    public void testRunFinished(Result result) {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
