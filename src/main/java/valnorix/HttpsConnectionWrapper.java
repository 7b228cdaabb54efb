/*
 * Presents a plain HttpURLConnection as an HttpsURLConnection by forwarding request setup,
 * connection and response calls to the wrapped delegate. The TLS-only queries (cipher suite, local
 * and server certificates, principals) are answered from the Handshake returned by the abstract
 * handshake(), which subclasses supply. Each of these returns null when that Handshake is null.
 * Apart from the inherited connected flag set in connect, the wrapper keeps no request state of
 * its own, so configuration and results live in the delegate.
 */
package valnorix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Handshake;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

abstract class HttpsConnectionWrapper extends HttpsURLConnection {

    /**
     * Gets every forwarded call; headers, timeouts, streams and response data are all read from
     * and written to it.
     */
    private final HttpURLConnection delegate;

    HttpsConnectionWrapper(HttpURLConnection delegate) {
        // The superclass constructor needs a URL, so the delegate's URL is passed in; getURL below
        // still asks the delegate and not the inherited field.
        super(delegate.getURL());
        this.delegate = delegate;
    }

    @Override
    public void addRequestProperty(String key, String value) {
        // Headers go only to the delegate, so getRequestProperty and getRequestProperties see them
        // only because they forward too.
        delegate.addRequestProperty(key, value);
    }

    @Override
    public void connect() throws IOException {
        // The inherited connected flag is set before delegating, so it stays true even if
        // delegate.connect throws.
        connected = true;
        delegate.connect();
    }

    @Override
    public void disconnect() {
        delegate.disconnect();
    }

    @Override
    public boolean getAllowUserInteraction() {
        return delegate.getAllowUserInteraction();
    }

    @Override
    public String getCipherSuite() {
        Handshake handshake = handshake();
        // A null handshake gives a null suite instead of throwing.
        return handshake != null ? handshake.a().d() : null;
    }

    @Override
    public int getConnectTimeout() {
        return delegate.getConnectTimeout();
    }

    @Override
    public Object getContent() throws IOException {
        return delegate.getContent();
    }

    @Override
    public String getContentEncoding() {
        return delegate.getContentEncoding();
    }

    @Override
    public int getContentLength() {
        return delegate.getContentLength();
    }

    /**
     * Animal Sniffer's IgnoreJRERequirement exempts this method from the API signature check,
     * because getContentLengthLong is a newer JDK method the check would otherwise flag.
     */
    @IgnoreJRERequirement
    @Override
    public long getContentLengthLong() {
        return delegate.getContentLengthLong();
    }

    @Override
    public String getContentType() {
        return delegate.getContentType();
    }

    @Override
    public long getDate() {
        return delegate.getDate();
    }

    @Override
    public boolean getDefaultUseCaches() {
        return delegate.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return delegate.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return delegate.getDoOutput();
    }

    @Override
    public InputStream getErrorStream() {
        return delegate.getErrorStream();
    }

    @Override
    public long getExpiration() {
        return delegate.getExpiration();
    }

    @Override
    public String getHeaderField(int pos) {
        return delegate.getHeaderField(pos);
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        return delegate.getHeaderFieldDate(field, defaultValue);
    }

    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        return delegate.getHeaderFieldInt(field, defaultValue);
    }

    @Override
    public String getHeaderFieldKey(int posn) {
        return delegate.getHeaderFieldKey(posn);
    }

    /**
     * Same exemption as above; Default is the value returned when the header is missing or cannot
     * be parsed as a number.
     */
    @IgnoreJRERequirement
    @Override
    public long getHeaderFieldLong(String name, long Default) {
        return delegate.getHeaderFieldLong(name, Default);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return delegate.getHeaderFields();
    }

    @Override
    public long getIfModifiedSince() {
        return delegate.getIfModifiedSince();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Streams come straight from the delegate, so reading or closing them acts on its
        // connection.
        return delegate.getInputStream();
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return delegate.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {
        return delegate.getLastModified();
    }

    @Override
    public Certificate[] getLocalCertificates() {
        Handshake handshake = handshake();
        if (handshake == null) return null;
        // The handshake's certificate list is copied into a new array. An empty list gives null,
        // not a zero-length array, which matches the null returned when there is no handshake.
        List<Certificate> result = handshake.c();
        return !result.isEmpty()
                ? result.toArray(new Certificate[result.size()])
                : null;
    }

    @Override
    public Principal getLocalPrincipal() {
        Handshake handshake = handshake();
        // The principal comes from the handshake, or is null without one.
        return handshake != null ? handshake.d() : null;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return delegate.getOutputStream();
    }

    @Override
    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        Handshake handshake = handshake();
        // Declared to throw SSLPeerUnverifiedException, but here a missing handshake just returns
        // null.
        return handshake != null ? handshake.f() : null;
    }

    @Override
    public Permission getPermission() throws IOException {
        return delegate.getPermission();
    }

    @Override
    public int getReadTimeout() {
        return delegate.getReadTimeout();
    }

    @Override
    public String getRequestMethod() {
        return delegate.getRequestMethod();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return delegate.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String field) {
        return delegate.getRequestProperty(field);
    }

    @Override
    public int getResponseCode() throws IOException {
        return delegate.getResponseCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        return delegate.getResponseMessage();
    }

    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        Handshake handshake = handshake();
        if (handshake == null) return null;
        // Same conversion as getLocalCertificates on the handshake's other certificate list: a
        // one-entry list gives a one-element array, and an empty list gives null.
        List<Certificate> result = handshake.e();
        return !result.isEmpty()
                ? result.toArray(new Certificate[result.size()])
                : null;
    }

    @Override
    public URL getURL() {
        // Reads the delegate's URL, not the copy handed to the superclass constructor.
        return delegate.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return delegate.getUseCaches();
    }

    @Override
    public void setAllowUserInteraction(boolean newValue) {
        delegate.setAllowUserInteraction(newValue);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        // Streaming mode is set only on the delegate; the inherited chunkLength field is left as
        // it was.
        delegate.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        delegate.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        delegate.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {
        delegate.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(boolean newValue) {
        delegate.setDoOutput(newValue);
    }

    /**
     * The long overload carries the same signature-check exemption; the int overload near the end
     * forwards the same way without it.
     */
    @IgnoreJRERequirement
    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        delegate.setIfModifiedSince(newValue);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        delegate.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        delegate.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        delegate.setRequestMethod(method);
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        delegate.setRequestProperty(field, newValue);
    }

    @Override
    public void setUseCaches(boolean newValue) {
        delegate.setUseCaches(newValue);
    }

    @Override
    public String toString() {
        // Forwarding toString makes logs show the delegate's description instead of the wrapper's.
        return delegate.toString();
    }

    @Override
    public boolean usingProxy() {
        return delegate.usingProxy();
    }

    @Override
    public Object getContent(Class[] types) throws IOException {
        return delegate.getContent(types);
    }

    @Override
    public String getHeaderField(String key) {
        return delegate.getHeaderField(key);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    /**
     * Subclasses supply the TLS handshake here; returning null makes each TLS query above answer
     * null.
     */
    protected abstract Handshake handshake();

}
