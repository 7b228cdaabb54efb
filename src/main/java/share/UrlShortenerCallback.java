package share;

/** Receives the short URL, or "" when none was obtained. */
public interface UrlShortenerCallback {
    void onShortened(String shortUrl);
}
