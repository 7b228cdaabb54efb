/*
 * Test-side stand-in for the certificates of the app's real hosts: a self-signed certificate for
 * 127.0.0.1, made once a JVM with the JDK's keytool, that the local stand-in servers present. It
 * also becomes the JVM's trust store, so the app's own HTTPS and WSS clients accept the servers.
 * It names 127.0.0.1 and the placeholder domains of the app's fixed hosts.
 */
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubTls {
    private static final String PASSWORD = "stubserver";
    private static final String PROPERTY = "stubserver.keystore";
    /** The placeholder domains the app's hosts are under (RestApi's proxy presents them too). */
    private static final String WILDCARDS = "dns:*.example,dns:*.app.example,dns:*.service.example,"
            + "dns:*.server.example,dns:*.translator.example,dns:*.translator-app.example,"
            + "dns:*.site.example,dns:*.sample.example";

    private StubTls() {
    }

    /** A server context holding the 127.0.0.1 key; the first call makes it and trusts it. */
    public static synchronized SSLContext serverContext() throws Exception {
        String path = System.getProperty(PROPERTY);
        if (path == null || !new File(path).isFile()) {
            File dir = new File(System.getProperty("java.io.tmpdir"), "stubserver-" + ProcessHandle.current().pid());
            dir.mkdirs();
            File file = new File(dir, "localhost.p12");
            file.delete();
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1",
                    "-ext", "san=ip:127.0.0.1,dns:localhost," + WILDCARDS, "-storetype", "PKCS12",
                    "-keystore", file.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0 || !file.isFile()) {
                throw new IllegalStateException("keytool failed to make " + file);
            }
            path = file.getPath();
            System.setProperty(PROPERTY, path);
        }
        System.setProperty("javax.net.ssl.trustStore", path);
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS", provider());
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /**
     * Conscrypt where it loads (Robolectric puts it first among the JVM's providers, and the JDK's
     * own TLS then fails on Conscrypt's EC parameters), else the JDK's.
     */
    private static Provider provider() throws Exception {
        Provider p = Security.getProvider("Conscrypt");
        if (p != null) {
            return p;
        }
        try {
            return (Provider) Class.forName("org.conscrypt.OpenSSLProvider").getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            return SSLContext.getDefault().getProvider();
        }
    }
}
