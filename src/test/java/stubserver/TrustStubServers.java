package stubserver;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Makes the stand-in servers' certificate the JVM's trust store before any test starts, so the
 * app's HTTP clients (built once, when the application first starts) accept the local servers.
 */
public class TrustStubServers extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        StubTls.serverContext();
    }
}
