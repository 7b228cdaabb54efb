package app.download;

/**
 * ProgressDownloader both implements this and forwards these calls to another implementation.
 */
public interface DownloadListener2 {
    /**
     * called if the download failed
     */
    void onFailure2();

    /**
     * called when the download begins
     *
     * @param totalSize the length of the body
     */
    void onStart(long totalSize);

    /**
     * called after each read of the body
     *
     * @param progress  the total amount of bytes read
     * @param done      whether the body has been fully read
     */
    void onProgress(long progress, boolean done);
}
