package app.holder;

/**
 * Told how far the voice-input sound wave has opened, from 0 (closed) upward.
 */
public interface SonicListener {

    void onProgress(float progress);
}
