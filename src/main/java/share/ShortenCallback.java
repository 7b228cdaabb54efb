package share;

/** Receives the short URL, or "" when none was obtained. */
public interface ShortenCallback {
    void onResult(String shortUrl);
}
