package playback;

/**
 * Follows one media playback: ready with its duration (ms), position updates, its end or a
 * failure.
 */
public interface PlaybackListener {

    void onPrepared(int duration);

    void onProgress(int position);

    void onComplete();

    void onError();
}
